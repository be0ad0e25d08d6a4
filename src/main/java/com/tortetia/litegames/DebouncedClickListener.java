package com.tortetia.litegames;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;
    /**
     * Starting at 0 means the first click always reaches the delegate, because it is far more than
     * 500 ms after time zero.
     */
    private long lastClickTime = 0;

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // the delegate only fires when more than 500 ms have passed since the previous click
        if (currentTime - lastClickTime > 500L) {
            delegate.onClick(view);
        }
        // This is updated on every click, whether or not the delegate fired.
        lastClickTime = currentTime;
    }
}
