package com.tortetia.litegames;

import android.widget.TextView;

import org.cocos2dx.lib.O000000000;

/**
 * Runnable that sets a text on the TextView held by the target, if that view is still present
 */
public final class TextUpdateRunnable implements Runnable {
    /**
     * Holder of the Android TextView to update
     */
    public final O000000000 target;
    /**
     * The text to use in TextView in the {@link #run()} method
     */
    public final String text;

    /**
     * The constructor to create the Runnable
     *
     * @param target Holder of the Android TextView to update
     * @param text   The Java String to set as the text in the {@link #run} method
     **/
    public TextUpdateRunnable(O000000000 target, final String text) {
        this.target = target;
        this.text = text;
    }

    /**
     * Post this to the main thread, because views may only be changed on the thread that owns
     * them. target must not be null.
     */
    @Override
    public final void run() {
        final TextView tv = target.b.p;

        // There's a small chance tv might have been nulled, so grab a reference and be safe
        if (tv != null) {
            tv.setText(text);
        }
    }
}
