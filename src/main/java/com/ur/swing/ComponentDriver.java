/*
 * Factories for Jemmy component choosers used to find Swing components, each pairing a match test
 * with a readable description. Simple choosers test name, visibility on screen, enabled state or
 * type; not inverts another chooser, and MultiComponentChooser requires a base chooser plus every
 * extra chooser to match, which aComponent uses to find a named component meeting further
 * conditions.
 */
package com.ur.swing;

import com.ur.lang.EqualsUtil;

import java.awt.Component;

import org.netbeans.jemmy.ComponentChooser;

public class ComponentDriver {
    public static ComponentChooser withName(final String withName) {
        return new ComponentChooser() {
            @Override
            public String getDescription() {
                return "with name '" + withName + "'";
            }

            @Override
            public boolean checkComponent(final Component comp) {
                return EqualsUtil.equals(comp.getName(), withName);
            }

        };
    }

    public static ComponentChooser showing() {
        return new ComponentChooser() {
            @Override
            public String getDescription() {
                return "showing";
            }

            @Override
            public boolean checkComponent(final Component comp) {
                // isShowing requires the component and all its ancestors to be visible within a
                // displayed window, not merely visible.
                return comp.isShowing();
            }
        };
    }

    public static ComponentChooser enabled() {
        return new ComponentChooser() {
            @Override
            public String getDescription() {
                return "enabled";
            }

            @Override
            public boolean checkComponent(final Component comp) {
                return comp.isEnabled();
            }
        };
    }

    public static ComponentChooser OfType(final Class clazz) {
        return new ComponentChooser() {
            @Override
            public boolean checkComponent(final Component component) {
                // isInstance also matches subclasses and implementations of the given type.
                return clazz.isInstance(component);
            }

            @Override
            public String getDescription() {
                return "of type '" + clazz + "'";
            }
        };
    }

    public static ComponentChooser not(final ComponentChooser chooser) {
        return new ComponentChooser() {

            @Override
            public String getDescription() {
                return "not " + chooser.getDescription();
            }

            @Override
            public boolean checkComponent(final Component comp) {
                return (!chooser.checkComponent(comp));
            }

        };
    }

    public static ComponentChooser aComponent(final String withName,
            final ComponentChooser... andChoosers) {
        ComponentChooser chooser = withName(withName);
        return new MultiComponentChooser(chooser, andChoosers);
    }

    public static class MultiComponentChooser implements ComponentChooser {

        private final ComponentChooser chooser;
        private final ComponentChooser[] andChoosers;
        
        public MultiComponentChooser(final ComponentChooser chooser,
                final ComponentChooser... andChoosers) {
            this.chooser = chooser;
            this.andChoosers = andChoosers;
        }

        @Override
        public String getDescription() {
            // Joins the extra descriptions as a list: two give "a component with name 'ok' showing
            // and enabled", three give "x, y and z"; countDown reaches 1 before the last item,
            // adding " and ", and 0 after it, adding nothing. With no extra choosers the text ends
            // in a trailing space.
            String result = "a component " + chooser.getDescription() + " ";
            int countDown = andChoosers.length;
            for (ComponentChooser each : andChoosers) {
                result += each.getDescription();
                if (--countDown == 1) {
                    result += " and ";
                } else if (countDown != 0) {
                    result += ", ";
                }
            }
            return result;
        }

        @Override
        public boolean checkComponent(final Component comp) {
            // The base result is kept and the loop stops at the first extra chooser that fails, so
            // extra choosers are still checked even when the base one did not match.
            boolean result = chooser.checkComponent(comp);
            for (ComponentChooser each : andChoosers) {
                if (!each.checkComponent(comp)) {
                    result = false;
                    break;
                }
            }
            return result;
        }

    };
}
