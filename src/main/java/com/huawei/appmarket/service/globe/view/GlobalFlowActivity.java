package com.huawei.appmarket.service.globe.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.framework.startevents.control.StartEventsListener;
import com.huawei.appmarket.framework.startevents.control.StartFragmentStateEvent;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.common.protocol.AppActivityProtocol;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.StartupFlowManager;

import java.util.UUID;

/**
 * Start page that runs the global start flow (terms, login and the other startup flows) before
 * the start events and the first page. It shows a title and a loading indicator while the flow
 * runs, listens for the flow's end, interrupt and error broadcasts, and then starts the pending
 * start events, whose end leads to {@link #gotoPageOfTheFirstLoaded()} through onFinish, and calls
 * {@link #executeStartEvent()}.
 */
public abstract class GlobalFlowActivity extends AbstractBaseActivity<AppActivityProtocol>
        implements StartEventsListener {
    private static final String TAG = "GLOBAL_START_FLOW";

    private static final String FLOW_END = "com.huawei.appmarket.startup.flow.end";

    private static final String FLOW_INTERRUPT = "com.huawei.appmarket.startup.flow.interrupt";

    private static final String FLOW_ERROR = "com.huawei.appmarket.startup.flow.error";

    private static final String KEY_FLOW_KEY = "global_flow_key";

    protected TextView titleView;

    protected StartFragmentStateEvent startEvent;

    private ProgressBar loadingView;

    private boolean autoStatusBar = true;

    private boolean inStartFlow = false;

    /**
     * The key the flows put in their broadcasts; broadcasts of other start pages carry other keys.
     */
    private String flowKey;

    private FlowReceiver flowReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState(savedInstanceState);
        updateTheme();
        initContentView();
        initActionBar();
    }

    /**
     * Reads the state kept over a recreation; subclasses restore their own state after this.
     */
    protected void initState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            flowKey = savedInstanceState.getString(KEY_FLOW_KEY);
        }
        if (flowKey == null) {
            flowKey = UUID.randomUUID().toString();
        }
    }

    /**
     * Called once the subclass has built its own state; a recreated page keeps the flow key it had,
     * so the running flow's broadcasts still reach it.
     */
    protected void handleSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getString(KEY_FLOW_KEY) != null) {
            flowKey = savedInstanceState.getString(KEY_FLOW_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_FLOW_KEY, flowKey);
        super.onSaveInstanceState(outState);
    }

    /**
     * Colours the status bar like the window background, unless setAutoStatusBar(false) was called.
     */
    protected void updateTheme() {
        if (!autoStatusBar) {
            return;
        }
        TypedArray typedArray = obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
        int color = typedArray.getColor(0, 0xFFFFFFFF);
        typedArray.recycle();
        getWindow().setStatusBarColor(color);
    }

    public void setAutoStatusBar(boolean autoStatusBar) {
        this.autoStatusBar = autoStatusBar;
    }

    private void initContentView() {
        Context context = this;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(context);
        loadingView = new ProgressBar(context);
        content.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Sets the title shown while the start flow runs.
     */
    public void initActionBar() {
        titleView.setText(getApplicationInfo().loadLabel(getPackageManager()));
    }

    /**
     * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE for the loading indicator.
     */
    public void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    public boolean isInStartFlow() {
        return inStartFlow;
    }

    public void setInStartFlow(boolean inStartFlow) {
        this.inStartFlow = inStartFlow;
    }

    /**
     * Runs the page's pre-checks; this page has none and goes on at once. A page with checks goes
     * on with proceedWithoutCheck once they pass.
     */
    protected void startPreCheck() {
        proceedWithoutCheck();
    }

    /**
     * Goes on past the pre-checks: registers for the start flow's broadcasts and starts the flow.
     */
    public void proceedWithoutCheck() {
        prepareStartFlow();
        startEventFlow();
    }

    /**
     * Registers for the start flow's end, interrupt and error broadcasts.
     */
    protected void prepareStartFlow() {
        if (flowReceiver != null) {
            return;
        }
        flowReceiver = new FlowReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FLOW_END);
        filter.addAction(FLOW_INTERRUPT);
        filter.addAction(FLOW_ERROR);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(flowReceiver, filter);
    }

    /**
     * Starts the global start flow under this page's key; its end leads to the start events.
     */
    protected void startEventFlow() {
        HiAppLog.i(TAG, "startEventFlow key=" + flowKey);
        setInStartFlow(true);
        StartupFlowManager.getInstance().startActivityFlow(this, flowKey);
    }

    /**
     * Starts the pending start events, then calls executeStartEvent.
     */
    private void runStartEvents() {
        if (startEvent != null && startEvent.hasPendingEvents()) {
            startEvent.start();
        }
        executeStartEvent();
    }

    /**
     * Called once the flow has ended and the pending start events have been started: goes to the
     * first page when none is pending and the page is not finishing (events that ended at once
     * have led there already).
     */
    public void executeStartEvent() {
        if (!isFinishing() && (startEvent == null || !startEvent.hasPendingEvents())) {
            gotoPageOfTheFirstLoaded();
        }
    }

    /**
     * Opens the first page when the start events are done.
     */
    protected abstract void gotoPageOfTheFirstLoaded();

    protected void unregisterAllBroadcast() {
        if (flowReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(flowReceiver);
            flowReceiver = null;
        }
    }

    /**
     * The package that called this page died: its flow will not report back, so the page goes on
     * with the start events.
     */
    public void onCallingPackageDead() {
        HiAppLog.i(TAG, "onCallingPackageDead");
        unregisterAllBroadcast();
        runStartEvents();
    }

    /**
     * The main process that ran the flow died: the page goes on with the start events.
     */
    public void onMainProcessDead() {
        HiAppLog.i(TAG, "onMainProcessDead");
        unregisterAllBroadcast();
        runStartEvents();
    }

    @Override
    public void onFinish() {
        gotoPageOfTheFirstLoaded();
    }

    @Override
    public void onSelected(String event) {
        if (startEvent != null) {
            startEvent.onEventDone(event);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterAllBroadcast();
        super.onDestroy();
    }

    private void onFlowEnd() {
        HiAppLog.i(TAG, "flow end");
        setInStartFlow(false);
        runStartEvents();
    }

    private void onFlowStopped(String action) {
        HiAppLog.i(TAG, "flow stopped: " + action);
        setInStartFlow(false);
        finish();
    }

    private class FlowReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // A flow started by another page carries another key.
            if (!flowKey.equals(intent.getStringExtra(flowKey))) {
                return;
            }
            unregisterAllBroadcast();
            if (FLOW_END.equals(intent.getAction())) {
                onFlowEnd();
            } else {
                onFlowStopped(intent.getAction());
            }
        }
    }
}
