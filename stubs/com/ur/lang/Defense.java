// Stand-in for the maker's com.ur.lang library: argument checks that throw IllegalArgumentException.
package com.ur.lang;

import java.util.Collection;

public class Defense {
    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isNull(Object value, String message) {
        if (value != null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isLength(Collection<?> values, int length) {
        if (values.size() != length) {
            throw new IllegalArgumentException("Expected " + length + " elements, got " + values.size());
        }
    }

    public static void sameLength(String first, String second, String message) {
        if (first.length() != second.length()) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void sameLength(Collection<?> first, double[] second, String message) {
        if (first.size() != second.length) {
            throw new IllegalArgumentException(message);
        }
    }
}
