/*
 * Screen shown while youth mode is active, offering a quit button and a jump to parent control. It
 * watches two sources: login results from the account module and a birth-date callback from
 * SessionEventDispatcher. On either one it checks the current display type, and once that is no
 * longer youth mode it clears the cached grade data, unregisters the task fragment for this
 * service type and restarts the main activity. The login subscription is disposed in onDestroy.
 */
package com.huawei.litegames.service.youthmode;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.hmf.taskstream.Consumer;
import com.huawei.hmf.taskstream.Disposable;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ContextIntProvider;
import com.tortetia.litegames.AppRestrictionsManager;
import com.tortetia.litegames.IndexedValueCallback;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SessionEventDispatcher;
import com.tortetia.litegames.TaskFragmentRegistry;
import com.tortetia.litegames.WindowUiUtils;
import com.tortetia.litegames.YouthModeAgent;

import java.lang.ref.WeakReference;
import com.tortetia.litegames.ContentRestrictProvider;

public class YouthModeRemindActivity extends BaseActivity implements Consumer<LoginResultBean> {

    private static final String TAG = "YouthModeRemindActivity";

    private Disposable loginResultDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());
        WindowUiUtils.setBarColors(this, R.color.appgallery_color_appbar_bg, R.color.appgallery_color_sub_background);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.appgallery_color_sub_background));
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.litegames_youth_mode_remind_activity);

        bindClickListeners();

        // Subscribes this activity as the Consumer of login results; the returned Disposable is
        // kept so that onDestroy can end the subscription.
        loginResultDisposable = ModuleLoader3.loadModule("Account", IAccountManager.class)
                .getLoginResult().subscribe(this);

        // Registered under the class's simple name with a callback that holds only a weak
        // reference, so the callback itself does not keep the activity reachable.
        SessionEventDispatcher.getInstance().registerCallback(
                YouthModeRemindActivity.class.getSimpleName(), new BirthDateCallback(this));
    }

    private void bindClickListeners() {
        findViewById(R.id.quit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quit button sends the base class's self-upgrade broadcast, using this
                // activity as the context.
                AbstractBaseActivity.sendSelfUpgradeBroadcast(YouthModeRemindActivity.this);
            }
        });
        findViewById(R.id.jump_parent_control_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouthModeAgent.getInstance().jumpToParentControl(YouthModeRemindActivity.this);
            }
        });
    }

    /**
     * Returns early when the activity is finishing, because both triggers can arrive after the
     * user has left. Otherwise it clears the grade info and the grade cache and unregisters the
     * task fragment before the restart.
     */
    private void restartIfNotYouthMode() {
        AppLogger2.logInfo(TAG, "refresh");

        if (isFinishing()) {
            AppLogger2.logWarning(TAG, "Activity is finishing, do nothing");
            return;
        }

        int currentMode = InterfaceBusManager.callMethod(ContextIntProvider.class)
                .getDisplayType(YouthModeRemindActivity.this);

        AppLogger2.logInfo(TAG, "get current mode :" + currentMode);

        // 3 为青少年模式
        if (currentMode != 3) {
            AppLogger2.logInfo(TAG, "not youth mode, restart app");
            AppRestrictionsManager.getInstance().setGradeInfo(null);
            ContentRestrictProvider.getInstance().clearGradeCache();
            TaskFragmentRegistry.getInstance()
                    .unregister(AppFrameworkUtils.getServiceType(YouthModeRemindActivity.this));
            GlobalUtils.restartMainActivity();
        }

    }

    @Override
    public void accept(LoginResultBean loginResultBean) throws Exception {
        // Null beans and every result code other than 102 are ignored.
        if (loginResultBean == null) {
            return;
        }

        if (loginResultBean.getResultCode() == 102) {
            restartIfNotYouthMode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Checked for null because the subscription exists only once onCreate has run.
        if (loginResultDisposable != null) {
            loginResultDisposable.dispose();
            loginResultDisposable = null;
        }
    }

    /**
     * A static nested class, so it holds no implicit reference to the activity; once the reference
     * is cleared or the activity is finishing, the callback does nothing.
     */
    private static final class BirthDateCallback implements IndexedValueCallback {
        private final WeakReference<YouthModeRemindActivity> activityRef;

        private BirthDateCallback(YouthModeRemindActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onValueChanged(Integer key, int birthDate) {
            AppLogger2.logInfo(TAG, "Get user birth");
            YouthModeRemindActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.restartIfNotYouthMode();
        }
    }

}
