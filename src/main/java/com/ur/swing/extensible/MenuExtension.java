/*
 * A menu extension creates a MenuContribution that wraps an Action together with a category and a
 * numeric priority. Static locate helpers change that priority. OverlayAction adds an overlay flag
 * that is stored as an action property and kept in step with popup visibility by
 * AbstractOverlayAction. Nothing here orders contributions by priority; priority is only stored
 * and exposed.
 */
package com.ur.swing.extensible;

import com.ur.swing.AbstractActionDefinition;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public interface MenuExtension {
    /**
     * These anchors are a thousand apart, which leaves room for the offsets that locateBefore and
     * locateAfter apply.
     */
    int FIRST_ITEM = 1000;
    int MIDDLE = 2000;
    int LAST_ITEM = 3000;

    MenuContribution create();

    interface OverlayAction extends Action, PopupMenuListener {
        String OVERLAY_ENABLED_PROPERTY = "overlayEnabled";

        void notifyOverlayEnabled(boolean value);

        boolean isOverlayEnabled();

        boolean isRestrictive();

        Object[] getKeys();
    }

    /**
     * Switches the overlay flag on when a popup becomes visible, and off when it becomes invisible
     * or is cancelled.
     */
    abstract class AbstractOverlayAction extends AbstractActionDefinition implements OverlayAction {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            notifyOverlayEnabled(true);
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            notifyOverlayEnabled(false);
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
            notifyOverlayEnabled(false);
        }

        @Override
        public void notifyOverlayEnabled(boolean value) {
            putValue(OVERLAY_ENABLED_PROPERTY, value);
        }

        @Override
        public boolean isOverlayEnabled() {
            // Expects the property to have been set already, either by notifyOverlayEnabled or by
            // the OverlayAction constructor of MenuContribution, because the cast and unboxing
            // need a Boolean value.
            return (Boolean) getValue(OVERLAY_ENABLED_PROPERTY);
        }

        @Override
        public boolean isRestrictive() {
            return false;
        }
    }

    class MenuContribution {
        public final Action contribution;
        private final String category;
        /**
         * Stays at FIRST_ITEM unless a locate helper changes it.
         */
        private int priority = FIRST_ITEM;

        public MenuContribution(Action contribution) {
            this(contribution, "default");
        }

        public MenuContribution(Action contribution, String category) {
            this.contribution = contribution;
            this.category = category;
        }

        /**
         * Sets the flag to false right away, so isOverlayEnabled has a stored value before any
         * popup event arrives.
         */
        public MenuContribution(OverlayAction contribution) {
            this.contribution = contribution;
            this.category = "default";
            contribution.notifyOverlayEnabled(false);
        }

        /**
         * Each locate helper changes the given contribution in place and returns that same object,
         * so a call can wrap a constructor call directly.
         */
        public static MenuContribution locateLast(MenuContribution contribution) {
            contribution.priority = LAST_ITEM;
            return contribution;
        }

        public static MenuContribution locateMiddle(MenuContribution contribution) {
            contribution.priority = MIDDLE;
            return contribution;
        }

        /**
         * The offsets are fixed. For example, locateBefore(MIDDLE) gives 1667 and
         * locateAfter(MIDDLE) gives 2321. Repeated calls replace the priority rather than adding
         * to it.
         */
        public static MenuContribution locateBefore(int start, MenuContribution contribution) {
            contribution.priority = start - 333;
            return contribution;
        }

        public static MenuContribution locateAfter(int start, MenuContribution contribution) {
            contribution.priority = start + 321;
            return contribution;
        }

        public AbstractButton createButton(Action action) {
            return new JButton(action);
        }

        public final int getPriority() {
            return priority;
        }

        public final String getCategory() {
            return category;
        }
    }
}
