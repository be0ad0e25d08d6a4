/*
 * Focus listener that first passes each change to an optional delegate listener, then tells a
 * callback whether focus was gained or lost.
 */
package com.huawei.flexiblelayout.css.action.impl.focus;

import android.view.View;

/**
 * Wraps an existing focus listener and forwards focus changes to a callback.
 */
public class FocusChangeWrapper implements View.OnFocusChangeListener {
    private final FocusCallback callback;

    private View.OnFocusChangeListener delegate;

    public FocusChangeWrapper(FocusCallback callback) {
        this.callback = callback;
    }

    public void setDelegate(View.OnFocusChangeListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reads the field once, so a concurrent setDelegate cannot change it between the null
        // check and the call.
        View.OnFocusChangeListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onFocusChange(v, hasFocus);
        }
        // With a null callback, only the delegate is notified.
        if (callback != null) {
            if (hasFocus) {
                callback.onFocusGained();
            } else {
                callback.onFocusLost();
            }
        }
    }

    public interface FocusCallback {
        void onFocusLost();

        void onFocusGained();
    }
}
