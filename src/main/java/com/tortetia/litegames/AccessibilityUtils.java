package com.tortetia.litegames;

import android.view.View;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Accessibility set-up for views that act as buttons.
 */
public class AccessibilityUtils {
    /**
     * Lets screen readers announce the view as a button. A null view is ignored; any delegate
     * already on the view is replaced.
     */
    public static void setupAccessibility(View view) {
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.setClickable(host.isClickable());
            }
        });
    }
}
