/*
 * Starts the application through TeZ.main before each test, finds its window by title and takes
 * the applet as the first component of the content pane. Helpers set a scrollbar value or checkbox
 * selection, post the matching adjustment or item event to the system queue, and wait until the
 * queue has dispatched it, so each assertion sees the applet's reaction. Tests check label text,
 * the temperatures array, the axis scale methods and unit conversion; the frame is disposed after
 * each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Each job through the program as main joins it; events are posted to the AWT queue as a user's
// click or drag posts them, and reach the applet through handleEvent and action.
public class TeZTest {

    JFrame frame;
    TeZ applet;

    @Before
    public void start() throws Exception {
        TeZ.main(new String[0]);
        // Frames disposed by earlier tests still appear in getFrames but are no longer
        // displayable, so the displayable check keeps this search to the window just opened; if
        // none matches, frame stays null and the next line throws.
        for (Frame f : Frame.getFrames())
            if (f.isDisplayable() && "RBM Application".equals(f.getTitle()))
                frame = (JFrame) f;
        applet = (TeZ) frame.getContentPane().getComponent(0);
        // Lets events queued during startup be dispatched before any test reads the applet's
        // state.
        EventQueue.invokeAndWait(() -> { });
    }

    @After
    public void close() {
        // Disposing makes this frame non-displayable, which keeps the next test's frame search
        // from picking it up.
        frame.dispose();
    }

    void post(AWTEvent e) throws Exception {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
        // The empty task is queued behind the posted event, so invokeAndWait returns only after
        // that event has been dispatched.
        EventQueue.invokeAndWait(() -> { });
    }

    void drag(Scrollbar bar, int value) throws Exception {
        // The bar is moved before the event is posted, as a real drag leaves it, so the bar
        // already holds the value the event reports.
        bar.setValue(value);
        post(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, value));
    }

    void click(Checkbox box) throws Exception {
        // Selection is changed in the group first, matching the state a real click leaves before
        // its item event arrives.
        box.getCheckboxGroup().setSelectedCheckbox(box);
        post(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), ItemEvent.SELECTED));
    }

    @Test
    public void startDrawsProfileForStartValues() {
        assertTrue(frame.isShowing());
        assertTrue(applet.eLabel.getText().endsWith("= 0.20"));
        assertTrue(applet.aLabel.getText().endsWith("= 0.30"));
        assertTrue(applet.sLabel.getText().endsWith("= 1368 "));
        assertEquals(224.3, applet.temperatures[1], 0.05);
        assertEquals(216.0, applet.temperatures[0], 0.05);
    }

    @Test
    public void opticalThicknessSliderUpdatesLabelAndProfile() throws Exception {
        drag(applet.myEmiss, 50);
        assertTrue(applet.eLabel.getText().endsWith("= 0.50"));
        assertEquals(237.2, applet.temperatures[1], 0.05);
    }

    @Test
    public void albedoSliderUpdatesLabelAndProfile() throws Exception {
        drag(applet.myAlbedo, 0);
        assertTrue(applet.aLabel.getText().endsWith("= 0.00"));
        assertEquals(245.3, applet.temperatures[1], 0.05);
    }

    @Test
    public void solarConstantSliderUpdatesLabelAndProfile() throws Exception {
        // Captured at the starting constant of 1368 so the one-step rise to 1369 can be compared.
        double at1368 = applet.temperatures[0];
        drag(applet.mySolarConst, 1369);
        assertTrue(applet.sLabel.getText().endsWith("= 1369 "));
        assertTrue(applet.temperatures[0] > at1368);
        assertEquals(216.02, applet.temperatures[0], 0.005);
    }

    @Test
    public void xAxisFollowsCheckbox() throws Exception {
        click(applet.xLogCheck);
        assertFalse(applet.isXLinear);
        assertEquals(0, applet.doXScale(applet.tMin), 1e-9);
        assertEquals(applet.WIDTH, applet.doXScale(applet.tMax), 1e-9);
        click(applet.xLinCheck);
        assertEquals(400, applet.doXScale(225), 1e-9);
    }

    @Test
    public void yAxisFollowsCheckbox() throws Exception {
        click(applet.yLogCheck);
        assertFalse(applet.isYLinear);
        assertEquals(0, applet.doYScale(applet.zMin), 1e-9);
        assertEquals(285.4, applet.doYScale(1), 0.05);
        click(applet.yLinCheck);
        assertEquals(25.0, applet.doYScale(1), 0.05);
    }

    @Test
    public void unitsFollowCheckbox() throws Exception {
        click(applet.tCCheck);
        assertEquals("(C)", applet.unitLabel);
        assertEquals("27", applet.getTUnits(300));
        click(applet.tKCheck);
        assertEquals("(K)", applet.unitLabel);
        assertEquals("300", applet.getTUnits(300));
    }
}
