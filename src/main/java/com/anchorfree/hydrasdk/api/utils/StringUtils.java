/*
 * Uppercases the first character of a string and leaves the rest as it is.
 */
package com.anchorfree.hydrasdk.api.utils;

@SuppressWarnings("WeakerAccess")
public final class StringUtils {

    public static String capitalize(String s) {
        // Null or empty input gives an empty string, never null.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            // For example, "acme x1" becomes "Acme x1". Input that already starts uppercase, or
            // with a non-letter, comes back as the same instance.
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

}
