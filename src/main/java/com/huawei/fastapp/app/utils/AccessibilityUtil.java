/*
 * Replaces a view's accessibility delegate with one that writes a fixed description into every
 * node info it initializes.
 */
package com.huawei.fastapp.app.utils;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * AccessibilityUtil Util
 */

public class AccessibilityUtil {
    /**
     * setAccessibilityDescription
     *
     * @param view target view
     * @param description text set on the accessibility node
     */
    public static void setAccessibilityDescription(View view, final CharSequence description) {
        // A null view is logged and ignored.
        if (view == null) {
            FastLogUtils.e("AccessibilityUtil", "view is null");
            return;
        }
        // This replaces any delegate already on the view. The description is captured by the
        // delegate, so changing it needs another call.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                // Default node info is filled first; the description is then written as the node's
                // class name, and action 16 is added on top.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(description);
                info.addAction(16);
            }
        });
    }
}
