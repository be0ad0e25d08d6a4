/*
 * Linear layout whose height, while the user is logged in, is forced to 3:4 of a screen dimension
 * minus the status bar height. In portrait that dimension is the measured width; in landscape it
 * is the shorter side of the display metrics. When logged out, or when no window manager is
 * available in landscape, it measures like a plain LinearLayout.
 */
package com.huawei.appgallery.usercenter.personal.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortetia.litegames.LoginStateHelper;
import com.tortetia.litegames.UiHelper;

public class PersonalHeadViewLinearLayout extends LinearLayout {


    public PersonalHeadViewLinearLayout(Context context) {
        super(context);
    }

    public PersonalHeadViewLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalHeadViewLinearLayout(Context context, @Nullable AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 横屏模式下，获取屏幕宽/高中较小那一个，以便3:4处理
     *
     * @return 横屏时的宽(高)
     */
    private int getSize() {
        // Stays -1 when the system service is not a WindowManager; onMeasure treats a non-positive
        // result as the cue to measure normally.
        int retSize = -1;
        Object such = getContext().getSystemService(Context.WINDOW_SERVICE);
        if (such instanceof WindowManager) {
            int width;
            int height;
            WindowManager windowManager = (WindowManager) such;

            final DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            retSize = Math.min(width, height);
        }
        return retSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 只在登录后，做特殊处理
        if (LoginStateHelper.isLoggedIn()) {
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                int width = MeasureSpec.getSize(widthMeasureSpec);
                // E.g. a width of 1080 gives 810, and with an 80px status bar the header is 730px
                // tall.
                int height = width * 3 / 4 - UiHelper.getStatusBarHeightByIdentifier();

                // The original height mode is kept so children measure against the derived height;
                // setMeasuredDimension then pins the final size whatever super computed.
                int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
                super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
                setMeasuredDimension(width, height);
                return;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int size = getSize();
                int height = size * 3 / 4 - UiHelper.getStatusBarHeightByIdentifier();
                // The height is computed before this check, but for a -1 size it is never used and
                // measuring falls through to the default path.
                if (size > 0) {
                    int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
                    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
                    return;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
