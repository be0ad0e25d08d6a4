/*
 * Lays out every notice the same way whatever the orientation: bottom-centred, raised by the
 * buoy_toast_bottom dimension, with text capped at the portrait maximum width minus margin_xl. It
 * inherits the queue, handler and timing of BuoyToast, but its own getInstance keeps a separate
 * singleton, so its notices queue apart from those of BuoyToast.getInstance().
 */
package com.huawei.gamebox.plugin.gameservice.manager;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.appgallery.buoybase.R;

public class GameToast extends BuoyToast {
    private static GameToast instance;

    protected GameToast() {
    }

    /**
     * Declared to return BuoyToast but builds a GameToast, so show calls reach the overriding
     * createToast below.
     */
    public static synchronized BuoyToast getInstance() {
        if (instance == null) {
            instance = new GameToast();
        }
        return instance;
    }

    @Override
    protected ToastBean createToast(String text, int time) {
        //添加浮标toast
        View toastView = LayoutInflater.from(mContext).inflate(R.layout.toast_buoy_layout, null);
        TextView textView = toastView.findViewById(R.id.buoy_toast);
        int maxWidth = mContext.getResources().getDimensionPixelSize(R.dimen.buoy_toast_por_maxwidth)
                - mContext.getResources().getDimensionPixelSize(R.dimen.margin_xl);
        textView.setMaxWidth(maxWidth);
        textView.setText(text);

        // 设置类型
        int type = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // Same window type and flags as the parent: no focus, no touches, laid out against the
        // full screen.
        WindowManager.LayoutParams smallMl = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);
        smallMl.gravity = Gravity.BOTTOM;
        smallMl.y = mContext.getResources().getDimensionPixelSize(R.dimen.buoy_toast_bottom);
        ToastBean toastBean = new ToastBean();
        toastBean.setParams(smallMl);
        toastBean.setTime(time);
        toastBean.setToastView(toastView);
        return toastBean;

    }
}
