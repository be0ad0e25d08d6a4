package com.tortetia.litegames;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Posts a {@link Runnable} as a {@link Message} callback to the main looper.
 */
public class MessagePoster {

    /**
     * Bound to the main looper, so listeners run on the main thread whichever thread posts.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable listener) {
        // The listener becomes the message's callback and runs in place of handleMessage.
        Message msg = Message.obtain(handler, listener);
        msg.what = 1;
        msg.sendToTarget();
    }
}
