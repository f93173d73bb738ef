/*
 * Resizes an activity's content view when the soft keyboard opens or closes, by measuring the
 * visible window frame on each global layout pass. One static instance is bound to the last
 * activity given to getInstance. addLayoutListener starts the resizing and removeLayoutListener
 * stops it. The constructor expects android.R.id.content to be a FrameLayout with at least one
 * child.
 */
package com.torbedex.app.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import timber.log.Timber;

public class WebViewEditTextHelper {
    private static WebViewEditTextHelper instance;
    private final Activity owner;
    private View contentView;
    private int lastUsableHeight;
    private FrameLayout.LayoutParams contentLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private WebViewEditTextHelper(Activity activityOwner) {
        owner = activityOwner;
        FrameLayout content = (FrameLayout) activityOwner.findViewById((android.R.id.content));
        contentView = content.getChildAt(0);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // The method reference is stored once so that removeLayoutListener passes the same object
        // addLayoutListener registered; a fresh method reference would not match it.
        layoutListener = this::onGlobalLayout;
    }

    private int computeUsableHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // This is the bottom edge of the visible frame, so it drops when the keyboard covers the
        // lower part of the window.
        return rect.bottom;
    }

    public static WebViewEditTextHelper getInstance(Activity owner) {
        // One instance per activity: a new owner (a new IndexActivity, e.g. after the system ended
        // the old one; a turn of the device keeps it) gets a new instance on its own content view.
        if (null == instance || instance.owner != owner) {
            synchronized (WebViewEditTextHelper.class) {
                instance = new WebViewEditTextHelper(owner);
            }
        }
        return instance;
    }

    // Shrinks the content view while the soft keyboard covers more than a quarter of the root view
    private void onGlobalLayout() {
        int usableHeightNow = computeUsableHeight();
        Timber.tag("FSHelper").d("\ud83d\udcd0usableHeightNow : %s", usableHeightNow);
        // lastUsableHeight starts at 0, so the first pass with a nonzero height resizes. Later
        // passes with an unchanged height skip the resize and the requestLayout it would cause.
        if (usableHeightNow != lastUsableHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeightNow;
            Timber.tag("FSHelper").d("\u2702\ufe0fdiff : %s" , heightDifference);
            // Example: a root of 2000 px with usable 1200 gives a difference of 800, above 500, so
            // the height becomes 1200; usable 1900 gives 100 and restores 2000.
            if (heightDifference > (rootViewHeight / 4)) {
                Timber.tag("FSHelper").d("\u2b06\u2b06\u2b06 \ufe0fkeyboard visible");
                contentLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                Timber.tag("FSHelper").d("\u2b07\u2b07\u2b07 \ufe0fkeyboard hidden");
                contentLayoutParams.height = rootViewHeight;
            }

            contentView.requestLayout();
            lastUsableHeight = usableHeightNow;
        }
    }

    public void removeLayoutListener() {
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    public void addLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
