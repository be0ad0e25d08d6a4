/*
 * Shows short text notices as overlay windows added directly to the WindowManager, one at a time
 * and in call order. show builds a ToastBean (inflated view, layout params, display time in ms)
 * through createToast and queues it. A show message pops the next bean and adds its view only
 * while nothing is on screen. A delayed dismiss message then removes that view, clears isToasting
 * and posts another show message to drain the queue. The queue and the flag are shared by the
 * public methods and the handler, and subclasses change only how createToast builds the bean.
 */
package com.huawei.gamebox.plugin.gameservice.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.buoybase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedList;
import java.util.Queue;

public class BuoyToast {
    public static final int LENGTH_LONG = 1;
    public static final int LENGTH_SHORT = 0;
    private static final String TAG = "BuoyToast";
    private static final int MSG_WHAT_SHOW = 1;
    private static final int MSG_WHAT_DISMISS = 3;
    private static final int LONG_DELAY = 3500;
    private static final int SHORT_DELAY = 2000;
    private static BuoyToast instance;
    protected Context mContext = ApplicationWrapper.getInstance().getContext();
    private Queue<ToastBean> toastBeens = new LinkedList<>();
    /**
     * True from the moment a view is added until its dismiss message runs, so extra show messages
     * cannot put a second view on screen.
     */
    private boolean isToasting = false;

    protected BuoyToast() {
    }

    /**
     * Created lazily and synchronized, so one BuoyToast exists; GameToast keeps a separate
     * instance with its own queue and handler.
     */
    public static synchronized BuoyToast getInstance() {
        if (instance == null) {
            instance = new BuoyToast();
        }
        return instance;
    }

    /**
     * Drops queued toasts only; a toast already on screen still has a pending dismiss message and
     * is removed when it fires.
     */
    public void clear() {
        if (toastBeens != null) {
            toastBeens.clear();
        }
    }

    protected ToastBean createToast(String text, int time) {
        //添加浮标toast
        View toastView = LayoutInflater.from(mContext).inflate(R.layout.toast_buoy_layout, null);
        TextView textView = toastView.findViewById(R.id.buoy_toast);
        textView.setText(text);

        // 设置类型
        int type = 0;
        // From Android O, app-added overlay windows use TYPE_APPLICATION_OVERLAY instead of
        // TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // These flags keep the notice from taking focus or touches, so input still reaches the
        // window below, and lay it out against the full screen.
        WindowManager.LayoutParams smallMl = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);

        int maxWidth = 0;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            smallMl.gravity = Gravity.BOTTOM;
            smallMl.y = mContext.getResources().getDimensionPixelSize(R.dimen.buoy_toast_bottom);
            maxWidth = mContext.getResources().getDimensionPixelSize(R.dimen.buoy_toast_por_maxwidth)
                    - mContext.getResources().getDimensionPixelSize(R.dimen.margin_xl);
        } else {
            smallMl.gravity = Gravity.BOTTOM;
            // With only BOTTOM gravity the window is centred horizontally, so this shift by a
            // quarter width centres it in the left half; for example, a width of 2400 gives x =
            // -600, and maxWidth becomes 1200 minus both margins.
            smallMl.x = -(ScreenUiHelper.getScreenWidth(mContext) / 4);
            smallMl.y = mContext.getResources().getDimensionPixelSize(R.dimen.buoy_toast_bottom);
            maxWidth = ScreenUiHelper.getScreenWidth(mContext) / 2
                    - mContext.getResources().getDimensionPixelSize(R.dimen.buoy_toast_margin)
                    - mContext.getResources().getDimensionPixelSize(R.dimen.margin_xl);
        }
        textView.setMaxWidth(maxWidth);
        textView.setText(text);
        ToastBean toastBean = new ToastBean();
        toastBean.setParams(smallMl);
        toastBean.setTime(time);
        toastBean.setToastView(toastView);
        return toastBean;
    }

    public void show(String text) {
        show(text, LENGTH_SHORT);
    }

    public void show(String text, int time) {
        // Any value other than LENGTH_LONG falls to SHORT_DELAY, so show(text, 1) lasts 3500 ms
        // and show(text, 0) or show(text, 5) lasts 2000 ms.
        ToastBean toastBean = createToast(text, time == LENGTH_LONG ? LONG_DELAY : SHORT_DELAY);
        // LinkedList.offer always returns true, so every call posts a show message; while a toast
        // is up that message does nothing, and the dismiss path reaches this one later.
        if (toastBeens.offer(toastBean)) {
            mHandler.sendEmptyMessage(MSG_WHAT_SHOW);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SHOW:
                    if (isToasting == false) {
                        ToastBean toastBean = toastBeens.poll();
                        if (toastBean != null) {
                            isToasting = true;
                            // A failed addView is only logged; the dismiss is still scheduled, so
                            // isToasting resets after the delay and the queue keeps moving.
                            try {
                                ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                                        .addView(toastBean.getToastView(), toastBean.getParams());
                            } catch (Exception e) {
                                HiAppLog.e(TAG, "addView exception", e);
                            }

                            Message dismiss = new Message();
                            dismiss.what = MSG_WHAT_DISMISS;
                            dismiss.obj = toastBean;
                            mHandler.sendMessageDelayed(dismiss, toastBean.getTime());
                        }
                    }
                    break;
                case MSG_WHAT_DISMISS:
                    ToastBean toastBean = (ToastBean) msg.obj;
                    if (toastBean != null) {
                        try {
                            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                                    .removeViewImmediate(toastBean.getToastView()); //立即删除
                        } catch (Exception e) {
                            HiAppLog.e(TAG, "removeViewImmediate exception", e);
                        }
                    }
                    // Cleared even when removal failed or obj was null; the new show message then
                    // pulls the next queued toast, if there is one.
                    isToasting = false;
                    mHandler.sendEmptyMessage(MSG_WHAT_SHOW);
                    break;
                default:
                    isToasting = false;
                    break;
            }
        }
    };

    /**
     * Holds one queued notice: its view, its layout params and its on-screen time in milliseconds,
     * filled by createToast and read by the handler.
     */
    public static class ToastBean {
        private View toastView;
        private WindowManager.LayoutParams params;
        private long time;

        public WindowManager.LayoutParams getParams() {
            return params;
        }

        public long getTime() {
            return time;
        }

        public View getToastView() {
            return toastView;
        }

        public void setParams(WindowManager.LayoutParams params) {
            this.params = params;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setToastView(View toastView) {
            this.toastView = toastView;
        }

        @Override
        public String toString() {
            return "ToastBean{" + "toastView=" + toastView + ", params=" + params + ", time=" + time + '}';
        }
    }
}
