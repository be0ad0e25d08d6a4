/*
 * Reads the child view's drawable state and reports to the component whether it is checked and
 * focused. Both "checked" and "focus" are sent on every call, as false when the state is absent. A
 * null component does nothing, and a non-null component needs a non-null child.
 */
package com.huawei.fastapp.api.view;

import android.view.View;

import com.huawei.quickapp.framework.ui.component.QAComponent;

/**
 * View 状态辅助类
 */
public class StateHelper {
    public static void updateComponentState(View child, QAComponent component) {
        if (component != null) {
            int[] drawableState = child.getDrawableState();
            boolean checkState = false;
            boolean focusState = false;
            for (int i : drawableState) {
                if (i == android.R.attr.state_checked) {
                    checkState = true;
                }
                if (i == android.R.attr.state_focused) {
                    focusState = true;
                }
            }
            component.onStateChanged("checked", checkState);
            component.onStateChanged("focus", focusState);
        }
    }
}
