/*
 * Builds a deny list of every class name found in the bundles that register services under any of
 * the given interfaces. isAuthorized reports a class as allowed unless its name is in that set.
 * Both methods synchronize on the instance, which guards the shared set. Denials from repeated
 * denyClassesIn calls accumulate, and nothing removes them.
 */
package com.ur.swing;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.wiring.BundleWiring;

@Singleton
public final class BundleClassAuthorizerImpl implements BundleClassAuthorizer {

  private final Set<String> deniedClassNames = new HashSet<>();

  @Override
  public synchronized void denyClassesIn(BundleContext context, Set<Class>
      urcapHooksInterfaces) throws InvalidSyntaxException {
    Set<Bundle> urcapBundles = getURCapBundles(context, urcapHooksInterfaces);
    Set<String> dcn = getDeniedClassNames(urcapBundles);
    deniedClassNames.addAll(dcn);
  }

  @Override
  public synchronized boolean isAuthorized(String className) {
    return !deniedClassNames.contains(className);
  }

  private Set<Bundle> getURCapBundles(BundleContext context, Set<Class> urcapHooksInterfaces)
      throws InvalidSyntaxException {
    HashSet<Bundle> urcapBundles = new HashSet<>();
    for (Class hookInterface : urcapHooksInterfaces) {
      // A bundle that registers several hook services is collected once, because the result is a
      // set.
      for (Object serviceReference : context.getServiceReferences(hookInterface, null)) {
        Bundle urcapBundle = ((ServiceReference) serviceReference).getBundle();
        urcapBundles.add(urcapBundle);
      }
    }
    return urcapBundles;
  }

  private Set<String> getDeniedClassNames(Set<Bundle> urcapBundles) {
    Set<String> classNames = new HashSet<>();
    for (Bundle bundle : urcapBundles) {
      final BundleWiring wiring = bundle.adapt(BundleWiring.class);
      // Recursive search from the bundle root for every .class entry in that bundle.
      final List<URL> urcapClassEntries = wiring.findEntries("/", "*.class", BundleWiring.FINDENTRIES_RECURSE);
      classNames.addAll(getClassNames(urcapClassEntries));
    }
    return classNames;
  }

  private Set<String> getClassNames(List<URL> urcapClassEntries) {
    Set<String> classNames = new HashSet<>();
    for (URL urcapClassEntry : urcapClassEntries) {
      String urcapClass = convertToClassName(urcapClassEntry.getPath());
      classNames.add(urcapClass);
    }
    return classNames;
  }

  private String convertToClassName(String classPath) {
    String replaceWithDot = classPath.replace("/", ".");
    // Turns an entry path into a binary class name. "/a/b/Foo.class" becomes ".a.b.Foo.class",
    // then the substring from index 1 up to ".class" gives "a.b.Foo". A nested class file
    // "/a/B$C.class" gives "a.B$C".
    return replaceWithDot.substring(1, replaceWithDot.lastIndexOf(".class"));
  }
}
