package com.ur.swing;

import com.ur.util.CollectionUtils;
import com.ur.util.logging.Log;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

/**
 * <p><u>Class:</u> GuiUtilities<br>
 * <u>Description:</u> Provides static utility functions to work with the GUI.<br>
 */
public class GuiUtilities {

    /**
     * Used as the vertical scrollbar's preferred width in setScrollbarWidthLarge.
     */
    public static final int SCROLLBAR_WIDTH = 28;
    
    /**
     * Don't allow instantiation of the class.
     */
    private GuiUtilities() {}

    /**
     * Sets a container and all of its children to enabled or disabled
     * @param con Container to have its content affected
     * @param val Enable or disable value
     */
    public static void setContainerEnabledRecursive(Container con, boolean val) {
        //get all components
        Component[] childComps = con.getComponents();
        //traverse through each component
        for (int i=0; i<childComps.length; ++i) {
            //if present. traverse through its children
            if(childComps[i] instanceof Container && ((Container) childComps[i]).getComponentCount() > 0) {
                // Children are set before their parent.
                setContainerEnabledRecursive((Container) childComps[i], val);
            }
            //set the component enabled/disabled
            childComps[i].setEnabled(val);
        }
    }

    /**
     * Gets all components in a container which are of a particular class type.
     * @param clazz Class to search for
     * @param c Container to search within
     * @param <T> Type which is generated from the clazz
     * @return List of instances of clazz from the container
     */
    public static <T> List<T> getComponentsOfType(Class<T> clazz, Container c) {
        // Keeps only descendants assignable to clazz, in the depth-first order of
        // getAllComponents.
        return CollectionUtils.filter(getAllComponents(c), clazz);
    }

    /**
     * Gets all descendant components within a container.  This is useful, for example,
     * for searching within a JDialog for a JTextArea within a JTabbedPane.
     * @param c Container to search within
     * @return List of all descendant components
     */
    public static List<Component> getAllComponents(Container c) {
        // Depth-first pre-order: each component is followed by all its descendants, and the
        // container itself is left out.
        final Component[] comps = c.getComponents();
        final List<Component> compList = new ArrayList<>();
        for (Component comp : comps) {
            compList.add(comp);
            if(comp instanceof Container) {
                compList.addAll(getAllComponents((Container) comp));
            }
        }
        return compList;
    }

    /**
     * <p>Gets the leaf descendants of a tree node. </p>
     *
     * @param rootNode - The node for which to find the descendants.
     * @return Collection<TreeNode> - The leaf descendants
     */
    public static Collection<TreeNode> getDescendantsOfNode(TreeNode rootNode) {
        ArrayList<TreeNode> descendants = new ArrayList<>();

        // go through the children
        Enumeration<?> children = rootNode.children();
        // A leaf root gives an empty result, because only the root's children are examined.
        while (children.hasMoreElements()) {
            Object o = children.nextElement();
            // Non-TreeNode children are logged and skipped, so one bad child does not abort the
            // walk.
            if (!(o instanceof TreeNode)) {
                Log.error("The enumeration returned by children() contained a non-TreeNode: " + o);
                continue;
            }
            TreeNode child = (TreeNode) o;
            
            // if leaf add to list; otherwise get sub-tree
            if (child.isLeaf()) {
                descendants.add(child);
            }
            else {
                descendants.addAll(getDescendantsOfNode(child));
            }
        }

        return descendants;
    }

    /**
     * Changes the display font for a container and all of its children
     * @param con Container to have its content affected
     * @param newFont New font to be set
     */
    public static void setFontForContainerRecursive(Container con, Font newFont) {
        //get all components
        Component[] childComps = con.getComponents();
        //traverse through each component
        for (int i=0; i<childComps.length; ++i) {
            //if present. traverse through its children
            if(childComps[i] instanceof Container && ((Container) childComps[i]).getComponentCount() > 0) {
                // Same recursion as setContainerEnabledRecursive.
                setFontForContainerRecursive((Container) childComps[i], newFont);
            }
            //set the new font for the component
            childComps[i].setFont(newFont);
        }
    }
    
    /**
     * Sets the scrollbar width of the JScrollPane large.
     * @param jspane to change scrollbar width
     */
    public static void setScrollbarWidthLarge(JScrollPane jspane)
    {
      // Height is Integer.MAX_VALUE so that only the width constrains the bar.
      Dimension newDims = new Dimension(SCROLLBAR_WIDTH, Integer.MAX_VALUE);
      jspane.getVerticalScrollBar().setPreferredSize(newDims);
    }
 
    /**
     * Sets cursor before the last quote mark in a JTextField
     * @param txtField to set cursor before last quote
     */
    public static void setCursorBeforeLastQuoteInJTextField(JTextField txtField) {
        if (txtField != null) {
            String currText = txtField.getText();
            // Needs at least 2 characters, so a lone quote "\"" leaves the caret unchanged.
            if (currText.length() > 1 &&
                currText.substring(currText.length()-1).equals("\"")) {
                txtField.setCaretPosition(currText.length()-1);
            }
        }
    }
    /**
     * Attaches a finger drag scroll mouse listener to the component
     * @param component to set finger drag scroll
     */
    public static void setFingerDragScroll(JComponent component) {
        // The listener is assumed to register itself on the component in its constructor, since
        // the instance is not kept.
        new URFingerDragScrollMouseListener(component);
    }
}
