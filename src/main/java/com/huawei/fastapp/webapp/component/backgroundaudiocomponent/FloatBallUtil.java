/*
 * Builds the WindowManager.LayoutParams for the two overlay windows. The ball's parameters
 * describe an application-level, non-focusable window of fixed size taken from dimension
 * resources, and come in two variants: top-start gravity or default gravity. The panel's
 * parameters describe a translucent window that fills its parent and is allowed to take focus.
 */
package com.huawei.fastapp.webapp.component.backgroundaudiocomponent;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.webapp.R;

/**
 * FloatBallUtil
 */
public class FloatBallUtil {

    /**
     * get layout params
     *
     * @param context context
     * @param isWrap whether the gravity is left unset
     * @return params
     */
    private static WindowManager.LayoutParams getLayoutParams(Context context, boolean isWrap) {
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE leaves key input with the activity, NOT_TOUCH_MODAL passes touches outside
        // the ball to windows behind it, and LAYOUT_NO_LIMITS lets x and y place the window partly
        // off screen.
        mLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Only the non-wrap variant pins the window to the top-start corner; the wrap variant
        // leaves gravity at its default.
        if (!isWrap) {
            mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        }
        // These are the same dimensions FloatBallView uses as its docked size.
        int background_width = context.getResources().getDimensionPixelSize(R.dimen.webapp_float_ball_background_width);
        int background_height = context.getResources().getDimensionPixelSize(R.dimen.webapp_float_ball_background_height);
        mLayoutParams.width = background_width;
        mLayoutParams.height = background_height;
        return mLayoutParams;
    }

    /**
     * Full screen params.
     *
     * @return fullScreen params
     */
    public static WindowManager.LayoutParams getFullScreenLayoutParams() {
        // FLAG_NOT_FOCUSABLE is absent here, so the panel window can take focus and receive the
        // key events that FloatBallFullScreenView handles for the back key.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }

    /**
     * Layout params without gravity.
     *
     * @param context context
     * @return params
     */
    public static WindowManager.LayoutParams getWrapLayoutParams(Context context) {
        // FloatBallManager passes these when it adds or re-adds the ball window.
        return getLayoutParams(context, true);
    }

    /**
     * Layout params anchored at the top start.
     *
     * @param context context
     * @return params
     */
    public static WindowManager.LayoutParams getLayoutParams(Context context) {
        // FloatBallView keeps these as its own position state for every move.
        return getLayoutParams(context, false);
    }
}
