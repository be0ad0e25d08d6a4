package com.tortetia.litegames;

/**
 * Runs end callbacks once the global start flow has ended. Outside the start flow a callback runs
 * at once; inside it, the callback waits for the flow's normal end, and an interrupted or failed
 * flow drops it.
 */
public class EndAwareAnimatorImpl implements EndAwareAnimator {
    private static final String FLOW_END_STATE = "com.huawei.appmarket.startup.flow.end";

    @Override
    public void addEndCallback(EndCallback callback) {
        if (callback == null) {
            return;
        }
        if (!StartupFlowManager.getInstance().addPostStartupAction(FLOW_END_STATE, callback::end)) {
            callback.end();
        }
    }
}
