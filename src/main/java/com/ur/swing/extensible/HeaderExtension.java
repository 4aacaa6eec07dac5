/*
 * Creates the header that BindToHeader sets on each matching ComponentView.
 */
package com.ur.swing.extensible;

import javax.swing.JComponent;

@SuppressWarnings("WeakerAccess")
public interface HeaderExtension {
    JComponent createHeader();
}
