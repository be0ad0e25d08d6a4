/*
 * Pre-checks a launch, then turns the launching intent into an action that runs inside this
 * invisible activity. onCreate sets the result to the failure code and starts the checks. The root
 * check is added only under one package name, while the protocol check is always added. After the
 * checks pass, showContent sets RESULT_OK and calls doTransfer. doTransfer resolves an
 * IGameServiceAction and stores it in act. Later lifecycle calls, activity results and finish are
 * forwarded to act.
 */
package com.huawei.gamebox.plugin.gameservice.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.appgallery.assistantdock.base.externalaction.openviewaction.OpenViewActionRegistry;
import com.huawei.appgallery.buoybase.R;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolBuoyCheckPolicy;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.export.check.RootChecker;
import com.huawei.gamebox.PreCheckActivity;
import com.huawei.gamebox.plugin.gameservice.action.IGameServiceAction;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ExternalActionRegistry;
import com.tortetia.litegames.LifecycleDispatcher2;

public class TransferActivity extends PreCheckActivity implements ExternalActionRegistry.ActivityHost {

    /**
     * 检查失败时的返回结果码
     */
    public static final int CHECK_ACTIVITY_RESULT_FAILED = 999;
    private static final String TAG = "TransferActivity";
    /**
     * Stays null until doTransfer accepts an action, so every forwarding method checks it and does
     * nothing before a transfer or after a rejected one.
     */
    private IGameServiceAction act;

    private void dispatchDefaultAction() {
        HiAppLog.d(TAG, "[dispatchDefaultAction]finish activity");
        finish();
    }

    private void doTransfer(Intent intent) {
        HiAppLog.d(TAG, "enter doTransfer");
        // A missing intent or action string just finishes, keeping whichever result code is
        // already set.
        if (intent == null || intent.getAction() == null) {
            HiAppLog.d(TAG, "enter dispatchDefaultAction");
            dispatchDefaultAction();
            return;
        }
        HiAppLog.d(TAG, "action:" + intent.getAction());

        // This first lookup gets only the host and not the intent; the registry keyed by action
        // string is the fallback.
        ExternalAction action = ExternalActionRegistry.createAction(this);
        if (action == null) {
            // The forum checkers' actions are registered with OpenViewActionRegistry.
            action = OpenViewActionRegistry.getAction(this, intent.getAction(), new SafeIntent(intent));
        }
        // instanceof is false for null too, so failing both lookups, or finding an action of
        // another type, closes the activity.
        if (!(action instanceof IGameServiceAction)) {
            dispatchDefaultAction();
            return;
        }
        act = (IGameServiceAction) action;
        act.onAction();
    }

    @Override
    public void finish() {
        super.finish();
        // act.doFinish runs after the finish request, including the one made by
        // dispatchDefaultAction for a rejected intent, where act is still null.
        if (act != null) {
            act.doFinish();
        }
    }

    @Override
    protected LifecycleDispatcher2 createCheckManager() {
        LifecycleDispatcher2 executor = new LifecycleDispatcher2(checkListener);
        // Reads the package through getActivity, which returns this activity itself.
        if ("com.huawei.gamebox".equals(getActivity().getPackageName())) {
            executor.addChecker(new RootChecker(this));
        }
        executor.addChecker(ProtocolBuoyCheckPolicy.getProtocolPolicy(this));
        return executor;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HiAppLog.d(TAG, "onActivityResult:" + requestCode + "," + resultCode);
        // The super call runs first, then act gets the unchanged codes, including replies to pages
        // opened through startUiPage.
        super.onActivityResult(requestCode, resultCode, data);
        if (act != null) {
            act.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HiAppLog.d(TAG, "TransferActivity is onCreate.");
        // 无标题栏、全屏显示
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // 默认返回失败结果，检查通过后在showContent中改为成功
        setResult(CHECK_ACTIVITY_RESULT_FAILED);
        // The result code is set to the failure code before the checks start, so a close that
        // happens before the checks pass reports failure.
        startPreCheck();
        window.setBackgroundDrawableResource(R.color.transparent);
        AppFrameworkUtils.recordTaskId(4, this);
    }

    @Override
    protected void showContent() {
        HiAppLog.d(TAG, "TransferActivity is onCreateContinue.");
        setResult(Activity.RESULT_OK);
        // A fully transparent empty view, with the transparent window background, keeps the
        // activity unseen while the action runs.
        View contentView = new View(this);
        contentView.setAlpha(0);
        setContentView(contentView);
        Intent intent = getIntent();
        doTransfer(intent);
    }

    @Override
    protected void onDestroy() {
        HiAppLog.d(TAG, "TransferActivity is finished.");
        ProtocolComponent.getComponent().dismissProtocol(this);
        super.onDestroy();
        if (act != null) {
            act.onDestroy();
        }
    }

    @Override
    public void onCheckFailed() {
        // The result must be set before the activity finishes to reach the caller, so it is set
        // before super.onCheckFailed runs.
        setResult(CHECK_ACTIVITY_RESULT_FAILED);
        super.onCheckFailed();
    }

    /**
     * The transfer runs no start flow; its only page is the action that the intent names.
     */
    @Override
    protected void gotoPageOfTheFirstLoaded() {
        doTransfer(getIntent());
    }

    @Override
    protected void onPause() {
        HiAppLog.d(TAG, "TransferActivity is onPause.");
        super.onPause();
        if (act != null) {
            act.onPause();
        }
    }

    @Override
    protected void onResume() {
        HiAppLog.d(TAG, "TransferActivity is onResume.");
        super.onResume();
        if (act != null) {
            act.onResume();
        }
    }

    @Override
    protected void onStop() {
        HiAppLog.d(TAG, "TransferActivity is onStop.");
        super.onStop();
        if (act != null) {
            act.onStop();
        }
    }

    @Override
    public void startUiPage(LaunchRequest uri, int type) {
        // type doubles as the request code, so the reply comes back through onActivityResult and
        // on to act.
        startActivityForResult(uri.createIntent(this), type);
    }

    public void startActivityForResult(LaunchRequest uri, int requestCode) {

    }

    @Override
    public void startModule(UIModule uiModule, Intent intent) {
        Launcher.getLauncher().startActivity(this, uiModule, intent);
    }

    public void startActivity(String uri) {

    }

    @Override
    public Activity getActivity() {
        return TransferActivity.this;
    }

    public String getCallerPkg() {
        return null;
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    /**
     * The transfer has no home of its own: it hands back to the caller by closing.
     */
    @Override
    public void onReturnToHome() {
        finish();
    }
}
