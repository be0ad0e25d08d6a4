/*
 * Keeps one process-wide toast that is built and shown through a handler on the main looper and
 * hidden by a delayed task. Callers chain makeText(...).show(): makeText posts the build and sets
 * the hide delay, show posts the display and reschedules the hide, and cancelToast clears the
 * shared toast field.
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

/**
 * a single shared toast that is shown on the main thread and hidden after its duration
 */

public class SafeToast {

    private static SafeToast instance;

    private Toast toast;

    /**
     * Hide delay in milliseconds, written by showToastInternal and read by show.
     */
    private int duration = 2000;

    private Handler handler = new Handler(Looper.getMainLooper());

/*
 * +<p>Description: hide the toast</p>   +   +
*/

    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (null != toast) {
                SafeToast.cancelToast();
            }
        }
    };

/*
 * +<p>Description: cancel the toast message</p>   +   +
*/

    public static void cancelToast() {
        if (null != getInstance().toast) {
            getInstance().toast.cancel();
            // Removing the pending hide task keeps it from running after the toast is cleared.
            getInstance().handler.removeCallbacks(getInstance().hideTask);
            getInstance().toast = null;
        }
    }

    private static synchronized SafeToast getInstance() {
        if(null == instance) {
            instance = new SafeToast();
        }
        return instance;
    }

/*
 * +<p>Description: build the toast</p>   + <p>param: text</p>   + <p>param: length Toast.Duration</p>   +  +
*/

    @SuppressLint("ShowToast")
    private void showToastInternal(final CharSequence text, final int length) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // At or above these EMUI or Magic versions the old toast is cancelled and
                // replaced. Below them an existing toast only gets the new text and keeps its old
                // length.
                if (DeviceInfo2.getInstance().getEmuiSdkInt() >= 17 || DeviceInfo2.getInstance().getMagicSdkInt() >= 33) {
                    if (null != toast) {
                        AudioKit.INSTANCE.i("Toast", "mToast is not null, cancel the last");
                        toast.cancel();
                    }
                } else {
                    if (null != toast) {
                        AudioKit.INSTANCE.i("Toast", "mToast is not null, reset the last");
                        toast.setText(text);
                        return;
                    }
                }
                toast = Toast.makeText(DeviceInfo2.getCompatContext(ApplicationWrapper.getInstance().getContext()), text, length);
            }
        });
        // Set at once on the calling thread: length 1 (Toast.LENGTH_LONG) hides after 3500 ms, and
        // any other value hides after 2000 ms.
        if(1 == length) {
            this.duration = 3500;
        } else {
            this.duration = 2000;
        }
    }

    public static SafeToast makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
        return makeText(context, context.getResources().getString(resId), duration);
    }

    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        SafeToast t = SafeToast.getInstance();
        t.showToastInternal(text, duration);
        return t;
    }

/*
 * +<p>Description: show the toast in the main thread</p>   +  +
*/

    public static void showOnMainThread(final String text) {
        // The empty message makes the build and show run on the main thread even when this is
        // called from another thread.
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                makeText(ApplicationWrapper.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
                return true;
            }
        }).sendEmptyMessage(0);
    }

/*
 * +<p>Description: show the toast with the set duration</p>   +  +
*/

    public void show() {
        // Posted after the build that makeText posted on the same handler, so it sees that toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != toast) {
                    toast.show();
                } else {
                    AudioKit.INSTANCE.e("Toast", "mToast is null");
                }
            }
        });
        // Rescheduling restarts the timer, so repeated shows hide duration ms after the latest
        // call.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, duration);
    }
}
