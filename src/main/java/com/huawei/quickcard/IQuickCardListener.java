package com.huawei.quickcard;

import com.huawei.quickcard.action.AbsQuickCardAction;

/**
 * A failure is reported only as a message string; no exception object is passed.
 */
public interface IQuickCardListener {
    /**
     * Called when the action is created
     *
     * @param action the created action
     */
    void onActionCreated(AbsQuickCardAction action);

    /**
     * Called when the action is failed
     */
    void onActionRunFailed(String message);
}
