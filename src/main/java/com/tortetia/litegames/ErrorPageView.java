package com.tortetia.litegames;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The page that the loader shows in place of the app while it loads or after loading failed. It
 * holds the views that the host's card view factory puts in it.
 */
public class ErrorPageView extends FrameLayout {
    public ErrorPageView(Context context) {
        super(context);
    }

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
