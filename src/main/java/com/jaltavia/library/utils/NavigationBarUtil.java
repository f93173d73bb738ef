package com.jaltavia.library.utils;

import android.view.View;
import android.view.Window;

public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    /**
     * Hides the navigation bar in sticky immersive mode: a swipe shows it for a moment and it
     * hides itself again.
     */
    public static void hideNavigationBar(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
