/*
 * A combo box that, beyond storing and showing an error message as its parent does, decorates
 * itself while an error is set: italic font and a colored line border on the closed box, and an
 * error background on the selected entry in the popup list. Entry text comes from a label
 * provider. setError, selection actions and model replacement all go through updateDecoration,
 * while clearError strips the decoration directly.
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

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class ComboBoxWithErrorBorder<T> extends ComboBox {
    private static final Color ERROR_COLOR = UIManager.getColor("ErrorColor");

    private Border originalBorder;
    private Border errorBorder;
    private Color originalBackground;
    

    public ComboBoxWithErrorBorder(final LabelProvider<T> provider, final ComboBoxModel model) {
        super(model);

        // Both borders derive from the border present at construction, so the error border wraps
        // the same border that removeErrorDecoration restores.
        this.errorBorder = createErrorBorder(this);
        this.originalBorder = getBorder();
        this.originalBackground = getBackground();
        setRenderer(new ComboBoxCellRenderer(provider));
        addActionListener(new ItemStateListener());
        addPropertyChangeListener("model", new ModelChangeListener());
    }

    /**
     * Removing first means a call with no error, such as after an empty or null message, leaves
     * the plain look; a selection change does not clear the stored error, so the decoration stays.
     */
    private void updateDecoration() {
        removeErrorDecoration();
        if(hasError()) {
            addErrorDecoration();
        }
    }
    
    private void addErrorDecoration() {
        setFont(getFont().deriveFont(Font.ITALIC));
        setBorder(errorBorder);
            
    }
    
    /**
     * Also restores the background captured at construction, which addErrorDecoration itself never
     * changes.
     */
    private void removeErrorDecoration() {
        setFont(getFont().deriveFont(Font.PLAIN));
        setBorder(originalBorder);
        setBackground(originalBackground);
    }
    
    private static Border createErrorBorder(JComboBox comboBox) {
        Border spaceAroundOriginalBorder = new EmptyBorder(new Insets(1, 1, 1, 1));
        Border originalBorder = comboBox.getBorder();
        if (originalBorder != null)
            spaceAroundOriginalBorder = new CompoundBorder(spaceAroundOriginalBorder, originalBorder);
        return new CompoundBorder(new LineBorder(ERROR_COLOR, 2), spaceAroundOriginalBorder);
    }
    
    
    @Override 
    public void setError(final String errorMessage) {
        super.setError(errorMessage);
        updateDecoration();
    }

    @Override 
    public void clearError() {
        super.clearError();
        removeErrorDecoration();
    }
    

    private class ComboBoxCellRenderer extends DefaultComboBoxRenderer {
        private LabelProvider<T> provider;

        private ComboBoxCellRenderer(LabelProvider<T> provider) {
            this.provider = provider;
            setBackground(originalBackground);
        }

        @Override
        public Component getListCellRendererComponent(
                final JList list, final Object item, final int componentIndex,
                final boolean isSelected, final boolean hasFocus) {
            super.getListCellRendererComponent(list, item, componentIndex, isSelected, hasFocus);
            // Unchecked cast; the model is expected to hold only values of type T.
            final T option = (T) item;
            final String text = provider.getText(option);
            setText(text);

            // Identity comparison with this combo box's selected item, so only that exact object
            // in the list gets the error background, which comes from DisplayMessageFactory rather
            // than this class's ERROR_COLOR.
            if (hasError() && getSelectedItem() == item) {
                setFont(getFont().deriveFont(Font.ITALIC));
                setBackground(DisplayMessageFactory.ERROR_COLOR);
            } 
            else {
                setFont(getFont().deriveFont(Font.PLAIN));
                setBackground(originalBackground);
            }
            return this;
        }

    }

    private class ItemStateListener implements ActionListener {
        @Override public void actionPerformed(ActionEvent event) {
            updateDecoration();
        }
    }

    private class ModelChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            updateDecoration();
        }
    }
}
