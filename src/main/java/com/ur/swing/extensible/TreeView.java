/*
 * A ComponentView that also takes a tree cell renderer and appended post-renderers, and exposes
 * its viewport.
 */
package com.ur.swing.extensible;

import com.ur.swing.ComponentView;

import javax.swing.JViewport;
import javax.swing.tree.TreeCellRenderer;

public interface TreeView extends ComponentView {
    void setTreeCellRenderer(TreeCellRenderer treeCellRenderer);
    void appendPostTreeCellRenderer(PostTreeCellRenderer postTreeCellRenderer);
    JViewport getViewport();
}
