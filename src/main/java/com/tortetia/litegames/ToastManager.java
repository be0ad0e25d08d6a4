/*
 * Shows one toast at a time through a lazily created singleton whose Handler runs on the main
 * looper. makeText posts a task that builds or reuses the toast and records how long it should
 * stay. show posts the actual display and then schedules hideRunnable after that delay;
 * hideRunnable cancels the toast and clears the reference. Both tasks go to the same main-thread
 * queue, so the build task runs before a show task posted after it.
 */
package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ToastManager {
    private static ToastManager instance = null;
    private int duration;
    private Handler handler;
    /**
     * Posted with a delay by show and removed by cancel; show removes it before posting again, so
     * only one hide is pending at a time.
     */
    private Runnable hideRunnable;
    private Toast toast;

    private ToastManager() {
        // Hide delay in ms. It is 3500 when duration 1 (Toast.LENGTH_LONG) is requested, else 2000.
        this.duration = 2000;
        this.handler = new Handler(Looper.getMainLooper());
        this.hideRunnable = new Runnable() {
            public void run() {
                if (ToastManager.this.toast != null) {
                    ToastManager.cancel();
                }
            }
        };
    }

    /**
     * Cancels the current toast, drops any pending hide, and clears the toast reference, so the
     * next makeText builds a new toast.
     */
    public static void cancel() {
        if (getInstance().toast != null) {
            getInstance().toast.cancel();
            getInstance().handler.removeCallbacks(getInstance().hideRunnable);
            getInstance().toast = null;
        }
    }

    private static synchronized ToastManager getInstance() {
        ToastManager toastManager;
        synchronized (ToastManager.class) {
            if (instance == null) {
                instance = new ToastManager();
            }
            toastManager = instance;
        }
        return toastManager;
    }

    @SuppressLint({"ShowToast"})
    private void showToast(final CharSequence sequence, final int duration) {
        this.handler.post(new Runnable() {
            public void run() {
                // Below level 17, an existing toast is reused by replacing its text. From 17 on,
                // the old toast is cancelled and a new one is created.
                if (EmuiVersion.getInstance().getApiLevel() < 17) {
                    if (ToastManager.this.toast != null) {
                        AppLogger2.logInfo("Toast", "mToast is not null, reset the last");
                        ToastManager.this.toast.setText(sequence);
                        return;
                    }
                } else if (ToastManager.this.toast != null) {
                    AppLogger2.logInfo("Toast", "mToast is not null, cancel the last");
                    ToastManager.this.toast.cancel();
                }
                // Uses the application context, not any context passed to makeText.
                ToastManager.this.toast = Toast.makeText(DeviceInfo2.getCompatContext(ApplicationWrapper.getInstance().getContext()), sequence, duration);
            }
        });
        // Set synchronously, before the posted task runs, so a show call that follows already uses
        // the new delay.
        if (1 == duration) {
            this.duration = 3500;
        } else {
            this.duration = 2000;
        }
    }

    public static ToastManager makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
        // The context is used only to resolve resId to a string.
        return makeText(context, context.getResources().getString(resId), duration);
    }

    public static ToastManager makeText(Context context, CharSequence sequence, int duration) {
        ToastManager toastManager = getInstance();
        toastManager.showToast(sequence, duration);
        return toastManager;
    }

    public static ToastManager makeText(CharSequence sequence, int duration) {
        ToastManager toastManager = getInstance();
        toastManager.showToast(sequence, duration);
        return toastManager;
    }

    public static void showResource(Context context, int resId) {
        makeText(context.getText(resId), 0).show();
    }

    public static void showText(CharSequence text) {
        makeText(text, 0).show();
    }

    public static void show(CharSequence text, int duration) {
        makeText(text, duration).show();
    }

    public static void showOnMainThread(final String text) {
        // A Handler on the main looper, driven by an empty message, runs the toast code on the
        // main thread whatever thread calls this.
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                ToastManager.makeText(ApplicationWrapper.getInstance().getContext(), text, 0).show();
                return true;
            }
        }).sendEmptyMessage(0);
    }

    public void show() {
        this.handler.post(new Runnable() {
            public void run() {
                if (ToastManager.this.toast != null) {
                    ToastManager.this.toast.show();
                } else {
                    AppLogger2.logError("Toast", "mToast is null");
                }
            }
        });
        // Removing the pending hide first means a repeated show restarts the hide timer, instead
        // of leaving an older timer to cut the new toast short.
        this.handler.removeCallbacks(this.hideRunnable);
        this.handler.postDelayed(this.hideRunnable, (long) this.duration);
    }
}
