package com.elrotec.framework.utils;

public final class StringUtil {

    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    /**
     * True for a non-empty run of decimal digits, so "007" counts and "-1" or "1.0" do not.
     */
    public static boolean isNumber(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Only ASCII digits pass; digits from other scripts are rejected.
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    private StringUtil() {
        // unused constructor
    }
}
