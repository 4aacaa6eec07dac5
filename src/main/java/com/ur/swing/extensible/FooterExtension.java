/*
 * Creates the footer that BindToFooter sets on each matching ComponentView.
 */
package com.ur.swing.extensible;

import javax.swing.JComponent;

@SuppressWarnings("WeakerAccess")
public interface FooterExtension {
    JComponent createFooter();
}
