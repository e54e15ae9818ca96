package com.alvelix.plugin.utility;

public class ParseUtils {
    /**
     * True for null, empty or white space only.
     */
    public static boolean isBlankString(String str) {
        return str == null || str.trim().isEmpty();
    }
}
