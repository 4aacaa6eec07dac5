/*
 * Binds error-aware rendering to an existing combo box: list entries get their text and icon from
 * a rendering strategy, and entries or selections the strategy marks as erroneous are shown in
 * italics with a warning color. The constructor records the box's border, builds an error border
 * around it, installs a cell renderer, and registers listeners for selection actions and for model
 * replacement. Both listeners feed updateSource, which restyles the closed box from its current
 * selection.
 */
package com.ur.swing;

import com.ur.swing.g5.DefaultComboBoxRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ComboBoxRenderer {
    /**
     * Read once when the class loads, so look-and-feel changes made afterwards are not picked up.
     */
    private static final Color DEFAULT_BACKGROUND = UIManager.getColor("ComboBox.background");
    private static final Color DEFAULT_SELECTED_BACKGROUND = UIManager.getColor("ComboBox.selectionBackground");
    private static final Color UNDEFINED_WARNING_COLOR = UIManager.getColor("undefined.warning");

    private final Border originalBorder;
    private final Border errorBorder;
    private final RenderingStrategy renderingStrategy;


    /**
     * The original border must be read before anything else touches the box, since updateSource
     * restores exactly this border when the selection is not in error.
     */
    private ComboBoxRenderer(JComboBox comboBox, RenderingStrategy renderingStrategy) {
        this.originalBorder = comboBox.getBorder();
        this.errorBorder = getErrorBorder(comboBox);
        this.renderingStrategy = renderingStrategy;
        comboBox.setRenderer(new ComboBoxCellRenderer());
        comboBox.addActionListener(new ItemStateListener());
        comboBox.addPropertyChangeListener("model", new ModelChangeListener());
    }

    /**
     * Sources other than combo boxes are ignored, and a null selection counts as no error.
     */
    private void updateSource(Object source) {
        if (source instanceof JComboBox) {
            JComboBox comboBox = (JComboBox) source;
            Object selectedItem = comboBox.getSelectedItem();
            if (selectedItem != null && renderingStrategy.hasError(selectedItem)) {
                comboBox.setFont(comboBox.getFont().deriveFont(Font.ITALIC));
                comboBox.setBorder(errorBorder);
            } else {
                comboBox.setFont(comboBox.getFont().deriveFont(Font.PLAIN));
                comboBox.setBorder(originalBorder);
            }
        }
    }

    /**
     * Puts a 2-pixel line in the warning color outside a 1-pixel empty gap around the existing
     * border; with an original border whose insets are 2, each side grows to 2 + 1 + 2 = 5 pixels.
     */
    private Border getErrorBorder(JComboBox comboBox) {
        Border spaceAroundOriginalBorder = new EmptyBorder(new Insets(1, 1, 1, 1));
        Border originalBorder = comboBox.getBorder();
        if (originalBorder != null)
            spaceAroundOriginalBorder = new CompoundBorder(spaceAroundOriginalBorder, originalBorder);
        return new CompoundBorder(new LineBorder(UNDEFINED_WARNING_COLOR, 2), spaceAroundOriginalBorder);
    }

    private class ComboBoxCellRenderer extends DefaultComboBoxRenderer {

        public ComboBoxCellRenderer() {
            setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 0));
        }

        @Override
        public Component getListCellRendererComponent(
                final JList list, final Object item, final int componentIndex,
                final boolean isSelected, final boolean hasFocus) {
            super.getListCellRendererComponent(list, item, componentIndex, isSelected, hasFocus);
            setOpaque(true);
            setText(renderingStrategy.getText(item));
            setIcon(renderingStrategy.getIcon(item));

            // Error styling wins over the selection highlight and applies only while the list
            // model has at least one entry.
            if (renderingStrategy.hasError(item) && countItemsIn(list) > 0) {
                setFont(getFont().deriveFont(Font.ITALIC));
                setBackground(UNDEFINED_WARNING_COLOR);
            } else if (isSelected) {
                setBackground(DEFAULT_SELECTED_BACKGROUND);
            } else {
                setFont(getFont().deriveFont(Font.PLAIN));
                setBackground(DEFAULT_BACKGROUND);
            }
            return this;
        }

        private int countItemsIn(JList list) {
            return list.getModel().getSize();
        }
    }

    private class ItemStateListener implements ActionListener {
        @Override public void actionPerformed(ActionEvent event) {
            updateSource(event.getSource());
        }
    }

    private class ModelChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            updateSource(event.getSource());
        }
    }

    /**
     * The caller keeps no reference; the instance stays reachable through the renderer and
     * listeners it registered on the box.
     */
    public static void bindRenderer(JComboBox comboBox, RenderingStrategy renderingStrategy) {
        new ComboBoxRenderer(comboBox, renderingStrategy);
    }
}
