package com.ur.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.swing.number.NumberField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Checks what SwingWidgetFactory builds under the g5 look and feel, which is installed once for
 * the class: buttons styled by the "Function" value of their action, toggle buttons that swap
 * icons on selection, combo boxes rendered through icon, label or combined providers, and a range
 * of fields, tables, scroll panes, headers and message panels. The last test calls the mouse
 * listeners that createHiddenPress adds to a button directly and uses a latch to check that a
 * press followed by a release does not fire the action, while a press with no release does.
 */
public class SwingWidgetFactoryTest {

    private final SwingWidgetFactory factory = new SwingWidgetFactory();

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        TestWindows.installG5();
    }

    /**
     * Builds an ActionDefinition with a name and the "Function" value the factory reads; a null
     * function is passed through as is.
     */
    private static Action action(String name, ActionDefinition.Function function) {
        AbstractActionDefinition action = new AbstractActionDefinition() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };
        action.putValue(Action.NAME, name);
        action.putValue("Function", function);
        return action;
    }

    @Test
    public void buttonsAreStyledByTheirActionsFunction() {
        Color primary = UIManager.getColor("Button.primaryBackgroundColor");
        // A PRIMARY button takes its background from the look and feel's
        // "Button.primaryBackgroundColor".
        assertEquals(primary, factory.createButton(action("ok", ActionDefinition.Function.PRIMARY)).getBackground());
        assertTrue(factory.createButton(action("x", ActionDefinition.Function.INLINE_ACTION)).getBorder() instanceof javax.swing.border.CompoundBorder);
        JButton header = factory.createButton(action("Run", ActionDefinition.Function.APPLICATION_HEADER));
        // The header button's actual size is set, not only its preferred size, so getSize is
        // already 64 by 64 before any layout.
        assertEquals(new Dimension(64, 64), header.getSize());
        assertEquals(Color.WHITE, header.getForeground());
        assertFalse(factory.createButton(action("t", ActionDefinition.Function.TOOLBAR)).isOpaque());
        assertEquals(new Dimension(180, 35), factory.createButton(action("s", ActionDefinition.Function.SECTION_HEADER)).getPreferredSize());
        // A name with one line break gives a sub-section header 50 high, while an empty name gives
        // 25.
        assertEquals(50, factory.createButton(action("a<br>b", ActionDefinition.Function.SUB_SECTION_HEADER)).getPreferredSize().height);
        assertEquals(25, factory.createButton(action("", ActionDefinition.Function.SUB_SECTION_HEADER)).getPreferredSize().height);
        assertEquals(45, factory.createButton(action("p", ActionDefinition.Function.POPUP_MENU_ITEM)).getPreferredSize().height);
        // Every Function value gives a button whose text is the action's name and which does not
        // paint focus.
        for (ActionDefinition.Function each : ActionDefinition.Function.values()) {
            JButton button = factory.createButton(action(each.name(), each));
            assertEquals(each.name(), button.getText());
            assertFalse(button.isFocusPainted());
        }

        // An action with no function still builds, and its "InternalName" value becomes the
        // component name.
        Action named = action("named", null);
        named.putValue("InternalName", "button.name");
        assertEquals("button.name", factory.createButton(named).getName());
    }

    @Test
    public void toggleButtonShowsTheSelectedIconWhileSelected() {
        Icon plain = new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB));
        Icon selected = new ImageIcon(new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB));
        Action action = action("toggle", ActionDefinition.Function.TOOLBAR);
        action.putValue(Action.SMALL_ICON, plain);
        // The selected icon is read from the action's "SelectedSmallIcon" value.
        action.putValue("SelectedSmallIcon", selected);
        JToggleButton toggle = factory.createToggleButton(action);
        toggle.setSelected(true);
        // assertSame checks that the very icon objects are swapped in, in both directions.
        assertSame(selected, toggle.getIcon());
        toggle.setSelected(false);
        assertSame(plain, toggle.getIcon());
    }

    enum Axis {
        X, Y
    }

    /**
     * Asks the renderer for the component of one value at index 0, not selected and without focus,
     * using a bare JList.
     */
    private static Component rendered(ComboBox combo, Object value) {
        return combo.getRenderer().getListCellRendererComponent(new JList<Object>(), value, 0, false, false);
    }

    @Test
    public void comboBoxesRenderThroughTheirProviders() {
        final Icon icon = new ImageIcon(new BufferedImage(3, 3, BufferedImage.TYPE_INT_ARGB));
        // The cast picks which createComboBox overload the lambda goes to, since it could fit more
        // than one provider type.
        ComboBox icons = factory.createComboBox((IconProvider<Axis>) value -> icon, Axis.X, Axis.Y);
        assertSame(icon, ((JLabel) rendered(icons, Axis.Y)).getIcon());
        JList<Object> list = new JList<Object>();
        // A selected cell takes the list's selection background.
        assertEquals(list.getSelectionBackground(), icons.getRenderer().getListCellRendererComponent(list, Axis.Y, 0, true, false).getBackground());
        assertEquals(2, icons.getItemCount());

        ComboBox labels = factory.createComboBox((LabelProvider<Axis>) value -> "axis " + value, Axis.X, Axis.Y);
        assertEquals("axis Y", ((JLabel) rendered(labels, Axis.Y)).getText());
        // A value outside the items, here a String, is still rendered as its own text.
        assertEquals("plain", ((JLabel) rendered(labels, "plain")).getText());

        ComboBox both = factory.createComboBox(new IconAndLabelProvider<Axis>() {
            public Icon getIcon(Axis value) {
                return icon;
            }

            public String getText(Axis value) {
                // Returns null for Y, which the check on the Y cell uses to show that the renderer
                // still returns a component.
                return value == Axis.X ? "x" : null;
            }
        }, Axis.X);
        JLabel bothLabel = (JLabel) rendered(both, Axis.X);
        assertEquals("x", bothLabel.getText());
        assertSame(icon, bothLabel.getIcon());
        assertNotNull(rendered(both, Axis.Y));

        ComboBox withBorder = factory.createComboBoxWithErrorBorder((LabelProvider<Axis>) value -> "b " + value, Axis.X);
        assertTrue(withBorder instanceof ComboBoxWithErrorBorder);
        assertEquals("b X", ((JLabel) rendered(withBorder, Axis.X)).getText());
    }

    @Test
    public void fieldsTablesPanelsAndScrollablesComeUpAsDeclared() {
        JTextField text = factory.createTextField();
        // Text fields are right-aligned.
        assertEquals(javax.swing.SwingConstants.RIGHT, text.getHorizontalAlignment());
        NumberField number = factory.createNumberField("mm");
        assertEquals("mm", number.getUnit());
        assertNotNull(factory.createTree().getModel().getRoot());

        JTable table = factory.createTable();
        // Two rows, so the colours of neighbouring rows can be compared.
        table.setModel(new DefaultTableModel(new Object[][] { { "a" }, { "b" } }, new Object[] { "c" }));
        // The first background is saved before row 1 is prepared, because JTable's default
        // renderer is one shared component that is reconfigured for each cell.
        Component row0 = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
        Color color0 = row0.getBackground();
        Component row1 = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
        assertEquals(TableUtils.getRowColor(0), color0);
        assertEquals(TableUtils.getRowColor(1), row1.getBackground());

        JPanel inner = new JPanel();
        JScrollPane scroll = factory.scrollable(inner);
        assertSame(inner, scroll.getViewport().getView());
        assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, scroll.getVerticalScrollBarPolicy());
        // scrollable gives the view a URFingerDragScrollMouseListener as its first mouse listener.
        assertTrue(inner.getMouseListeners()[0] instanceof URFingerDragScrollMouseListener);

        assertTrue(factory.createSectionHeader("Section").getText().contains("Section"));
        assertTrue(factory.createPageTitle("Page").getText().contains("Page"));
        assertNotNull(factory.createURLogo().getIcon());
        assertEquals(new Dimension(365, 195), factory.createTile().getPreferredSize());
        assertEquals(com.ur.swing.g5.G5LookAndFeel.ERROR_FILL_COLOR, factory.createErrorMessagePanel("bad").getBackground());
        assertEquals(com.ur.swing.g5.G5LookAndFeel.WARNING_FILL_COLOR, factory.createWarningMessagePanel("odd").getBackground());
        assertEquals("fyi", ((JLabel) factory.createInfoMessagePanel("fyi").getComponent(0)).getText());
    }

    @Test
    public void hiddenPressFiresOnlyAfterALongPress() throws Exception {
        final CountDownLatch fired = new CountDownLatch(1);
        JButton visible = new JButton("clear");
        factory.createHiddenPress(visible, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fired.countDown();
            }
        });
        // Events at (1,1) with a click count of 1 and no popup trigger; the listeners are called
        // directly below, so no real mouse is needed.
        MouseEvent press = new MouseEvent(visible, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false);
        MouseEvent release = new MouseEvent(visible, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
        for (java.awt.event.MouseListener each : visible.getMouseListeners()) {
            each.mousePressed(press);
            each.mouseReleased(release);
        }
        // A press released at once must not fire the action during the 1.5 seconds that follow.
        assertFalse(fired.await(1500, TimeUnit.MILLISECONDS));
        for (java.awt.event.MouseListener each : visible.getMouseListeners()) {
            each.mousePressed(press);
        }
        // A press with no release must fire the action within 3 seconds; the latch lets the test
        // thread wait for the action wherever it runs.
        assertTrue(fired.await(3, TimeUnit.SECONDS));
    }
}
