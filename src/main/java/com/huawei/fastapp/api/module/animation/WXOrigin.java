/*
 * Turns a space-separated origin string into X and Y pivot tokens, then sets them as a view's
 * pivot point. Keywords left, right, top, bottom and center become percentages when the object is
 * built. setTarget must be called before applyOrigin, because applyOrigin does nothing while no
 * view is set. Percentages scale by the view's current size, "px" values go through QAViewUtils,
 * and bare numbers are used directly.
 */
package com.huawei.fastapp.api.module.animation;

import android.text.TextUtils;
import android.view.View;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAViewUtils;

/**
 * A utility class for the origin of pivot point on view.
 * The origin is consists of X and Y point values.
 * Especially developer could use left/right, center, top/bottom instead of valid ones.
 */
public class WXOrigin {
    private static final String TAG = "WXOrigin";
    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private static final String TOP = "top";
    private static final String BOTTOM = "bottom";
    private static final String CENTER = "center";
    private static final String HALF = "50%";
    private static final String ZERO = "0%";
    private static final String FULL = "100%";

    private String mX;
    private String mY;
    private View mView;

    public WXOrigin(String origin) {
        // A null or empty origin centers both axes at "50%". With only one token, mY stays null
        // and applyOrigin later skips the Y pivot.
        if (TextUtils.isEmpty(origin)) {
            mX = HALF;
            mY = HALF;
        } else {
            String[] strings = origin.split(" ");
            for (int i = 0; i < strings.length; i++) {
                if (i == 0) {
                    mX = strings[0];
                } else if (i == 1) {
                    mY = strings[1];
                } else {
                    // Tokens after the second are ignored apart from this log.
                    FastLogUtils.d(TAG, "Other cases.");
                }
            }

            // Only the keywords named for each axis are mapped: "left" on X becomes "0%", but
            // "top" given as the first token stays as-is. Other tokens, such as "30px", pass
            // through unchanged.
            if (LEFT.equals(mX)) {
                mX = ZERO;
            } else if (RIGHT.equals(mX)) {
                mX = FULL;
            } else if (CENTER.equals(mX)) {
                mX = HALF;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }

            if (TOP.equals(mY)) {
                mY = ZERO;
            } else if (BOTTOM.equals(mY)) {
                mY = FULL;
            } else if (CENTER.equals(mY)) {
                mY = HALF;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
    }

    /**
     * Applies the origin of animating view.
     *
     * @param instance the QASDKInstance
     */
    public void applyOrigin(QASDKInstance instance) {
        if (mView != null) {
            try {
                if (!TextUtils.isEmpty(mX)) {
                    if (mX.endsWith("%")) {
                        // Width is read at call time, so "25%" on a view 200 wide gives 25 / 100 *
                        // 200 = 50; a view not yet laid out gets pivot 0.
                        mView.setPivotX(Float.parseFloat(
                                mX.substring(0, mX.indexOf("%")))
                                / 100 * (mView.getWidth()));
                    } else if (mX.endsWith("px")) {
                        // Integer.parseInt rejects "12.5px", so that value is caught below and
                        // leaves pivot X unchanged.
                        float x = QAViewUtils.getRealPxByWidth(instance, Integer.parseInt(
                                mX.substring(0, mX.indexOf("px"))));
                        mView.setPivotX(x);
                    } else {
                        mView.setPivotX(Float.parseFloat(mX));
                    }
                }
            } catch (NumberFormatException e) {
                // A malformed X is only logged; Y is still parsed in its own try block.
                FastLogUtils.w("wxorigin", "parse x failed.");
            }

            try {
                if (!TextUtils.isEmpty(mY)) {
                    if (mY.endsWith("%")) {
                        mView.setPivotY(Float.parseFloat(
                                mY.substring(0, mY.indexOf("%")))
                                / 100 * (mView.getHeight()));
                    } else if (mY.endsWith("px")) {
                        // Y in px is also converted with getRealPxByWidth.
                        float y = QAViewUtils.getRealPxByWidth(instance, Integer.parseInt(
                                mY.substring(0, mY.indexOf("px"))));
                        mView.setPivotY(y);
                    } else {
                        mView.setPivotY(Float.parseFloat(mY));
                    }
                }
            } catch (NumberFormatException e) {
                FastLogUtils.w("wxorigin", "parse y failed.");
            }
        }
    }

    /**
     * Sets the view as the target of setting origin.
     */
    public void setTarget(View view) {
        mView = view;
    }
}
