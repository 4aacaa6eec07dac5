/*
 * Builds a panel of standard and custom widgets under the G5 and the G3 look and feel, checks
 * which UI delegates and icons they received, drags a dual slider against its upper limit, and
 * checks the font sizes the two font factories give. paintedUnder installs the look and feel and
 * creates the widgets together on the event thread, so each component is created after its
 * delegate is registered. UIManager's look and feel is global, which is why the class puts G5 back
 * when it ends.
 */
package com.ur.swing.g5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.swing.TestWindows;
import com.ur.swing.URFontFactory;
import com.ur.swing.URFontFactoryImpl;
import com.ur.swing.g3.DualValueSlider;
import com.ur.swing.g3.UniversalRobotsLookAndFeel;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSliderUI;

import org.junit.AfterClass;
import org.junit.Test;
import org.netbeans.jemmy.QueueTool;
import org.netbeans.jemmy.operators.ComponentOperator;

public class LookAndFeelsTest {

    /**
     * Runs after the last test, G3 included, so the look and feel is left at G5.
     */
    @AfterClass
    public static void backToG5() throws Exception {
        UIManager.setLookAndFeel(new G5LookAndFeel(new G5FontFactory(false)));
    }

    /**
     * Creates the widgets, sizes the panel to 600 by 400, lays it out and prints it into an
     * offscreen image, so each delegate paints once without a visible window; the image is then
     * dropped.
     */
    static class Widgets {
        final JComboBox<String> combo = new JComboBox<String>(new String[] { "one", "two" });
        /**
         * Six lines of HTML with both scroll bars always on, so the scroll bars and their buttons
         * exist even without overflow.
         */
        final JScrollPane scroll = new JScrollPane(new JLabel("<html>a<br>b<br>c<br>d<br>e<br>f</html>"),
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        final JSlider slider = new JSlider(0, 100, 40);
        /**
         * Range 0 to 100 with value 30; the constructor then sets upper limit 70 and indicator 50.
         */
        final DualValueSlider dual = new DualValueSlider(0, 100, 30);
        final JProgressBar progress = new JProgressBar(0, 100);
        final JCheckBox check = new JCheckBox("check", true);
        final JRadioButton radio = new JRadioButton("radio");
        final JTabbedPane tabs = new JTabbedPane();
        final JPanel panel = new JPanel(new GridLayout(0, 2));

        Widgets() {
            dual.setUpperLimit(70);
            dual.setIndicatorValue(50);
            progress.setValue(60);
            tabs.addTab("first", new JLabel("1"));
            tabs.addTab("second", new JLabel("2"));
            for (JComponent each : new JComponent[] { combo, scroll, slider, dual, progress, check, radio, tabs }) {
                panel.add(each);
            }
            panel.setSize(600, 400);
            panel.doLayout();
            BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
            panel.printAll(image.getGraphics());
        }
    }

    private static Widgets paintedUnder(final LookAndFeel lookAndFeel) throws Exception {
        // A one-element array carries the result out of the lambda, which cannot assign a local
        // variable.
        final Widgets[] widgets = new Widgets[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                UIManager.setLookAndFeel(lookAndFeel);
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so the failure is rethrown unchecked;
                // invokeAndWait then reports it wrapped in an InvocationTargetException.
                throw new IllegalStateException(e);
            }
            widgets[0] = new Widgets();
        });
        return widgets[0];
    }

    @Test
    public void g5PaintsEachComponentWithTheDelegateItRegisters() throws Exception {
        Widgets widgets = paintedUnder(new G5LookAndFeel(new G5FontFactory(false)));

        assertTrue(widgets.combo.getUI() instanceof ComboBoxUI);
        assertTrue(widgets.scroll.getVerticalScrollBar().getUI() instanceof URScrollBarUI);
        // The G5 vertical scroll bar is expected to hold exactly two URScrollButton children.
        assertEquals(2, com.ur.swing.GuiUtilities.getComponentsOfType(URScrollButton.class, widgets.scroll.getVerticalScrollBar()).size());
        assertTrue(widgets.slider.getUI() instanceof URSliderUI);
        assertTrue(widgets.dual.getUI() instanceof DualSliderUI);
        assertTrue(widgets.progress.getUI() instanceof URProgressBarUI);
        assertTrue(widgets.tabs.getUI() instanceof URTabbedPaneUI);
        assertTrue(widgets.check.getSelectedIcon() != null);
        assertTrue(widgets.radio.getSelectedIcon() != null);
    }

    @Test
    public void g3InstallsWithItsFontFactoryAndSliderDelegate() throws Exception {
        Widgets widgets = paintedUnder(new UniversalRobotsLookAndFeel(new URFontFactoryImpl()));

        assertTrue(widgets.dual.getUI() instanceof DualValueSlider.DualSliderUI);
        assertTrue(widgets.radio.getSelectedIcon() != null);
        // 71 is above the limit of 70 set in Widgets, and the limit is expected to survive the
        // change of delegate.
        assertTrue(widgets.dual.exceedsLimit(71));
        assertEquals(70, widgets.dual.getUpperLimit());
    }

    @Test
    public void dualSliderDraggedPastItsUpperLimitStopsThere() throws Exception {
        Widgets widgets = paintedUnder(new G5LookAndFeel(new G5FontFactory(false)));
        final JFrame frame = TestWindows.show(widgets.panel);
        // Waits for the event queue to drain, so the frame is laid out before thumb positions are
        // read.
        new QueueTool().waitEmpty();
        BasicSliderUI ui = (BasicSliderUI) widgets.dual.getUI();
        int thumbX = 0;
        // Walks x from 0 until the slider's value there reaches the current value (30), giving a
        // point on the thumb to press.
        while (ui.valueForXPosition(thumbX) < widgets.dual.getValue()) {
            thumbX++;
        }
        int y = widgets.dual.getHeight() / 2;
        // Drags to the last pixel, far beyond 70; the expected result is that the value stops at
        // the upper limit of 70.
        new ComponentOperator(widgets.dual).dragNDrop(thumbX, y, widgets.dual.getWidth() - 1, y);
        new QueueTool().waitEmpty();

        assertEquals(70, widgets.dual.getValue());
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void fontFactoriesGiveTheirSizesAndTheBestFit() {
        G5FontFactory g5 = new G5FontFactory(false);
        // The factory built with true is expected to give smaller sizes: 12 instead of 16 for
        // DEFAULT and 8 instead of 10 for TINY.
        G5FontFactory g5Russian = new G5FontFactory(true);
        assertEquals(16, g5.getRelativeFont(URFontFactory.Size.DEFAULT).getSize());
        assertEquals(18, g5.getRelativeFont(URFontFactory.Size.LARGE).getSize());
        assertEquals(10, g5.getRelativeFont(URFontFactory.Size.TINY).getSize());
        assertEquals(40, g5.getRelativeFont(URFontFactory.Size.HUGE).getSize());
        assertEquals(12, g5Russian.getRelativeFont(URFontFactory.Size.DEFAULT).getSize());
        assertEquals(8, g5Russian.getRelativeFont(URFontFactory.Size.TINY).getSize());
        assertEquals(Font.BOLD, g5.getRelativeFont(URFontFactory.Style.BOLD).getStyle());

        URFontFactoryImpl g3 = new URFontFactoryImpl();
        assertEquals(12, g3.getRelativeFont(URFontFactory.Size.DEFAULT).getSize());
        assertEquals(14, g3.getRelativeFont(URFontFactory.Size.LARGE).getSize());
        assertEquals(24, g3.getRelativeFont(URFontFactory.Size.MAIN_HEADING_SIZE).getSize());
        assertEquals("Monospaced", g3.getRelativeFont(URFontFactory.Typeface.MONOSPACED, URFontFactory.Size.DEFAULT).getName());

        JLabel label = new JLabel();
        String text = "A rather long text";
        // The width limit is exactly the text's width at MEDIUM, so among HUGE, LARGE, MEDIUM and
        // SMALL the best fit is expected to have MEDIUM's size.
        int mediumWidth = label.getFontMetrics(g5.getRelativeFont(URFontFactory.Size.MEDIUM)).stringWidth(text);
        Font fit = g5.getBestFitFont(label, mediumWidth, text, URFontFactory.Size.HUGE, URFontFactory.Size.LARGE,
                URFontFactory.Size.MEDIUM, URFontFactory.Size.SMALL);
        assertEquals(g5.getRelativeFont(URFontFactory.Size.MEDIUM).getSize(), fit.getSize());
    }
}
