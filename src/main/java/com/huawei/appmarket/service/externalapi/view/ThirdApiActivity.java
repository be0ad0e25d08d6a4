package com.huawei.appmarket.service.externalapi.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ExternalActionRegistry;
import com.tortetia.litegames.GameAuthView;
import com.tortetia.litegames.GameServiceManager;
import com.tortetia.litegames.R;

/**
 * Entry screen for calls from other apps. The intent picks an action from ExternalActionRegistry;
 * this screen hosts it, shows a loading view while it works and forwards results, key presses and
 * lifecycle calls to it.
 */
public class ThirdApiActivity extends FragmentActivity
        implements ExternalActionRegistry.ActivityHost, GameAuthView {
    private static final String TAG = "ThirdApiActivity";

    protected GameServiceManager serviceManager;

    private ExternalAction currentAction;

    private FrameLayout contentView;

    private boolean loadingHidden = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // An action that does not handle its own timeout ends the screen.
            if (currentAction != null && !currentAction.onTimeout()) {
                HiAppLog.i(TAG, "action timeout: " + currentAction.getActionName());
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        if (isFinishing()) {
            return;
        }
        serviceManager = GameServiceManager.getInstance();
        serviceManager.bindActivity(this, savedInstanceState);
        // A bound protocol policy checks the protocol and runs the start flow first; the flow's
        // end runs processIntent.
        if (!serviceManager.check(this)) {
            processIntent();
        }
    }

    /**
     * Sets up the content that hosts the loading and retry views, once.
     */
    public void initContentView() {
        if (contentView != null) {
            return;
        }
        contentView = new FrameLayout(this);
        setContentView(contentView);
    }

    /**
     * Creates the action for the current intent and runs it; without one the screen closes.
     */
    public void processIntent() {
        handler.removeCallbacks(timeoutTask);
        ExternalAction action = ExternalActionRegistry.createAction(this);
        if (action == null) {
            HiAppLog.w(TAG, "no action for the intent");
            finish();
            return;
        }
        currentAction = action;
        ExternalActionRegistry.ActionListener listener = ExternalActionRegistry.getListener();
        if (listener != null) {
            listener.onActionStart(getIntent(), action);
        }
        action.preAction();
        if (!action.preExecute()) {
            HiAppLog.i(TAG, "action stopped before execute: " + action.getActionName());
            return;
        }
        if (action.isNeedLoading()) {
            showLoading();
        }
        long timeout = action.getTimeout();
        if (timeout > 0) {
            handler.postDelayed(timeoutTask, timeout);
        }
        action.doAction();
        if (listener != null) {
            listener.onActionEnd(getIntent(), action);
        }
    }

    /**
     * Called before the agreement is asked for, so that the loading view does not cover it.
     */
    public void prepareAgreement() {
        hideLoading();
    }

    public boolean isLoadingHidden() {
        return loadingHidden;
    }

    public void hideLoading() {
        loadingHidden = true;
        if (contentView != null) {
            contentView.removeAllViews();
        }
    }

    @Override
    public void showLoading() {
        if (loadingHidden || contentView == null) {
            return;
        }
        contentView.removeAllViews();
        ProgressBar progressBar = new ProgressBar(this);
        contentView.addView(progressBar,
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void showRetry() {
        if (contentView == null) {
            return;
        }
        contentView.removeAllViews();
        Button retryButton = new Button(this);
        retryButton.setText(R.string.refresh);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingHidden = false;
                processIntent();
            }
        });
        contentView.addView(retryButton,
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void startUiPage(LaunchRequest launchRequest, int requestCode) {
        startActivityForResult(launchRequest.createIntent(this), requestCode);
    }

    @Override
    public void startModule(UIModule uiModule, Intent intent) {
        Launcher.getLauncher().startActivity(this, uiModule, intent);
    }

    /**
     * Opens the app's own main screen under this one, which stays until its action finishes it
     * (the share of the app answers over it).
     */
    @Override
    public void onReturnToHome() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Back first takes away the loading or retry view; with neither shown it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (contentView != null && contentView.getChildCount() > 0) {
            contentView.removeAllViews();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentAction != null) {
            currentAction.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentAction != null) {
            int result = currentAction.onKeyDown(keyCode, event);
            if (result == ExternalAction.KEY_DOWN_RESULT_HANDLE_TRUE) {
                return true;
            }
            if (result == ExternalAction.KEY_DOWN_RESULT_HANDLE_FALSE) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentAction != null) {
            currentAction.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeoutTask);
        if (serviceManager != null) {
            serviceManager.onDestroy(this);
        }
        if (currentAction != null) {
            currentAction.cancelTask();
            currentAction.onDestroy();
        }
        super.onDestroy();
    }
}
