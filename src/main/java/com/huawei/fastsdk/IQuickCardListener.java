package com.huawei.fastsdk;

/**
 * Listener that the host hands to a quick card instance: it hears of each action created for the
 * card and of each action that failed.
 */
public interface IQuickCardListener {
    /**
     * Called when an action that asks for it is created, so the host can set it up.
     *
     * @param action the created action
     */
    void onActionCreated(AbsQuickCardAction action);

    /**
     * Called when running an action failed.
     *
     * @param message what failed
     */
    void onActionRunFailed(String message);
}
