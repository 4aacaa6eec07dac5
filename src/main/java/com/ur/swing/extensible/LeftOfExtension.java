/*
 * Creates the component BindToLeftOf sets as the left panel of a matching LeftOf.
 */
package com.ur.swing.extensible;

import javax.swing.JComponent;

@SuppressWarnings("WeakerAccess")
public interface LeftOfExtension {
    JComponent create();
}
