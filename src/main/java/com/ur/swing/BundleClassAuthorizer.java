package com.ur.swing;

import java.util.Set;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;

/**
 * Controls access to classes within this bundle.
 */
public interface BundleClassAuthorizer {

  /**
   * Denies all classes found in the bundles that register services for the given interfaces.
   */
  void denyClassesIn(BundleContext context,
      Set<Class> urcapHooksInterfaces) throws InvalidSyntaxException;

  /**
   * True unless this {@code className} has been denied.
   */
  boolean isAuthorized(String className);
}
