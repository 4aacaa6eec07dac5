package com.ur.swing.osgi;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Packed by OsgiBundleIT into a small plug-in bundle that registers itself under a hook interface.
 */
public class HookActivator implements BundleActivator, Runnable {

    @Override
    public void start(BundleContext context) {
        // Registering under Runnable lets a lookup by that interface find this bundle's class.
        context.registerService(Runnable.class, this, null);
    }

    @Override
    public void stop(BundleContext context) {
    }

    @Override
    public void run() {
    }
}
