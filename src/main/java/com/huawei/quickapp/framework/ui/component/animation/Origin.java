/*
 * Parses an origin string of up to two space-separated values and applies them as the pivot point
 * of a target view. Each value may be a percentage of the view's current size, a px value
 * converted through QAViewUtils for the given instance, or a bare number used directly. setTarget
 * must be called before applyOrigin, which otherwise does nothing. The x and y values are parsed
 * separately, so a malformed one does not stop the other from being applied.
 */
package com.huawei.quickapp.framework.ui.component.animation;

import android.text.TextUtils;
import android.view.View;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAViewUtils;

public class Origin {
    private View mView;
    private String mX;
    private String mY;

    public Origin(String origin) {
        // An empty string means the top-left corner; with a single value mY stays null, so the y
        // pivot is left unchanged.
        if (TextUtils.isEmpty(origin)) {
            mX = "0%";
            mY = "0%";
        } else {
            // x and y are separated by a space
            String[] splitArray = origin.split(" ");

            // Tokens past the second are ignored.
            for (int i = 0; i < splitArray.length; i++) {
                if (i == 0) {
                    mX = splitArray[0];
                } else if (i == 1) {
                    mY = splitArray[1];
                }
            }
        }
    }

    public void setTarget(View view) {
        this.mView = view;
    }

    public void applyOrigin(QASDKInstance instance) {
        if (this.mView != null) {
            try {
                if (!TextUtils.isEmpty(this.mX)) {
                    if (this.mX.endsWith("%")) {
                        // Example: '50%' on a view 200 pixels wide sets the pivot to 100; the
                        // width is read at apply time, so a view not yet laid out gives 0.
                        mView.setPivotX(Float.parseFloat(this.mX.substring(0, this.mX.indexOf("%"))) / 100 * mView.getWidth());
                    } else if (this.mX.endsWith("px")) {
                        float pivotX = QAViewUtils.getRealPxByWidth(instance, Integer.parseInt(this.mX.substring(0, this.mX.indexOf("px"))));
                        mView.setPivotX(pivotX);
                    } else {
                        mView.setPivotX(Float.parseFloat(this.mX));
                    }
                }
            } catch (NumberFormatException e) {
                FastLogUtils.w("origin", "parse x failed");
            }

            try {
                if (!TextUtils.isEmpty(this.mY)) {
                    if (this.mY.endsWith("%")) {
                        mView.setPivotY(Float.parseFloat(this.mY.substring(0, this.mY.indexOf("%"))) / 100  * mView.getHeight());
                    } else if (this.mY.endsWith("px")) {
                        // The y px value is also converted with the width-based helper.
                        float pivotY = QAViewUtils.getRealPxByWidth(instance, Integer.parseInt(this.mY.substring(0, this.mY.indexOf("px"))));
                        mView.setPivotY(pivotY);
                    } else {
                        mView.setPivotY(Float.parseFloat(this.mY));
                    }
                }
            } catch (NumberFormatException e) {
                FastLogUtils.w("origin", "parse y failed");
            }
        }
    }
}
