/*
 * Stand-in for the app maker's base library (com.library.base), which is not served.
 */
package com.library.base.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The number in s, or 0 when s is not a whole number. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
