/*
 * Plots the equilibrium temperature profile of a one-dimensional atmosphere against altitude, as
 * an AWT applet that main can also host in a Swing frame. init builds radio buttons for axis type
 * and temperature unit and three scrollbars for optical thickness, albedo and solar constant, then
 * paints once. Scrollbar changes arrive in handleEvent and radio buttons in action; both update
 * shared fields and call update, which repaints everything. paint calls compute on every repaint,
 * maps each temperature and altitude pair to pixels through doXScale, doYScale and yAdjust, and
 * draws into an offscreen image before copying it to the screen.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

import javax.swing.JFrame;

public class TeZ extends Applet {

    //	Graph parameters
    int WIDTH = 800;  // This is the ACTUAL width of the GRAPH
    int HEIGHT = 400;  // This is the ACTUAL height of the GRAPH
    int XOFF = 130;    //	Left-bottom X origin in pixels
    /**
     * Applied only inside yAdjust, which also adds a fixed 30 pixels.
     */
    int YOFF = 150;    //	Left-bottom Y origin in pixels
    /**
     * action only ever sets 0 or 2; getTUnits still has a branch for 1.
     */
    int units;		//	0 for K, 1 for F and 2 for C
    String unitLabel;

    /**
     * Chosen by action and read by doXScale and doYScale to pick the linear or logarithmic
     * formula.
     */
    boolean isXLinear;
    boolean isYLinear;
    Checkbox xLinCheck;
    Checkbox xLogCheck;
    Checkbox yLinCheck;
    Checkbox yLogCheck;
    Checkbox tKCheck;
    Checkbox tCCheck;
    CheckboxGroup xAxis;
    CheckboxGroup yAxis;
    CheckboxGroup tUnits;

    Scrollbar myEmiss, myAlbedo, mySolarConst;
    /**
     * Last scrollbar values; myE and myA are hundredths, so 20 means 0.20, while myS is used as it
     * stands.
     */
    int myE, myA, myS;
    Label eLabel, aLabel, sLabel;

    //	Graphics area
    Graphics gr;

    //	Physical parameters of the problem
    double solarAvg;
    double te, ts;
    double tsa, ta, ttop;

    //	Axes parameters
    double tMax    = 350;		//  K
    double tMin    = 100;		//
    double xScale;
    /**
     * Natural logarithms of tMax and tMin, set in init and read only by the logarithmic branch of
     * doXScale.
     */
    double xMax;
    double xMin;

    double zMax    = 16;		//  km
    double zMin    = .001f;
    double yScale;
    double yMax;
    /**
     * zMin is above zero so that its logarithm exists; ln(0.001) is about -6.9.
     */
    double yMin;
    double xLoc;
    double yLoc;

    //	Atmospheric levels
    double altitude[] = {15, .001f, .5f, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15};
    /**
     * Index 0 is the 15 km top level, plotted separately in paint; indices 1 to 14 rise in
     * altitude and get tick marks, so label 0 is never drawn.
     */
    String altLabel[] = {"Tвга", "0", "0.5", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "12", "15"};
    /**
     * Kelvin temperatures parallel to altitude, filled by compute.
     */
    double temperatures[];
    /**
     * Pixel position of the previous plotted point, so paint can join consecutive levels with a
     * line.
     */
    int xOld, yOld;

    public void init() {
        xMax = Math.log(tMax);
        xMin = Math.log(tMin);
        yMax = Math.log(zMax);
        yMin = Math.log(zMin);
        xOld = 0;
        yOld = 0;
        temperatures = new double[15];
        isXLinear = true;		//	XLinear?
        isYLinear = true;		//	YLinear?
        // Establish the radio button X & Y axes
        xLinCheck  = new Checkbox("Линейный");
        xLogCheck  = new Checkbox("Логарифмический");
        yLinCheck  = new Checkbox("Линейный");
        yLogCheck  = new Checkbox("Логарифмический");
        tKCheck = new Checkbox("К");
        tCCheck = new Checkbox("C");
        xAxis = new CheckboxGroup();
        xLinCheck.setCheckboxGroup(xAxis);
        xLogCheck.setCheckboxGroup(xAxis);
        xAxis.setCurrent(xLinCheck);
        yAxis = new CheckboxGroup();
        yLinCheck.setCheckboxGroup(yAxis);
        yLogCheck.setCheckboxGroup(yAxis);
        yAxis.setCurrent(yLinCheck);
        tUnits = new CheckboxGroup();
        tKCheck.setCheckboxGroup(tUnits);
        tCCheck.setCheckboxGroup(tUnits);
        tUnits.setCurrent(tKCheck);
        unitLabel = "(K)";
        // Let's place these objects on the screen
        Panel m, t;
        t = new Panel();			// Will hold Temperature units
        m = new Panel();			// Will hold Main panel
        m.setLayout(new GridLayout(2, 1, 1, 1));
        t.setLayout(new GridLayout(1, 3, 1, 1));

        // Temperature Units
        Label tLabel = new Label ("Единицы температуры", Label.LEFT);
        tLabel.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        m.add(tLabel);
        t.add(tKCheck);
        t.add(tCCheck);
        m.add(t);
        add(m);
        add(new Label("    "));

        // xAxis
        Panel xPanel = new Panel();
        xPanel.setLayout(new GridLayout(3, 1, 1, 1));
        Label xLabel = new Label("Вид оси X", Label.LEFT);
        xLabel.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        xPanel.add(xLabel);
        xPanel.add(xLinCheck);
        xPanel.add(xLogCheck);
        add(xPanel);

        // yAxis
        Panel yPanel = new Panel();
        yPanel.setLayout(new GridLayout(3, 1, 1, 1));
        Label yLabel = new Label("Вид оси Y", Label.LEFT);
        yLabel.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        yPanel.add(yLabel);
        yPanel.add(yLinCheck);
        yPanel.add(yLogCheck);
        add(yPanel);
        add(new Label("    "));

        // Set up the scrollbars here
        Panel aPanel, ePanel, sPanel;
        myE = 20;
        eLabel = new Label ("Оптическая толщина атмосферы = .20");
        // An AWT scrollbar can reach only maximum minus visible amount, so optical thickness spans
        // 0 to 2.00, albedo 0 to 0.90 and the solar constant 1100 to 1600.
        myEmiss = new Scrollbar(Scrollbar.HORIZONTAL, myE, 10, 0, 210);
        myA = 30;
        aLabel = new Label ("Альбедо планеты = .00");
        myAlbedo = new Scrollbar(Scrollbar.HORIZONTAL, myA, 10, 0, 100);
        myS = 1368;
        sLabel = new Label ("Солнечная постоянная = ");
        mySolarConst = new Scrollbar(Scrollbar.HORIZONTAL, myS, 100, 1100, 1700);

        // Overwrites the placeholder label texts with the current slider values before anything is
        // shown.
        setLabels();
        ePanel = new Panel();
        ePanel.setLayout(new BorderLayout());
        ePanel.add("North", eLabel);
        ePanel.add("South", myEmiss);
        aPanel = new Panel();
        aPanel.setLayout(new BorderLayout());
        aPanel.add("North", aLabel);
        aPanel.add("South", myAlbedo);
        sPanel = new Panel();
        sPanel.setLayout(new BorderLayout());
        sPanel.add("North", sLabel);
        sPanel.add("South", mySolarConst);
        m = new Panel();
        m.setLayout(new GridLayout(3, 1, 5, 5));
        m.add(ePanel);
        m.add(aPanel);
        m.add(sPanel);
        add(m);
        show();
        // The handlers repaint through this one Graphics, which exists only once the component has
        // a peer.
        gr = getGraphics();
        paint(gr);
    }

    //	This traps the event for the scrollbars.  It does NOT trap the
    //	Checkbox events.
    public boolean handleEvent(Event evt) {
        int k;
        if (evt.target == myEmiss) {
            k = myEmiss.getValue();
            // An unchanged value returns at once, so repeated scrollbar events cause no redraw.
            if (k == myE)
                return true;
            myE = k;
            setLabels();
            update(gr);
            return true;
        } else if (evt.target == myAlbedo) {
            k = myAlbedo.getValue();
            if (k == myA)
                return true;
            myA = k;
            setLabels();
            update(gr);
            return true;
        } else if (evt.target == mySolarConst) {
            k = mySolarConst.getValue();
            if (k == myS)
                return true;
            myS = k;
            setLabels();
            update(gr);
            return true;
        } else {
            return super.handleEvent(evt);
        }
    }

    // This traps the events for the radio buttons.  It does NOT trap
    // the Slider events.
    public boolean action(Event evt, Object arg) {
        // Each choice only changes a flag or the unit and label, then redraws; scales and
        // temperatures are recomputed inside paint.
        if (evt.target == xLinCheck) {
            isXLinear = true;
            update(gr);
            return true;
        } else if (evt.target == xLogCheck) {
            isXLinear = false;
            update(gr);
            return true;
        } else if (evt.target == yLinCheck) {
            isYLinear = true;
            update(gr);
            return true;
        } else if (evt.target == yLogCheck) {
            isYLinear = false;
            update(gr);
            return true;
        } else if (evt.target == tKCheck) {
            units = 0; 		// K
            unitLabel = "(K)";
            update(gr);
            return true;
        } else if (evt.target == tCCheck) {
            units = 2; 		// C
            unitLabel = "(C)";
            update(gr);
            return true;
        }
        return super.action(evt, arg);
    }

    // This manages the labels under the sliders
    public void setLabels() {
        String x, y, z;
        // Appending zeros keeps the string at least four characters long, so substring(0, 4) keeps
        // two decimals: 20 gives 0.2000 and then 0.20, 5 gives 0.05000 and then 0.05.
        x = myE/100.f + "000";
        y = myA/100.f + "000";
        z = "" + myS + " ";
        eLabel.setText("Оптическая толщина атмосферы у поверхности = " + x.substring(0, 4));
        aLabel.setText("Альбедо планеты = " + y.substring(0, 4));
        sLabel.setText("Солнечная постоянная = " + z);
    }

    //	Computes the equilibrium temperature at each atmospheric level
    public void compute() {
        // The mean insolation is a quarter of the solar constant: 1369 gives 342.25.
        solarAvg = myS/4.f;
        // Albedo and optical thickness arrive from the sliders as hundredths.
        double albedo = myA/100.f;
        double atmEmiss = myE/100.f;
        double Hs = 8; // km
        double sigma = 5.67e-8;  // Stefan-Boltzmann constant
        double ksi, Piprim;
        for (int i = 0; i < 15; i++) {
            // Optical thickness decays with height over an 8 km scale height; with 0.20 it is
            // about 0.20 near the ground and 0.031 at 15 km.
            ksi = atmEmiss*Math.exp(-altitude[i]/Hs);
            Piprim = solarAvg*(1-albedo)*(ksi+1)/2.f;
            // Fourth root of absorbed flux over sigma; with 1368, 0.30 and 0.20, the level near
            // the ground gets 342 times 0.7 times 1.2 over 2, which is 143.6, and about 224 K,
            // while 15 km gets about 216 K.
            temperatures[i] = Math.pow(Piprim/sigma, .25f);
        }
    }

    public double doXScale (double x) {
        double f;
        if (isXLinear)
            f = WIDTH*(x-tMin)/(tMax-tMin);
        else
            f = WIDTH * ((Math.log(x) - xMin)/(xMax-xMin));
        return f;
    }

    public double doYScale (double y) {
        double g;
        if (isYLinear)
            g = HEIGHT * (y - zMin)/(zMax - zMin);
        else
            g = HEIGHT * ((Math.log(y) - yMin)/(yMax-yMin));
        return g;
    }

    //	This uses the graph Y ordinate (g) to return the image Y ordinate (g')
    public int yAdjust(int g) {
        // Flips the graph upward into screen coordinates: g of 0 becomes 580 and g of 400 becomes
        // 180.
        return 30 + HEIGHT - g + YOFF;
    }

    //	This translates the internal temperatures, always in Kelvin, to the units of
    //	choice.
    public String getTUnits (int j) {
        int i;
        if (units == 0)
            i = j;   //	K
        else if (units == 1)
            i = 32 + ((int) ((double) 1.8f * (j - 273)));   //	F
        else
            i = j - 273; // 	C
        return "" + i;
    }

    public synchronized void paint(Graphics g) {

        //	Set up the buffered image
        Image img = createImage(1024, 768);
        Graphics gb = img.getGraphics();
        //	Let's get to it...
        gb.setColor(Color.black);
        gb.setFont(new Font("Dialog", Font.BOLD, 12));
        gb.drawLine(XOFF, yAdjust(0), WIDTH + XOFF, yAdjust(0));
        gb.drawLine(XOFF, yAdjust(0), XOFF, yAdjust(HEIGHT));
        FontMetrics ft = gb.getFontMetrics();
        int hoffset = ft.getHeight(); // used to move the text down below axis
        // Starts at 1 so the top level at index 0 gets no tick, since its altitude repeats that of
        // index 14.
        for (int i = 1; i < 15; i++) {
            int s = yAdjust((int) doYScale(altitude[i]));
            String t = altLabel[i];
            gb.drawLine(XOFF - 5, s, XOFF + 5, s);
            ft = gb.getFontMetrics();
            int w = ft.stringWidth(t);
            gb.drawString (t, XOFF - w - 10, s + hoffset/2 - 3);
        }
        gb.translate(0, 0);
        ((Graphics2D) gb).rotate(-Math.PI/2.f);
        gb.drawString ("H (км)", -yAdjust(HEIGHT/2), XOFF - 40);
        ((Graphics2D) gb).rotate(Math.PI/2);
        // Ticks sit at 100, 150 and on to 350 K in kelvin positions; only their labels change with
        // the unit.
        for (int i = 100; i < 351; i += 50) {
            int t = (int) doXScale(i);
            String s = getTUnits(i);
            gb.drawLine(XOFF + t, yAdjust(0) - 5, XOFF + t, yAdjust(0) + 5);
            ft = gb.getFontMetrics();
            int w = ft.stringWidth(s);
            gb.drawString (s, XOFF + t - w/2, yAdjust(0) + hoffset + 5);
        }
        gb.drawString ("Температура " + unitLabel, XOFF/2 + WIDTH/2, yAdjust(0) + 3*hoffset);

        int r, s, t;
        // Temperatures are refreshed here, so every repaint reflects the current slider values.
        compute();
        for (int i = 0; i < 15; i++) {
            r = (int) doXScale(temperatures[i]);
            s = yAdjust((int) doYScale(altitude[i]));
            // The 15 km level gets a magenta dot and a text readout at fixed pixel positions
            // instead of joining the profile line.
            if (i == 0) {
                gb.setColor(Color.magenta);
                t = XOFF + r - 12;
                gb.drawString("T", 730, s + hoffset - 30);
                gb.drawString("15км", 730 + gb.getFontMetrics().stringWidth("T"), s - 30 + hoffset + hoffset/2);
                gb.drawString(" =  " + getTUnits((int) temperatures[0]) + "\u00b0", 760, s + hoffset - 30);
                gb.fillOval(r - 3 + XOFF, s - 3, 7, 7);
            } else {
                // Index 1 is the lowest level of the line, so it starts a new line instead of
                // joining the point left from index 0 or from an earlier paint.
                if (i != 1)
                    gb.drawLine(xOld + XOFF, yOld, r + XOFF, s);
                xOld = r;
                yOld = s;
                gb.fillOval(r - 3 + XOFF, s - 3, 7, 7);
            }
            gb.setColor(Color.black);
        }
        // Copies the finished image in one call; the image Graphics is then released.
        g.drawImage(img, 0, 0, this);
        gb.dispose();
    }

    /**
     * Skips the default background clear and repaints directly, because paint redraws the whole
     * area from its offscreen image.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Runs the applet without a browser by placing it in a frame that exits on close.
     */
    public static void main(String[] args) {
        TeZ applet = new TeZ();
        JFrame frame = new JFrame("RBM Application");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(new Dimension(1024, 768));
        // The frame gets its peer before init, which paints into an image that needs one.
        frame.addNotify();
        applet.init();
        frame.setVisible(true);
    }

}
