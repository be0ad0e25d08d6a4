package com.tortetia.litegames;

import android.widget.TextView;

import org.cocos2dx.lib.O000000000;

/**
 * Sets the given text on the holder's text view, if it exists.
 */
public final class SetTextRunnable2 implements Runnable {
    /**
     * Both fields are final, so the text is fixed when the runnable is built.
     */
    public final O000000000 holder;
    public final String text;
    public SetTextRunnable2( O000000000 holder, String text) {
        this.holder = holder;
        this.text = text;
    }
    @Override
    public final void run() {
        // If the view is absent, the text is dropped without error.
        TextView textView = this.holder.b.o;
        if (textView != null) {
            textView.setText(this.text);
        }
    }
}
