package com.tortetia.litegames;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Drops a broadcast that the callback finds the same as one received within the last second. An
 * accepted broadcast reaches the callback after 100 ms, on the main looper.
 */
public class NoRepeatBroadcastHelper {
    private static final long DELIVER_DELAY_MS = 100L;

    private static final long REPEAT_WINDOW_MS = 1000L;

    private final List<SafeIntent> recentIntents = new LinkedList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Decides which broadcasts are repeats and handles the others.
     */
    public interface Callback {
        boolean isSameIntent(SafeIntent left, SafeIntent right);

        void onReceiveNoRepeat(Context context, SafeIntent intent);
    }

    public void receive(final Context context, final SafeIntent intent, final Callback callback) {
        if (intent == null || callback == null) {
            return;
        }
        synchronized (recentIntents) {
            Iterator<SafeIntent> it = recentIntents.iterator();
            while (it.hasNext()) {
                if (callback.isSameIntent(it.next(), intent)) {
                    return;
                }
            }
            recentIntents.add(intent);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveNoRepeat(context, intent);
            }
        }, DELIVER_DELAY_MS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (recentIntents) {
                    recentIntents.remove(intent);
                }
            }
        }, REPEAT_WINDOW_MS);
    }
}
