/*
 * Selects tree nodes in response to TreeModel insert and remove events, falling back to the first
 * row when the event cannot be resolved. Both paths expect a DefaultTreeModel holding
 * DefaultMutableTreeNode nodes.
 */
package com.ur.swing;

import com.ur.util.logging.Log;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class JTreeUtils {

    public static void selectNodeFromInsertEvent(JTree features, TreeModelEvent e) {
        try {
            Object[] path = e.getChildren();
            // Only the first inserted child is selected when several are inserted at once.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[0];
            selectNodeFromTree(features, node);
        } catch (Exception ex) {
            Log.error("Should never be given a node that's not in the tree", ex);
            features.setSelectionRow(0);
        }
    }

    private static void selectNodeFromTree(JTree tree, DefaultMutableTreeNode node) {
        TreeNode[] nodePath = ((DefaultTreeModel) tree.getModel()).getPathToRoot(node);
        TreePath treePath = new TreePath(nodePath);
        tree.setSelectionPath(treePath);
    }

    public static void selectPreviousNodeFromRemoveEvent(JTree tree, TreeModelEvent e) {
        try {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DefaultTreeModel) e.getSource()).getRoot();
            // The node is looked up among the root's own children: removing child 3 selects child
            // 2, while removing child 0 gives index -1, which throws and leads to row 0.
            DefaultMutableTreeNode previousNode = (DefaultMutableTreeNode) root.getChildAt(e.getChildIndices()[0] - 1);
            selectNodeFromTree(tree, previousNode);
        } catch (Exception ex) {
            Log.error("This should never happen", ex);
            tree.setSelectionRow(0);
        }
    }
}
