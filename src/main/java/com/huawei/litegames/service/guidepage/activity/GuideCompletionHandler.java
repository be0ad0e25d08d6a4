package com.huawei.litegames.service.guidepage.activity;

import android.content.Context;

import com.huawei.litegames.service.floatwindow.PetalFloatWindowManager;
import com.tortetia.litegames.GuideStateMachine;
import com.tortetia.litegames.Logger4;

/**
 * Ends the guide when no interest page follows it: the guide state goes back to collapsed, and the
 * float window, hidden while the guide was in front, is shown again.
 */
public final class GuideCompletionHandler {
    private static final String TAG = "GuideCompletionHandler";

    private static final GuideCompletionHandler INSTANCE = new GuideCompletionHandler();

    private GuideCompletionHandler() {
    }

    public static GuideCompletionHandler getInstance() {
        return INSTANCE;
    }

    public void onGuideFinished(Context context) {
        Logger4.info(TAG, "guide finished without prefer page");
        GuideStateMachine.setState(GuideStateMachine.STATE_COLLAPSED);
        PetalFloatWindowManager.getInstance().showFloatWindow();
    }
}
