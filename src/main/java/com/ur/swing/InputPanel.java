/*
 * Callbacks for a pop-up input panel: validator, show, hide, submit and cancel.
 */
package com.ur.swing;

import com.ur.swing.validation.ValidationStrategy;

public interface InputPanel {
    void setValidationStrategy(ValidationStrategy validationStrategy);

    void onShow();

    void onHide();

    void onSubmit();

    void onCancel();
}
