/*
 * Reads a view's current drawable state and tells its component whether the view is checked and
 * whether it is focused. Both flags are reported on every call, as false when the state is absent.
 */
package com.huawei.fastapp.api.view;

import android.view.View;

import com.huawei.quickapp.framework.ui.component.QAComponent;

public class ViewStateHelper {

    /**
     * reportViewState
     * @param view view
     * @param component component
     */
    public static void reportViewState(View view, QAComponent component) {
        // Without a component there is nothing to notify.
        if (component == null) {
            return;
        }

        // report view state
        boolean checked = false;
        boolean focus = false;

        // The loop scans the whole state array, so both flags are found in one pass, in any order.
        int[] states = view.getDrawableState();
        for (int state : states) {
            if (state == android.R.attr.state_checked) {
                checked = true;
            }
            if (state == android.R.attr.state_focused) {
                focus = true;
            }
        }
        component.onStateChanged("checked", checked);
        component.onStateChanged("focus", focus);
    }
}
