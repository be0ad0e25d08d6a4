/*
 * Runnable that writes "GL Opt: Disabled" into a text view reached through the holder's fields,
 * doing nothing when that view is null.
 */
package com.tortetia.litegames;

import android.widget.TextView;

import org.cocos2dx.lib.O000000000;

public final class DisableGlOptRunnable implements Runnable {
    public final O000000000 holder;

    public DisableGlOptRunnable(O000000000 holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        TextView statusView = this.holder.b.m;
        if (statusView != null) {
            statusView.setText("GL Opt: Disabled");
        }
    }
}
