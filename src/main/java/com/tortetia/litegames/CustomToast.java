/*
 * Keeps one shared Android Toast behind a lazily created singleton, so each new message reuses or
 * replaces it instead of stacking toasts. makeText calls showToast, which posts the toast's
 * creation to the main looper. show posts the display to the same handler, so it runs after any
 * creation posted earlier, and then schedules hideRunnable to cancel the toast after duration
 * milliseconds. cancelToast cancels the toast, drops any pending hide and clears the field, so the
 * next showToast builds a fresh toast.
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

public class CustomToast {
    private static CustomToast instance;
    private Toast toast;
    /**
     * Delay in milliseconds before hideRunnable runs; showToast raises it to 3500 when LENGTH_LONG
     * is requested.
     */
    private int duration = 2000;
    /**
     * Bound to the main looper, so toast creation, display and hiding run on the UI thread
     * whatever thread calls in.
     */
    private Handler handler =new Handler(Looper.getMainLooper());
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                cancelToast();
            }
        }
    };

    /**
     * Removing the pending hideRunnable keeps an old timer from cancelling a later toast; nulling
     * the field makes the next showToast create a new toast instead of reusing this one.
     */
    public static void cancelToast(){
        if (getInstance().toast != null) {
            getInstance().toast.cancel();
            getInstance().handler.removeCallbacks(getInstance().hideRunnable);
            getInstance().toast = null;
        }
    }

    /**
     * Synchronized so threads calling at the same time get the same instance.
     */
    private static synchronized CustomToast getInstance() {
        if (instance == null) {
            instance = new CustomToast();
        }
        return instance;
    }

    @SuppressLint("ShowToast")
    private void showToast(final CharSequence text, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On newer EMUI or SDK versions the previous toast is cancelled and a new one is
                // made; on older ones an existing toast only has its text replaced and is reused.
                if (EmuiVersionProvider.getInstance().getEmuiVersion() >= 17 || EmuiVersionProvider.getInstance().getSdkVersion() >= 33) {
                    if(toast != null){
                        TimeLogHolder.LOG.i("Toast", "mToast is not null, cancel the last");
                        toast.cancel();
                    }
                } else if (toast != null) {
                    TimeLogHolder.LOG.i("Toast", "mToast is not null, reset the last");
                    toast.setText(text);
                    return;
                }
                toast = Toast.makeText(EmuiVersionProvider.wrapContext(ApplicationWrapper.getInstance().getContext()), text, duration);
            }
        });
        // Runs on the caller's thread at once, not inside the posted runnable.
        if (Toast.LENGTH_LONG == duration) {
            this.duration = 3500;
        }
    }
    public static CustomToast makeText(Context context, int resId, int duration)
            throws Resources.NotFoundException {
        return makeText(context, context.getResources().getString(resId), duration);
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        CustomToast result = getInstance();
        result.showToast(text, duration);
        return result;
    }
    //在主线程展示短时Toast
    public static void showMessage(final String message) {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                makeText(ApplicationWrapper.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
                return true;
            }
        }).sendEmptyMessage(0);
    }
    public void show() {
        //切换线程，防止在线程中调用该方法出错
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.show();
                } else {
                    TimeLogHolder.LOG.e("Toast", "mToast is null");
                }
            }
        });
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, duration);
    }
}
