/*
 * Rotates a container view to counter the display rotation. A lazily created singleton maps the
 * display rotation to an angle and checks for portrait orientation. It also rotates a view while
 * shifting and resizing it so it stays in place. applyRotation reads the view's current rotation
 * and size before changing anything, so the sizes it uses are those from the last layout pass.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 手机横竖屏旋转工具类
 */
public class ScreenRotationHelper {
    private static final Object LOCK = new Object();

    private static ScreenRotationHelper instance;

    private ScreenRotationHelper() {
    }

    /**
     * 获取单例
     *
     * @return ScreenRotationHelper
     */
    public static ScreenRotationHelper getInstance() {
        // Creation and the null check both happen under LOCK, so concurrent first calls share one
        // instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ScreenRotationHelper();
            }
        }
        return instance;
    }

    private int getDisplayRotation(@NotNull Activity context) {
        return context.getWindowManager().getDefaultDisplay().getRotation();
    }

    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 获取当前容器旋转角度
     *
     * @param context Activity
     * @return 当前容器旋转角度
     */
    public float getRotationAngle(@NotNull Activity context) {
        float angle;

        // ROTATION_90 maps to 270 and ROTATION_270 to 90; ROTATION_0 and ROTATION_180 both give 0.
        switch (getDisplayRotation(context)) {
            case Surface.ROTATION_90:
                // 逆时针旋转为横屏
                angle = 270;
                break;
            case Surface.ROTATION_270:
                // 顺时针旋转为横屏
                angle = 90;
                break;
            default:
                angle = 0;
                break;
        }

        return angle;
    }

    /**
     * 是否为竖屏模式
     *
     * @param context activity
     * @return 是否为竖屏
     */
    public boolean isPortrait(Context context) {
        // Any missing piece yields false, so false does not by itself mean landscape.
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * View 旋转
     *
     * @param view 要旋转的View
     * @param angleBy 旋转角度
     */
    public void applyRotation(View view, float angleBy) {
        if (view == null) {
            return;
        }

        float currentAngle = view.getRotation();
        // Angles within 0.001 of the current rotation return early, leaving translation and layout
        // untouched.
        if (Math.abs(angleBy - currentAngle) > 0.001) {
            view.setRotation(angleBy);
        } else {
            return;
        }

        // 容器宽高
        int containerWidth = view.getWidth();
        int containerHeight = view.getHeight();
        // 容器 Translation 间距
        float x = 0;
        float y = 0;

        // currentAngle was read before setRotation. Going back to 0, or turning by a multiple of
        // 180 to an upright angle, clears the offset.
        if (angleBy == 0 || (Math.abs(currentAngle - angleBy) % 180 == 0f && angleBy % 180 == 0)) {
            // 偏移量重置
            view.setTranslationX(x);
            view.setTranslationY(y);
        } else {
            // Only a move from an upright to a sideways angle sets an offset. For a view 1080 wide
            // and 1920 high, y comes from height minus width (840) and x from width minus height
            // (-840), or from 840 in right-to-left locales. Moves such as 90 to 270 keep the
            // existing offset.
            if (angleBy % 180 != 0 && currentAngle % 180 == 0) {
                y = PreciseMathUtils.divideIntByFloat(containerHeight - containerWidth, 2f);
                if (isRtl()) {
                    x = PreciseMathUtils.divideIntByFloat(containerHeight - containerWidth, 2f);
                } else {
                    x = PreciseMathUtils.divideIntByFloat(containerWidth - containerHeight, 2f);
                }
                view.setTranslationX(x);
                view.setTranslationY(y);
            } else {
                FastLogUtils.d("do not need change");
            }
        }

        // 根据旋转角度调整容器宽高
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // Width and height swap only when the turn changes between upright and sideways, using
            // the size read before rotating, so 1080x1920 becomes 1920 wide and 1080 high.
            if ((angleBy % 180.0f != 0) != (currentAngle % 180.0f != 0)) {
                layoutParams.height = containerWidth;
                layoutParams.width = containerHeight;
            } else {
                layoutParams.height = containerHeight;
                layoutParams.width = containerWidth;
            }
        }
        // 重新布局
        view.requestLayout();
    }
}
