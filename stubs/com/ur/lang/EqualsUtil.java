// Stand-in for the maker's com.ur.lang library: null-safe equality.
package com.ur.lang;

import java.util.Objects;

public class EqualsUtil {
    public static boolean equals(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean equalsOneOf(Object value, Object... candidates) {
        for (Object each : candidates) {
            if (Objects.equals(value, each)) {
                return true;
            }
        }
        return false;
    }
}
