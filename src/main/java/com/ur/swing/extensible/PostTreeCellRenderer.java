/*
 * Given a component named before and the JTree cell arguments, returns a cell component.
 */
package com.ur.swing.extensible;

import java.awt.Component;

import javax.swing.JTree;

public interface PostTreeCellRenderer {
    Component getTreeCellRendererComponent(Component before, JTree jTree, Object object, boolean selected, boolean expanded, boolean hasFocus, int row, boolean leaf);
}
