/*
 * Extension point that receives the components BindToView creates from AddToViewExtension
 * instances.
 */
package com.ur.swing.extensible;

import javax.swing.JComponent;

public interface AddToView {
    void addComponent(JComponent component);
}
