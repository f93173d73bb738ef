// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: only the members this project calls.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/** The FrameLayout that wraps the registered content and stacks the current state view over it. */
public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> stateViews = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private View contentView;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    void setContentView(View content) {
        contentView = content;
        if (content != null) {
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    void addCallback(Callback callback) {
        callbacks.put(callback.getClass(), callback);
    }

    /** Must run on the main thread. */
    void show(Class<? extends Callback> type) {
        for (View v : stateViews.values()) {
            if (v.getParent() == this) removeView(v);
        }
        if (type == null || type == SuccessCallback.class) {
            if (contentView != null) contentView.setVisibility(VISIBLE);
            return;
        }
        Callback callback = callbacks.get(type);
        if (callback == null) {
            try {
                callback = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + type.getName(), e);
            }
            callbacks.put(type, callback);
        }
        View stateView = stateViews.get(type);
        if (stateView == null) {
            stateView = LayoutInflater.from(getContext()).inflate(callback.layoutId(), this, false);
            stateView.setOnClickListener(v -> {
                if (onReloadListener != null) onReloadListener.onReload(v);
            });
            stateViews.put(type, stateView);
        }
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (contentView != null) {
            contentView.setVisibility(callback.getSuccessVisible() ? VISIBLE : INVISIBLE);
        }
    }

    static ViewGroup.LayoutParams matchParent() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
