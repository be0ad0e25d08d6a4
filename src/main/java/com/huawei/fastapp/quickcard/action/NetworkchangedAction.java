/*
 * Card action "Action.networkchanged": onNetworkChanged passes a non-empty expression to
 * element.execExpression and logs, rather than throws, any evaluation error; null or empty input
 * does nothing.
 */
package com.huawei.fastapp.quickcard.action;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.AbsQuickCardAction;

public class NetworkchangedAction extends AbsQuickCardAction {

    private static final String TAG = "NetworkchangedAction";

    @Override
    public String getName() {
        return "Action.networkchanged";
    }

    /**
     * onNetworkChanged
     *
     * @param jsAction jsAction
     */
    public void onNetworkChanged(String jsAction) {
        if (TextUtils.isEmpty(jsAction)) {
            return;
        }
        try {
            element.execExpression(jsAction);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "exec expression fail");
        }
    }
}
