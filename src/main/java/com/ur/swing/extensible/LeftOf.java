/*
 * Extension point whose left panel BindToLeftOf sets from a LeftOfExtension.
 */
package com.ur.swing.extensible;

import javax.swing.JComponent;

public interface LeftOf {
    void setLeftPanel(JComponent component);
}
