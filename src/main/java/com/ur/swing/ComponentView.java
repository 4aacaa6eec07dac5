package com.ur.swing;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Generic interface for decorating a generic component (usually a panel).
 * <p>
 * The main use for this class is for panels that have editing mode capabilities.
 * In edit mode for example, there are certain actions/buttons that need to
 * be added to a {@link javax.swing.JComponent} (usually a panel) to enable
 * save/cancel operations etc.
 *
 */
public interface ComponentView {

    /** Sets the header component.
     */
    void setHeader(JComponent headerComponent);

    /** Sets the footer component.
     */
    void setFooter(JComponent footerComponent);

    /** Sets the border on the underlying component's panel.
     */
    void setBorder(Border border);

}
