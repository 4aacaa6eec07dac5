// Stand-in for the maker's com.ur.injection library: collects the classes bound to extension points.
package com.ur.injection;

public interface Binder {
    void bindToExtensionPoint(Class<?> extensionPoint, Class<?> implementation);
}
