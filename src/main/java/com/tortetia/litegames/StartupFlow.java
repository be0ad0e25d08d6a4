/*
 * Runs one step in a chain of startup flows on the main thread. start() marks the flow running and
 * calls the subclass's process(). If the state is still running it passes the result to
 * dispatchNext, which ends this flow and posts the next flow, or failing that the extra flow, to
 * start with that result; with neither it broadcasts the end of startup. A subclass halts the
 * automatic hand-off by pausing or interrupting inside process() and continues later by calling
 * dispatchNext itself.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.analytics.AnalyticsManager;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.appmarket.support.account.StatBuffer;
import com.huawei.secure.android.common.intent.SafeIntent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class StartupFlow<P, R> {
    protected Activity activity;

    private StartupFlow extraFlow;

    /**
     * Bound to the main looper, so chained flows start on the main thread whatever thread called
     * dispatchNext.
     */
    private FlowHandler handler = new FlowHandler(Looper.getMainLooper());

    private String msgKey;

    private StartupFlow nextFlow;

    /**
     * 0 before start, 1 running, 2 paused, 3 interrupted, 999 ended; only 1 lets start() dispatch
     * on its own.
     */
    private int state = 0;

    private boolean signRequired;

    public StartupFlow(boolean signRequired) {
        this.signRequired = signRequired;
    }

    private boolean needContinue2() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", (getFlowName() + " needContinue() status=") + this.state);
        return 1 == this.state;
    }

    protected void beginFlow() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " begin==================== ");
        this.state = 1;
    }

    protected void endFlow() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " end==================== ");
        this.state = 999;
    }

    /**
     * Ends in an error broadcast carrying StatBuffer's latest value, unlike interruptWithReason;
     * both flush the buffered trace first and report it under "213" only when it is not empty.
     */
    protected void interruptFlow() {
        String trace = StatBuffer.getInstance().flushEntries();
        if (!TextUtils.isEmpty(trace)) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " interrupt()====================  msgKey: " + this.msgKey + ", trace: " + trace);
            AgreementStore.report("213", trace);
        } else {
            AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " interrupt()====================  msgKey: " + this.msgKey);
        }
        this.state = 3;
        sendFlowErrorBroadcast(StatBuffer.getInstance().getLatestValue());
    }

    public void start(P p) {
        beginFlow();
        // process() may change the state; pausing or interrupting here keeps dispatchNext from
        // running.
        R r = process(p);
        if (needContinue2()) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " needContinue ");
            dispatchNext(r);
        }
    }

    public StartupFlow getExtraFlow() {
        return this.extraFlow;
    }

    protected abstract String getFlowName();

    public String getMsgKey() {
        return this.msgKey;
    }

    /**
     * 标记异常信息
     */
    protected void interrupt2() {
        interruptWithReason(null);
    }

    /**
     * 标记异常信息
     *
     * @param interruptReason 异常原因
     */
    protected void interruptWithReason(String interruptReason) {
        String trace = StatBuffer.getInstance().flushEntries();
        if (!TextUtils.isEmpty(trace)) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", (getFlowName() + " interrupt()====================  msgKey: " + this.msgKey + ", trace: " + trace) + ", reason:" + interruptReason);
            AgreementStore.report("213", trace);
        } else {
            AppLogger2.logInfo("GLOBAL_START_FLOW", (getFlowName() + " interrupt()====================  msgKey: " + this.msgKey) + ", reason:" + interruptReason);
        }
        this.state = 3;
        sendExitBroadcast(interruptReason);
    }

    public boolean isSignRequired() {
        return this.signRequired;
    }

    /**
     * The extra flow is moved onto the next flow, so it runs only after the whole next chain ends.
     * Posting through the handler lets this call return before the next flow begins.
     */
    protected void dispatchNext(final R r) {
        endFlow();
        if (this.nextFlow != null) {
            this.nextFlow.setExtraFlow(getExtraFlow());
            AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " do nextFlow = " + this.nextFlow.getFlowName());
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    StartupFlow.this.nextFlow.start(r);
                }
            });
            return;
        }
        if (this.extraFlow != null) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " do extraFlow = " + this.extraFlow.getFlowName());
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    StartupFlow.this.extraFlow.start(r);
                }
            });
            return;
        }
        AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " all of the flows end! ");
        sendFlowEndBroadcast();
    }

    /**
     * Stops start() from dispatching; the subclass continues later by calling dispatchNext.
     */
    protected void pauseFlow() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " pause() ");
        this.state = 2;
    }

    protected abstract R process(P p);

    protected void sendExitBroadcast(String interruptReason) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " sendExitBroadcast msgKey=" + this.msgKey);
        GlobalUtils.setCountryInfo(false, null);

        AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " setSignedForUser false.");
        // In trial mode the user's signed flag and this flow's sign requirement are kept; any
        // other reason clears both.
        if (!"interrupt.reason.trial.mode".equals(interruptReason)) {
            SigningStateUtils.updateSignedFlag(HomeCountryUtils.getHomeCountryCode(), false);
            setSignRequired(false);
        }

        Intent intent = new Intent("com.huawei.appmarket.startup.flow.interrupt");
        // The msgKey is both the extra name and its value, so the extra is present only under the
        // key of the chain that sent it.
        intent.putExtra(this.msgKey, this.msgKey);
        intent.putExtra("interrupt.reason.key", interruptReason);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        // Each broadcast path ends by clearing the manager's in-startup mark, tagged with the
        // action just sent.
        StartupFlowManager.getInstance().setInStartup(false, "com.huawei.appmarket.startup.flow.interrupt");
    }

    protected void sendFlowEndBroadcast() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " sendFlowEndBroadcast msgKey=" + this.msgKey);
        GlobalUtils.setCountryInfo(false, null);

        // A true sign result is reported only when the user is logged in, the module asks for it
        // and this flow required signing; the requirement is cleared afterwards either way.
        if (UserSession.getInstance().isLoginSuccessful() && AgreementManager3.getAgreementModule().needReportSignResult() && isSignRequired()) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " reportSignResult true.");
            SigningStateUtils.reportSignResult(true, null);
        }

        setSignRequired(false);
        AnalyticsManager.applyStrategy(StartupFlowManager.getInstance().getGrsProcessor(ApplicationWrapper.getInstance().getContext()));
        Intent intent = new Intent("com.huawei.appmarket.startup.flow.end");
        intent.putExtra(this.msgKey, this.msgKey);
        if (this.activity != null) {
            // Copies the launching activity's String.extraData onto the end broadcast.
            intent.putExtra("String.extraData", new SafeIntent(this.activity.getIntent()).getStringExtra("String.extraData"));
        } else {
            AppLogger2.logWarning("GLOBAL_START_FLOW", getFlowName() + " activity is null.");
        }
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        StartupFlowManager.getInstance().setInStartup(false, "com.huawei.appmarket.startup.flow.end");
    }

    protected void sendFlowErrorBroadcast(String error) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " sendFlowErrorBroadcast msgKey=" + this.msgKey);
        GlobalUtils.setCountryInfo(false, null);

        AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " setSignedForUser false.");
        SigningStateUtils.updateSignedFlag(HomeCountryUtils.getHomeCountryCode(), false);
        setSignRequired(false);

        Intent intent = new Intent("com.huawei.appmarket.startup.flow.error");
        intent.putExtra(this.msgKey, this.msgKey);
        intent.putExtra("error", error);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        StartupFlowManager.getInstance().setInStartup(false, "com.huawei.appmarket.startup.flow.error");
    }

    /**
     * Copies this flow's msgKey and sign requirement onto the extra flow, so both must be set
     * before linking.
     */
    public void setExtraFlow(StartupFlow extraFlow) {
        this.extraFlow = extraFlow;
        if (extraFlow != null) {
            extraFlow.setMsgKey(getMsgKey());
            extraFlow.setSignRequired(isSignRequired());
            AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " mNextFlow getMsgKey=" + extraFlow.getMsgKey());
        }
    }

    public void setMsgKey(String msgKey2) {
        this.msgKey = msgKey2;
    }

    /**
     * Copies only the msgKey, not the sign requirement, and needs a non-null flow because
     * setMsgKey is called on it unconditionally.
     */
    public void setNextFlow(StartupFlow nextFlow2) {
        this.nextFlow = nextFlow2;
        nextFlow2.setMsgKey(getMsgKey());
        AppLogger2.logInfo("GLOBAL_START_FLOW", getFlowName() + " mNextFlow getMsgKey=" + nextFlow2.getMsgKey());
    }

    public void setSignRequired(boolean signRequired2) {
        this.signRequired = signRequired2;
    }

    private static class FlowHandler extends Handler {
        public FlowHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
