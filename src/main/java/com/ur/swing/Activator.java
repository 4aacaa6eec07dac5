package com.ur.swing;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Extension point for hooking into the bundle lifecycle.
 *
 * @see com.ur.swing.Activator#start(BundleContext)
 * @see com.ur.swing.Activator#stop(BundleContext)
 */
public class Activator implements BundleActivator {

  /**
   * Extension point for hooking into the bundle start lifecycle.
   * <p/>
   * Called by the OSGi runtime when your bundle is being started.
   *
   * @see BundleActivator#start(BundleContext)
   */
  public void start(BundleContext bundleContext) throws Exception {
        // leave this empty
  }

  /**
   * Extension point for hooking into the bundle stop lifecycle.
   * <p/>
   * Called by the OSGi runtime when your bundle is being stopped.
   *
   * @see BundleActivator#stop(BundleContext)
   */
  public void stop(BundleContext bundleContext) throws Exception {
        // leave this empty
  }
}
