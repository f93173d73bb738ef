// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: only the members this project calls.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/** Wraps an Activity's content or a View in a LoadLayout and hands back a LoadService to switch states. */
public class LoadSir {
    private static volatile LoadSir defaultInstance;

    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = new ArrayList<>(builder.callbacks);
        defaultCallback = builder.defaultCallback;
    }

    public static LoadSir getDefault() {
        if (defaultInstance == null) {
            synchronized (LoadSir.class) {
                if (defaultInstance == null) defaultInstance = new LoadSir(new Builder());
            }
        }
        return defaultInstance;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * @param target an Activity (its content view is wrapped) or a View (it is replaced in its
     *               parent, if any, by the wrapping layout)
     */
    @SuppressWarnings("rawtypes")
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View content;
        ViewGroup parent;
        int index = 0;
        ViewGroup.LayoutParams params = LoadLayout.matchParent();
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildCount() > 0 ? parent.getChildAt(0) : null;
        } else if (target instanceof View) {
            content = (View) target;
            parent = content.getParent() instanceof ViewGroup ? (ViewGroup) content.getParent() : null;
        } else {
            throw new IllegalArgumentException("target must be an Activity or a View: " + target);
        }
        ViewGroup.LayoutParams original = content != null ? content.getLayoutParams() : null;
        if (original != null) params = original;
        if (parent != null && content != null) {
            index = parent.indexOfChild(content);
            parent.removeViewAt(index);
        }
        LoadLayout layout = new LoadLayout(content != null ? content.getContext() : parent.getContext(), onReloadListener);
        layout.setContentView(content);
        for (Callback c : callbacks) layout.addCallback(c);
        if (parent != null) parent.addView(layout, index, params);
        else if (original != null) layout.setLayoutParams(original);
        LoadService<Object> service = new LoadService<>(layout);
        if (defaultCallback != null) service.showCallback(defaultCallback);
        return service;
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        /** Makes this configuration the one getDefault() returns. */
        public void commit() {
            defaultInstance = new LoadSir(this);
        }
    }
}
