/*
 * Checks whether a URL begins with any entry of a fixed prefix list: one list holds scheme names,
 * the other holds a single full page address.
 */
package com.jaltavia.library.utils;

public class WebAddressUtils {
    private final static String[] acceptableSchemes = {
            "http:",
            "https:",
            "file:"
    };

    private final static String[] backGameSchemes = {
            "https://games.example/web/lobby/core/index.aspx"
    };

    /**
     * Returns true if the url's protocol is one of the accepted schemes.
     */
    public static boolean urlHasAcceptableScheme(String url) {
        return urlHasScheme(acceptableSchemes, url);
    }

    public static boolean urlHasBackGameScheme(String url) {
        return urlHasScheme(backGameSchemes, url);
    }

    private static boolean urlHasScheme(String[] schemes, String url) {
        if (url == null) {
            return false;
        }
        for (int i = 0; i < schemes.length; ++i) {
            if (url.startsWith(schemes[i])) {
                return true;
            }
        }
        return false;
    }
}
