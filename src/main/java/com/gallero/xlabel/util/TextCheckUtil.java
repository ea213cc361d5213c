package com.gallero.xlabel.util;

public class TextCheckUtil {
    /** A password: 6 to 30 letters, digits or ASCII symbols, with a letter and a digit among them. */
    public static boolean isPasswordInfo(String text) {
        return text != null && text.matches("(?=.*[A-Za-z])(?=.*[0-9])[!-~]{6,30}");
    }
}
