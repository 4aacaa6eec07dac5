package com.ur.swing.g5;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tabbed pane delegate of the g5 look and feel; the pane takes its border from
 * "TabbedPaneUI.border".
 */
public class URTabbedPaneUI extends BasicTabbedPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new URTabbedPaneUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Overwrites the pane's border on every install, including a border the caller set before.
        tabPane.setBorder(UIManager.getBorder("TabbedPaneUI.border"));
    }
}
