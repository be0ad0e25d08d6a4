/*
 * Holds a transform origin as two strings and turns them into pivot coordinates on a view. The
 * constructor splits the text on spaces, maps keywords to percentages and keeps other tokens as
 * written. setView must supply the host view before applyPivot. applyPivot converts each axis from
 * a percentage of the view size, a px length or a plain number.
 */
package com.huawei.fastapp.api.module.animation;

import android.text.TextUtils;
import android.view.View;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAViewUtils;

/**
 * QAOrigin for setting View animation
 */
public class QAOrigin {
    private static final String TAG = "QAOrigin";
    private static final String TOP = "top";
    private static final String BOTTOM = "bottom";
    private static final String RIGHT = "right";
    private static final String LEFT = "left";
    private static final String CENTER = "center";

    private static final String PERCENT_50 = "50%";
    private static final String PERCENT_100 = "100%";
    private static final String PERCENT_0 = "0%";

    /**
     * Each is a percentage, a px value, a bare number or an unmapped token; y stays null when only
     * one token is given, and applyPivot then leaves pivot Y as it is.
     */
    private String x;
    private String y;

    private View hostView;

    public QAOrigin(String origin) {
        //default value: 50% 50%
        if (TextUtils.isEmpty(origin)) {
            this.x = PERCENT_50;
            this.y = PERCENT_50;
        } else {
            // The text is split on single spaces: "left top" gives x 0% and y 0%, and a third
            // token is logged and dropped. Keywords are checked per axis, so "top left" keeps x as
            // top, which later fails to parse and leaves pivot X unchanged.
            String[] params = origin.split(" ");
            for (int i = 0; i < params.length; i++) {
                if (i == 0) {
                    this.x = params[0];
                } else if (i == 1) {
                    this.y = params[1];
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                }
            }

            if (LEFT.equals(x)) {
                x = PERCENT_0;
            } else if (RIGHT.equals(x)) {
                x = PERCENT_100;
            } else if (CENTER.equals(x)) {
                x = PERCENT_50;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }

            if (TOP.equals(y)) {
                y = PERCENT_0;
            } else if (BOTTOM.equals(y)) {
                y = PERCENT_100;
            } else if (CENTER.equals(y)) {
                y = PERCENT_50;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
    }

    /**
     * Set host view.
     *
     * @param view View
     */
    public void setView(View view) {
        this.hostView = view;
    }

    /**
     * Apply pivot.
     */
    public void applyPivot(QASDKInstance instance) {
        // Without a view set through setView there is no size to scale against, so nothing is
        // applied.
        if (hostView == null) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(x)) {
                if (x.endsWith("%")) {
                    // The pivot is a percentage of the current size: "25%" on a view 200 pixels
                    // wide gives pivot X 50.
                    hostView.setPivotX(
                            (Float.parseFloat(x.substring(0, x.indexOf("%"))) / 100) * (1.0f
                                    * hostView.getWidth()));
                } else if (x.endsWith("px")) {
                    // Only a whole number is accepted before px; "10.5px" throws, is logged, and
                    // leaves pivot X unchanged.
                    float pivotX = QAViewUtils.getRealPxByWidth(instance,
                            Integer.parseInt(x.substring(0, x.indexOf("px"))));
                    hostView.setPivotX(pivotX);
                } else {
                    // Any other text is read as a plain float and used directly as the pivot in
                    // pixels.
                    hostView.setPivotX(Float.parseFloat(x));
                }
            }
        } catch (NumberFormatException e) {
            FastLogUtils.w("qaorigin", "parse x failed.");
        }

        // A separate try block, so a bad x does not stop y from being applied.
        try {
            if (!TextUtils.isEmpty(y)) {
                if (y.endsWith("%")) {
                    hostView.setPivotY(
                            (Float.parseFloat(y.substring(0, y.indexOf("%"))) / 100) * (1.0f
                                    * hostView.getHeight()));
                } else if (y.endsWith("px")) {
                    // The px value is parsed as an integer, so "10.5px" fails here as well, and
                    // the number goes through the same width-based conversion used for x.
                    float pivotY = QAViewUtils.getRealPxByWidth(instance,
                            Integer.parseInt(y.substring(0, y.indexOf("px"))));
                    hostView.setPivotY(pivotY);
                } else {
                    hostView.setPivotY(Float.parseFloat(y));
                }
            }
        } catch (NumberFormatException e) {
            FastLogUtils.w("qaorigin", "parse y failed.");
        }
    }
}
