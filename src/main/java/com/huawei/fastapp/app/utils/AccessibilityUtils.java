/*
 * Gives a view an accessibility delegate that fills its node info with a chosen description and
 * adds one action, replacing any delegate the view had before.
 */
package com.huawei.fastapp.app.utils;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import com.huawei.fastapp.utils.FastLogUtils;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * utils about accessibility
 *
 */
public class AccessibilityUtils {
    private static final String TAG = "AccessibilityUtil";

    /**
     * Set the accessibility description to view
     *
     * @param view the view to be set
     * @param description the accessibility description
     */
    public static void setAccessibilityDescription(View view, CharSequence description) {
        if (view == null) {
            FastLogUtils.e(TAG, "view is null");
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                // The superclass fills the default node info first, so the description set next
                // overrides the one the view would report.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(description);
                info.addAction(16);
            }
        });
    }
}
