/*
 * Evaluates a card expression on a network change through the card context held by the base
 * action, logging rather than propagating any failure from evaluation.
 */
package com.huawei.quickcard.action;

import android.text.TextUtils;

import com.huawei.quickcard.CardContext;
import com.huawei.quickcard.base.log.CardLogUtils;

/**
 * Network changed action.
 *
 */
public class NetworkChangedAction extends AbsQuickCardAction {

    private static final String TAG = "NetworkchangedAction";

    /**
     * on netowrk changed.
     *
     * @param expression expression.
     */
    public void onNetworkChanged(String expression) {
        if (!TextUtils.isEmpty(expression) && cardContextRef != null) {
            CardContext cardContext = getCardContext();
            // getCardContext is checked separately from the reference field, so a null result also
            // skips evaluation.
            if (cardContext != null) {
                try {
                    cardContext.executeExpr(expression);
                } catch (Exception ex) {
                    CardLogUtils.e(TAG, "exec expression fail");
                }
            }
        }
    }
}
