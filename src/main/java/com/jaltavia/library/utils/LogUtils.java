/*
 * Static logging hooks with empty bodies, so every call does nothing.
 */
package com.jaltavia.library.utils;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String format, Object... params) {
    }

    public static void e(String tag, Throwable t) {
    }
}
