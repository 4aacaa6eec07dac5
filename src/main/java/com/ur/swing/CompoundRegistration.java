/*
 * Groups binding registrations so one removeRegistration call undoes all of them.
 */
package com.ur.swing;

import java.util.concurrent.CopyOnWriteArrayList;

public class CompoundRegistration implements BindingRegistration {

    private final CopyOnWriteArrayList<BindingRegistration> registrations = new CopyOnWriteArrayList<BindingRegistration>();
    
    public CompoundRegistration() {
        
    }
    /**
     * Adds in argument order; duplicates are kept.
     */
    public CompoundRegistration(BindingRegistration... registration) {
        for (final BindingRegistration each : registration) {
            registrations.add(each);
        }
    }
    
    public void add(BindingRegistration registration) {
        registrations.add(registration);
    }
    
    @Override
    public void removeRegistration() {
        // The copy-on-write list iterates over a snapshot; clearing afterwards makes a second call
        // do nothing.
        for (final BindingRegistration each : registrations) {
            each.removeRegistration();
        }
        registrations.clear();
    }

}
