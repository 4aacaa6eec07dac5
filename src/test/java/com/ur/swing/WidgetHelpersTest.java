/*
 * Tests small Swing helpers under the g5 look and feel: an enum-keyed radio group, enum combo
 * models and renderers, combo boxes that mark errors and warnings, label text, rotated icons,
 * per-folder image loading, tree selection driven by model events, the glass pane header toolbar,
 * and long-press button delegates that edit a text field. Most tests build components off the
 * event thread and drive them through their button models. Only the warning test shows a frame
 * through TestWindows, and it closes popups and disposes the frame in a finally block.
 */
package com.ur.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.swing.g3.GlassPaneHeaderToolBar;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.BeforeClass;
import org.junit.Test;

public class WidgetHelpersTest {

    enum Speed {
        SLOW, MEDIUM, FAST
    }

    /**
     * Runs once before any test, so every component built in the class gets its UI delegates from
     * the g5 look and feel.
     */
    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        TestWindows.installG5();
    }

    @Test
    public void enumGroupSelectsOneAndClearsAll() {
        // The group maps each constant to one radio button and behaves like a ButtonGroup:
        // selecting FAST after SLOW must deselect SLOW, and clearSelection must leave neither
        // selected.
        EnumButtonGroup<Speed> group = new EnumButtonGroup<Speed>(Speed.class);
        JRadioButton slow = new JRadioButton();
        JRadioButton fast = new JRadioButton();
        group.add(Speed.SLOW, slow);
        group.add(Speed.FAST, fast);
        group.select(Speed.SLOW);
        group.select(Speed.FAST);
        assertFalse(slow.isSelected());
        assertTrue(fast.isSelected());
        group.clearSelection();
        assertFalse(fast.isSelected());
        // MEDIUM was never added, so selecting it must throw MissingReferenceToRadioButton.
        // Reaching the next line means nothing was thrown, which fails the test.
        try {
            group.select(Speed.MEDIUM);
            throw new AssertionError("an unmapped constant was selected");
        } catch (EnumButtonGroup.MissingReferenceToRadioButton expected) {
        }
    }

    @Test
    public void enumModelsAndRenderersShowTheirValues() {
        // With true as the second argument, the model holds the three constants plus a null entry,
        // giving a size of 4, and starts with null selected.
        EnumComboBoxModel<Speed> withNull = new EnumComboBoxModel<Speed>(Speed.class, true);
        assertEquals(4, withNull.getSize());
        assertNull(withNull.getSelection());
        // MEDIUM is passed to be left out, so the list is SLOW, FAST and index 1 holds FAST.
        EnumComboBoxModel<Speed> withoutMedium = new EnumComboBoxModel<Speed>(Speed.class, Speed.MEDIUM);
        assertEquals(Speed.FAST, withoutMedium.getElementAt(1));
        withoutMedium.setSelectedItem(Speed.FAST);
        assertEquals(Speed.FAST, withoutMedium.getSelection());

        Map<Speed, String> names = new EnumMap<Speed, String>(Speed.class);
        names.put(Speed.SLOW, "Slow and steady");
        // The renderer uses the mapped name when one exists (SLOW). Otherwise it falls back to the
        // constant's name (FAST), and it shows an empty string for null.
        EnumListCellRenderer<Speed> renderer = new EnumListCellRenderer<Speed>(names);
        JList<Object> list = new JList<Object>();
        assertEquals("Slow and steady", ((JLabel) renderer.getListCellRendererComponent(list, Speed.SLOW, 0, false, false)).getText());
        assertEquals("FAST", ((JLabel) renderer.getListCellRendererComponent(list, Speed.FAST, 0, false, false)).getText());
        assertEquals("", ((JLabel) renderer.getListCellRendererComponent(list, null, 0, false, false)).getText());
    }

    @Test
    public void comboBoxMarksErrorsWarningsAndStrategyErrors() {
        // An empty message counts as no message, so setWarning("") and setError("") must leave
        // both flags false.
        ComboBox combo = new ComboBox(new javax.swing.DefaultComboBoxModel<Object>(new Object[] { "ok", "broken" }));
        combo.setWarning("");
        assertFalse(combo.hasWarning());
        combo.setError("");
        assertFalse(combo.hasError());
        // The lambda turns each value into its text. An empty error must leave the font plain, so
        // no error styling is applied.
        ComboBoxWithErrorBorder<Object> bordered = new ComboBoxWithErrorBorder<Object>(value -> "" + value,
                new javax.swing.DefaultComboBoxModel<Object>(new Object[] { "a" }));
        bordered.setError("");
        assertEquals(Font.PLAIN, bordered.getFont().getStyle());

        // The strategy flags only "broken" as an error. The bound renderer must prefix the text
        // with "item " and show it in italic. The combo's own font follows the selected item:
        // italic for "broken", then plain again for "ok".
        ComboBoxRenderer.bindRenderer(combo, new RenderingStrategy() {
            public Icon getIcon(Object object) {
                return null;
            }

            public String getText(Object object) {
                return "item " + object;
            }

            public boolean hasError(Object object) {
                return "broken".equals(object);
            }
        });
        JLabel cell = (JLabel) combo.getRenderer().getListCellRendererComponent(new JList<Object>(combo.getModel()), "broken", 1, false, false);
        assertEquals("item broken", cell.getText());
        assertEquals(Font.ITALIC, cell.getFont().getStyle());
        combo.setSelectedItem("broken");
        assertEquals(Font.ITALIC, combo.getFont().getStyle());
        combo.setSelectedItem("ok");
        assertEquals(Font.PLAIN, combo.getFont().getStyle());
    }

    @Test
    public void comboBoxWarningIsShownAsAWarning() throws Exception {
        // The combo goes into the shown application frame, which TestWindows.show also makes
        // DisplayMessageFactory's current window.
        final ComboBox combo = new ComboBox(new javax.swing.DefaultComboBoxModel<Object>(new Object[] { "a" }));
        javax.swing.JPanel content = new javax.swing.JPanel();
        content.add(combo);
        JFrame frame = TestWindows.show(content);
        try {
            // The combo is now in a visible frame, so setWarning runs on the event thread. A
            // warning must not count as an error, and the background must take WARNING_COLOR.
            javax.swing.SwingUtilities.invokeAndWait(() -> combo.setWarning("Check this"));
            assertTrue(combo.hasWarning());
            assertFalse(DisplayMessageFactory.hasError(combo));
            assertEquals(DisplayMessageFactory.WARNING_COLOR, combo.getBackground());
        } finally {
            // Popups are closed before the frame is disposed. Disposing the shared frame also
            // swaps its content for an empty panel, so the combo does not carry over into the next
            // test.
            javax.swing.SwingUtilities.invokeAndWait(() -> {
                DisplayMessageFactory.closeAllPopups();
                frame.dispose();
            });
        }
    }

    @Test
    public void smallHelpersFollowTheirRules() throws Exception {
        // A negative zero such as "-0.00" is shown as "0.00", while a real negative such as "-1.5"
        // keeps its sign.
        JLabel label = new JLabel();
        LabelUtils.setText(label, "-0.00");
        assertEquals("0.00", label.getText());
        LabelUtils.setText(label, "-1.5");
        assertEquals("-1.5", label.getText());

        // Rotating a 10 by 4 image a quarter turn (DOWN) swaps its sides to 4 by 10, while
        // UPSIDE_DOWN keeps the width at 10.
        Icon wide = new ImageIcon(new BufferedImage(10, 4, BufferedImage.TYPE_INT_ARGB));
        RotatedIcon down = new RotatedIcon(wide, RotatedIcon.Rotate.DOWN);
        assertEquals(4, down.getIconWidth());
        assertEquals(10, down.getIconHeight());
        assertEquals(10, new RotatedIcon(wide, RotatedIcon.Rotate.UPSIDE_DOWN).getIconWidth());

        // two folders holding an image of the same name each give their own
        java.io.File one = java.nio.file.Files.createTempDirectory("one").toFile();
        java.io.File two = java.nio.file.Files.createTempDirectory("two").toFile();
        javax.imageio.ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_ARGB), "png", new java.io.File(one, "same.png"));
        javax.imageio.ImageIO.write(new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB), "png", new java.io.File(two, "same.png"));
        // The loader must tell the two folders apart even though the file name is the same. The
        // 3-pixel and 5-pixel images each come back with their own width, so one folder's icon is
        // not returned for the other.
        assertEquals(3, com.ur.swing.internal.ImageLoader.getIconImage(one.getPath() + "/", "same.png").getIconWidth());
        assertEquals(5, com.ur.swing.internal.ImageLoader.getIconImage(two.getPath() + "/", "same.png").getIconWidth());

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultTreeModel model = new DefaultTreeModel(root);
        JTree tree = new JTree(model);
        DefaultMutableTreeNode first = new DefaultMutableTreeNode("first");
        DefaultMutableTreeNode second = new DefaultMutableTreeNode("second");
        model.insertNodeInto(first, root, 0);
        model.insertNodeInto(second, root, 1);
        // The hand-built event reports "second" inserted at index 1 under root, and the helper
        // must select that node. The remove event for the same index then moves the selection to
        // the previous sibling, "first"; "second" stays in the model throughout.
        JTreeUtils.selectNodeFromInsertEvent(tree, new TreeModelEvent(model, new Object[] { root }, new int[] { 1 }, new Object[] { second }));
        assertSame(second, tree.getSelectionPath().getLastPathComponent());
        JTreeUtils.selectPreviousNodeFromRemoveEvent(tree, new TreeModelEvent(model, new Object[] { root }, new int[] { 1 }, new Object[] { second }));
        assertSame(first, tree.getSelectionPath().getLastPathComponent());
        // The root has two children, and the expected count of 2 shows the result leaves out the
        // root itself.
        assertEquals(2, GuiUtilities.getDescendantsOfNode(root).size());

        // addToToolBar places the button in the header toolbar, so its parent is that bar.
        // Removing the button must lower the bar's component count by two.
        JButton toolButton = new JButton("tool");
        GlassPaneHeaderToolBar.addToToolBar(toolButton);
        java.awt.Container bar = toolButton.getParent();
        int before = bar.getComponentCount();
        GlassPaneHeaderToolBar.removeFromToolBar(toolButton);
        assertEquals(before - 2, bar.getComponentCount());
    }

    @Test
    public void holdingEraseRemovesCharactersUntilReleased() throws Exception {
        JTextField field = new JTextField("abcdef");
        field.setCaretPosition(6);
        JButton erase = new JButton();
        new LongPressEraseDelegate(erase, field, 20, 100);
        // DefaultButtonModel treats a press as real only while the button is armed. The first
        // press must erase the character before the caret at 6 right away, leaving "abcde".
        erase.getModel().setArmed(true);
        erase.getModel().setPressed(true);
        assertEquals("abcde", field.getText());
        // Holding for 400 ms lets erasing repeat. The empty invokeAndWait flushes edits already
        // queued on the event thread before the button is released.
        Thread.sleep(400);
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        erase.getModel().setPressed(false);
        // After release, the length must stay the same over the next 100 ms, which shows that
        // releasing stops the repetition.
        int left = field.getText().length();
        assertTrue(field.getText(), left < 5);
        Thread.sleep(100);
        assertEquals(left, field.getText().length());
    }

    @Test
    public void moveDelegatesStopAtTheEndsAndToggleSwapsPanels() {
        JTextField field = new JTextField("ab");
        field.setCaretPosition(0);
        JButton left = new JButton();
        JButton right = new JButton();
        new LongPressMoveLeftDelegate(left, field);
        new LongPressMoveRightDelegate(right, field);
        for (int i = 0; i < 3; i++) {
            // Each click arms the model before pressing and releasing, since an unarmed release is
            // not treated as a click. Three clicks right in a two-character field must stop the
            // caret at the end, 2. One click left then brings it back to 1.
            right.getModel().setArmed(true);
            right.getModel().setPressed(true);
            right.getModel().setPressed(false);
        }
        assertEquals(2, field.getCaretPosition());
        left.getModel().setArmed(true);
        left.getModel().setPressed(true);
        left.getModel().setPressed(false);
        assertEquals(1, field.getCaretPosition());

        final javax.swing.JPanel parent = new javax.swing.JPanel(new java.awt.BorderLayout());
        final javax.swing.JPanel panel = new javax.swing.JPanel();
        final JLabel replacement = new JLabel("show");
        // A one-element array lets the lambda below count refresh calls.
        final int[] refreshed = new int[1];
        parent.add(replacement, java.awt.BorderLayout.CENTER);
        // The Toggleable supplies the parent, the panel and its replacement. CENTER is the
        // BorderLayout slot where the two are swapped.
        ToggleDelegate toggle = new ToggleDelegate(new Toggleable() {
            public javax.swing.JComponent getParentPanel() {
                return parent;
            }

            public javax.swing.JComponent getPanel() {
                return panel;
            }

            public javax.swing.JComponent getReplacement() {
                return replacement;
            }

            public RefreshCallback getRefreshCallback() {
                return () -> refreshed[0]++;
            }
        }, java.awt.BorderLayout.CENTER);
        // The click goes to the last mouse listener registered on the replacement, which the test
        // treats as the delegate's, and must swap the panel in. toggle() then swaps back. Each
        // swap calls the refresh callback once, so the count is 2.
        replacement.getMouseListeners()[replacement.getMouseListeners().length - 1]
                .mouseClicked(new java.awt.event.MouseEvent(replacement, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        assertTrue(toggle.isShown());
        assertSame(panel, parent.getComponent(0));
        toggle.toggle();
        assertSame(replacement, parent.getComponent(0));
        assertEquals(2, refreshed[0]);
    }
}
