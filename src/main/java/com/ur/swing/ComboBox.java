package com.ur.swing;

import com.ur.lang.StringUtils;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/** Base class for combo boxes with error and warning support.
 *
 */
public class ComboBox extends JComboBox implements ComponentErrorable {
    private String errorMessage;
    private String warningMessage;

    /** Creates a new combo box using a default model (empty).
     */
    public ComboBox() {
        this(new DefaultComboBoxModel());
    }

    /** Creates a new combo box using the given model.
     */
    public ComboBox(final ComboBoxModel model) {
        super(model);
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean hasError() {
        // Both null and empty messages count as no error.
        return !StringUtils.isNullOrEmpty(errorMessage);
    }

    /** {@inheritDoc}
     */
    @Override
    public void setError(final String errorMessage) {
        // The message is stored before it is displayed. Setting null also clears hasError.
        this.errorMessage = errorMessage;
        DisplayMessageFactory.error(this, this.errorMessage);
    }

    /** Gets the current error message, or <code>null</code> if none is set.
     */
    public String getError() {
        return this.errorMessage;
    }

    /** {@inheritDoc}
     */
    @Override
    public void clearError() {
        // Only the stored message is cleared; nothing that was displayed is changed here.
        this.errorMessage = null;
    }

    /** {@inheritDoc}
     */
    @Override
    public boolean hasWarning() {
        // Both null and empty messages count as no warning.
        return !StringUtils.isNullOrEmpty(warningMessage);
    }

    /** {@inheritDoc}
     */
    @Override
    public void setWarning(final String warningMessage) {
        this.warningMessage = warningMessage;
        DisplayMessageFactory.warn(this, this.warningMessage);
    }

    /** {@inheritDoc}
     */
    @Override
    public void clearWarning() {
        this.warningMessage = null;
    }

}
