/*
 * Creates the component that BindToView adds to each matching AddToView.
 */
package com.ur.swing.extensible;

import javax.swing.JComponent;

@SuppressWarnings("WeakerAccess")
public interface AddToViewExtension {
    JComponent create();
}
