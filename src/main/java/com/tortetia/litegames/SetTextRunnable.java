/*
 * When run, puts the stored text into the TextView reached through its owner, and skips the update
 * when that view is null.
 */
package com.tortetia.litegames;

import android.widget.TextView;

import org.cocos2dx.lib.O000000000;

public final class SetTextRunnable implements Runnable {
    public final O000000000 owner;
    public final String text;

    public SetTextRunnable(O000000000 owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        TextView textView = owner.b.l;
        if (textView != null) {
            textView.setText(text);
        }
    }
}
