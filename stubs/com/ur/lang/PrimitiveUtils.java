// Stand-in for the maker's com.ur.lang library: parsing and clamping of primitives.
package com.ur.lang;

import java.util.Arrays;

public class PrimitiveUtils {
    /** Accepts ',' as well as '.' as the decimal sign; throws NumberFormatException otherwise. */
    public static double parseDouble(String text) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    public static double parseDouble(String text, double defaultValue) {
        try {
            return parseDouble(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static <T extends Enum<T>> T parseEnum(String name, Class<T> type, T defaultValue) {
        if (name == null) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(type, name.trim());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static <T> T[] initArray(T[] array, T value) {
        Arrays.fill(array, value);
        return array;
    }

    public static int between(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The leader's text when the leader is a number lower than the follower, otherwise null. */
    public static String moveNumberIfLower(String leader, String follower) {
        try {
            return parseDouble(leader) < parseDouble(follower) ? leader : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
