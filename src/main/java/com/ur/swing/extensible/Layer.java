/*
 * Takes a component and returns a JComponent decorating it for AddLayer.
 */
package com.ur.swing.extensible;

import javax.swing.JComponent;

public interface Layer {
    JComponent decorate(JComponent component);
}
