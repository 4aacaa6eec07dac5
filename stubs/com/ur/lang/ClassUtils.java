// Stand-in for the maker's com.ur.lang library: instance tests against several classes.
package com.ur.lang;

public class ClassUtils {
    public static boolean isInstanceOfAny(Object subject, Iterable<Class<?>> classes) {
        if (subject == null) {
            return false;
        }
        for (Class<?> each : classes) {
            if (each.isInstance(subject)) {
                return true;
            }
        }
        return false;
    }
}
