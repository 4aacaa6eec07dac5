/*
 * Checks how SwingFormBuilder and SwingToolbarBuilder place components by reading positions back
 * from the layouts they install: FormLayout cell constraints for forms and GridBagConstraints for
 * toolbars. The g5 look and feel is installed once for the class, and every builder is given the
 * factory from the field.
 */
package com.ur.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

public class BuildersTest {

    private final SwingWidgetFactory factory = new SwingWidgetFactory();

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        TestWindows.installG5();
    }

    /**
     * An action that does nothing; the builders only use its name.
     */
    private static Action action(String name) {
        return new AbstractAction(name) {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };
    }

    /**
     * Assumes the builder's panel uses FormLayout; any other layout makes this cast throw
     * ClassCastException.
     */
    private static CellConstraints cell(JPanel panel, Component component) {
        return ((FormLayout) panel.getLayout()).getConstraints(component);
    }

    @Test
    public void formBuilderLaysEachEndedRowOutBelowThePrevious() {
        JTextField first = new JTextField();
        JTextField second = new JTextField();
        JPanel panel = new SwingFormBuilder(factory)
                .label("Name").label("Value").end()
                .component(first).component(second).end()
                .buttonRow(action("Apply"), action("Clear")).end()
                .getPanel();

        // Labels come back in the order they were added, so index 0 is "Name".
        JLabel name = GuiUtilities.getComponentsOfType(JLabel.class, panel).get(0);
        // Both labels of the first ended row share one gridY; the fields of the next row sit
        // lower, and later components in a row sit further right.
        assertEquals(cell(panel, name).gridY, cell(panel, GuiUtilities.getComponentsOfType(JLabel.class, panel).get(1)).gridY);
        assertTrue(cell(panel, first).gridY > cell(panel, name).gridY);
        assertEquals(cell(panel, first).gridY, cell(panel, second).gridY);
        assertTrue(cell(panel, second).gridX > cell(panel, first).gridX);
        // buttonRow adds one button for each action it is given.
        assertEquals(2, GuiUtilities.getComponentsOfType(JButton.class, panel).size());

        // getCardPanel wraps the form in a compound border, getRow returns the current row before
        // it is ended, and setOnPanel puts the form into an existing panel, with the description
        // label as its first child.
        JPanel card = new SwingFormBuilder(factory).label("only").end().getCardPanel("Card");
        assertTrue(card.getBorder() instanceof CompoundBorder);
        JPanel row = new SwingFormBuilder(factory).label("a").label("b").getRow();
        assertEquals(2, row.getComponentCount());

        JPanel target = new JPanel();
        new SwingFormBuilder(factory).description("described").end().setOnPanel(target);
        assertTrue(((JLabel) target.getComponent(0)).getText().contains("described"));

        // a FILL_ROWS element spans its own row and each row below it, the last row too
        JPanel filler = new JPanel();
        JPanel filled = new SwingFormBuilder(factory)
                .label("a").component(filler, FormBuilder.PanelConstraints.FILL_ROWS).end()
                .label("b").getPanel();
        assertEquals(3, cell(filled, filler).gridHeight);
        JLabel last = new JLabel("last");
        JPanel lastRow = new SwingFormBuilder(factory).label("a").end().label(last, FormBuilder.PanelConstraints.FILL_ROWS).getPanel();
        assertEquals(1, cell(lastRow, last).gridHeight);
    }

    @Test
    public void toolbarBuilderSeparatesSectionsWithStretchingSpacers() {
        JPanel bar = new JPanel();
        JButton alone = new JButton("alone");
        new SwingToolbarBuilder(bar, factory).addSection(action("a"), action("b")).add(alone);

        // The two section buttons take indexes 0 and 1, a spacer at index 2 takes all the extra
        // width, and the lone button follows at gridx 3.
        assertEquals(4, bar.getComponentCount());
        GridBagLayout layout = (GridBagLayout) bar.getLayout();
        GridBagConstraints spacer = layout.getConstraints(bar.getComponent(2));
        assertEquals(1.0, spacer.weightx, 0);
        assertEquals(0.0, layout.getConstraints(bar.getComponent(1)).weightx, 0);
        assertSame(alone, bar.getComponent(3));
        assertEquals(3, layout.getConstraints(alone).gridx);
    }
}
