package com.ur.swing;

import javax.swing.Action;

/**
 * An action whose "Function" value tells the widget factory how to style the button made for it.
 */
public interface ActionDefinition extends Action {

    /**
     * Kinds of button the widget factory can style for; each names where in the interface the
     * button sits.
     */
    enum Function {
        PRIMARY, SECONDARY, INLINE_ACTION, PRIMARY_INLINE_ACTION, APPLICATION_HEADER, APPLICATION_FOOTER,
        TOOLBAR, TOOLBAR_VIEW_HEADER, SECTION_HEADER, SUB_SECTION_HEADER, POPUP_MENU_ITEM
    }
}
