// Stand-in for the maker's com.ur.lang library: string tests, handed on to commons-lang3.
package com.ur.lang;

public class StringUtils {
    public static boolean isNullOrEmpty(String text) {
        return org.apache.commons.lang3.StringUtils.isEmpty(text);
    }

    public static boolean isNullOrOnlyWhitespace(String text) {
        return org.apache.commons.lang3.StringUtils.isBlank(text);
    }

    public static boolean equalsAny(String text, String... candidates) {
        return org.apache.commons.lang3.StringUtils.equalsAny(text, candidates);
    }

    public static String joinStringsWith(String separator, String... parts) {
        return String.join(separator, parts);
    }
}
