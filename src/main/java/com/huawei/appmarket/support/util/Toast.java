package com.huawei.appmarket.support.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Toast that may be made and shown from any thread: showing happens on the main thread, and a
 * new toast replaces the one still on screen.
 */
public final class Toast {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final Object LOCK = new Object();

    private static android.widget.Toast current;

    private final Context context;

    private final CharSequence text;

    private final int duration;

    private Toast(Context context, CharSequence text, int duration) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.text = text;
        this.duration = duration == android.widget.Toast.LENGTH_LONG
                ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT;
    }

    /**
     * @param duration 0 for a short toast, 1 for a long one.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return new Toast(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return new Toast(context, context.getString(resId), duration);
    }

    /**
     * Makes a toast over the application context.
     */
    public static Toast makeText(CharSequence text, int duration) {
        return new Toast(ApplicationWrapper.getInstance().getContext(), text, duration);
    }

    /**
     * Shows a short toast with the text, from any thread.
     */
    public static void showToMainUIThread(String text) {
        makeText(text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the toast on screen, if any.
     */
    public static void cancel() {
        runOnMain(() -> {
            synchronized (LOCK) {
                if (current != null) {
                    current.cancel();
                    current = null;
                }
            }
        });
    }

    public void show() {
        runOnMain(() -> {
            android.widget.Toast toast = android.widget.Toast.makeText(context, text, duration);
            synchronized (LOCK) {
                if (current != null) {
                    current.cancel();
                }
                current = toast;
            }
            toast.show();
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
