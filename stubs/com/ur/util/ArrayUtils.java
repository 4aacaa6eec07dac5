// Stand-in for the maker's com.ur.util library: array look-ups, handed on to commons-lang3.
package com.ur.util;

public class ArrayUtils {
    @SafeVarargs
    public static <T> boolean contains(T element, T... array) {
        return org.apache.commons.lang3.ArrayUtils.contains(array, element);
    }

    public static <T> boolean isNullOrEmpty(T[] array) {
        return org.apache.commons.lang3.ArrayUtils.isEmpty(array);
    }
}
