/*
 * Builds FrameLayout parameters for placing a native view: size comes from the component's cut
 * box, truncated to ints, and position from that box's left and top as margins. Scroll offsets are
 * read from the IWebViewCallBackInterface only for fixed components.
 */
package com.huawei.fastapp.webapp.view;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.Component;

public class ComponentLayoutUtils {
    private static final String TAG = "ComponentLayoutUtils";

    public static FrameLayout.LayoutParams getLayoutParams(@NonNull IWebViewCallBackInterface webViewCallBackInterface,
                                                           @NonNull Component component) {
        int scrollX = 0;
        int scrollY = 0;
        FastLogUtils.d(TAG, "add component."
                + " params  scrollX:" + scrollX
                + "|scrollY:" + scrollY
                + "|component.left:" + component.style.getCutBox().left
                + "|component.top:" + component.style.getCutBox().top
                + "|componentWidth:" + component.style.getCutBox().width()
                + "|componentHeight:" + component.style.getCutBox().height()
        );
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) component.style.getCutBox().width(), (int) component.style.getCutBox().height());
        // A fixed component gets the web view's current scroll added to its margins, so scrollY
        // 400 and top 50 give a top margin of 450; other components use the cut box position
        // unchanged.
        if (component.isFixed()) {
            scrollX = webViewCallBackInterface.getWebViewScrollX();
            scrollY = webViewCallBackInterface.getWebViewScrollY();
        }
        FastLogUtils.d(TAG, "scrollX = " + scrollX + "| scrollY = " + scrollY);
        params.leftMargin = scrollX + (int) component.style.getCutBox().left;
        params.topMargin = scrollY + (int) component.style.getCutBox().top;
        return params;
    }
}
