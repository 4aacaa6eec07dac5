/*
 * Creates PlacementContribution values: a component paired with a numeric priority. The static
 * helpers set that priority using the same anchors and offsets as MenuContribution.
 */
package com.ur.swing.extensible;

import java.awt.Component;

public interface VerticalPlacementExtension {
    int FIRST_ITEM = 1000;
    int MIDDLE = 2000;
    int LAST_ITEM = 3000;

    PlacementContribution create();

    class PlacementContribution {
        private final Component component;
        /**
         * Stays at FIRST_ITEM unless a helper changes it.
         */
        private int priority = FIRST_ITEM;

        public PlacementContribution(Component component) {
            this.component = component;
        }

        public static PlacementContribution locateLast(PlacementContribution component) {
            component.priority = LAST_ITEM;
            return component;
        }

        public static PlacementContribution locateMiddle(PlacementContribution component) {
            component.priority = MIDDLE;
            return component;
        }

        /**
         * The helpers change the given object in place and return it. For example,
         * locateBefore(LAST_ITEM) gives 2667, and locateAfter(FIRST_ITEM) gives 1321.
         */
        public static PlacementContribution locateBefore(int start, PlacementContribution component) {
            component.priority = start - 333;
            return component;
        }

        public static PlacementContribution locateAfter(int start, PlacementContribution component) {
            component.priority = start + 321;
            return component;
        }

        public Component getComponent() {
            return component;
        }

        public final int getPriority() {
            return priority;
        }
    }
}
