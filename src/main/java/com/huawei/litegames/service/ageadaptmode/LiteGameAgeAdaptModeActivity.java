/*
 * Hosts the list page for the age adaptation mode. onCreate styles the window, builds an app list
 * fragment request for the "minigame_older" uri and shows the fragment in its container. Each time
 * the activity resumes, refreshAgeMode asks the display type provider for the current mode; for
 * the value the code logs as youth mode, it hands over to YouthModeRemindActivity and closes this
 * screen. shouldFinishOnAction reports true for the age mode change action once the mode is off.
 */
package com.huawei.litegames.service.ageadaptmode;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.litegames.service.youthmode.YouthModeRemindActivity;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AsyncRunner;
import com.tortetia.litegames.ContextIntProvider;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SplashScreenWrapper;
import com.tortetia.litegames.StatisticsReporter2;
import com.tortetia.litegames.WindowUiUtils;

public class LiteGameAgeAdaptModeActivity extends BaseActivity {
    private static final String TAG = "LiteGameAgeAdaptModeActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());
        WindowUiUtils.setBarColors(this, R.color.appgallery_color_appbar_bg, R.color.appgallery_color_sub_background);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.appgallery_color_sub_background));
        // getActionBar can return null, for example under a theme without an action bar, so it is
        // hidden only when present.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.litegames_age_adapt_activity_layout);
        AppListFragmentProtocol protocol = new AppListFragmentProtocol();
        AppListFragmentRequest request = new AppListFragmentRequest();
        request.setUri("minigame_older");
        request.setNeedShowTitle(true);
        request.setSelected(false);
        request.setPageLevel("homepage");
        protocol.setRequest(request);
        LaunchRequest componentRequest = new LaunchRequest("applist.fragment.v2", protocol);
        // The created fragment is cast to TaskFragment, so a component registered under this name
        // with another type would throw ClassCastException here.
        TaskFragment taskFragment =
                (TaskFragment) Launcher2.getInstance().createFragment(componentRequest);
        taskFragment.show(getSupportFragmentManager(),
                R.id.age_adapt_fragment_container, "LiteGameAgeAdaptModeActivity");
        StatisticsReporter2.report();
        AsyncRunner.runConcurrently(() -> SplashScreenWrapper.getInstance().startSplashIfAllowed());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsUtils.onReport();
    }

    @Override
    protected boolean shouldFinishOnAction(String action) {
        // Returns true only for CHANGE_AGE_MODE while the age adapter mode is off. Every other action
        // returns false.
        if ("com.tortetia.litegames.CHANGE_AGE_MODE".equals(action)
                && !FontScaleUtils.isAgeAdapterMode(this)) {
            AppLogger2.logInfo(TAG, "change to normal mode");
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mode is checked again on every resume, not only at creation, so a mode change made
        // while the activity was in the background is picked up on return.
        refreshAgeMode();
    }

    private void refreshAgeMode() {
        AppLogger2.logInfo(TAG, "refresh");
        // A finishing activity skips the check, so the reminder screen is not started from a page
        // that is already closing.
        if (isFinishing()) {
            AppLogger2.logWarning(TAG, "Activity is finishing, do nothing");
            return;
        }
        int currentMode = InterfaceBusManager.callMethod(ContextIntProvider.class).getDisplayType(this);
        AppLogger2.logInfo(TAG, "get current mode :" + currentMode);
        // Display type 3 is the case logged as youth mode. The reminder activity is started before
        // finish so it takes this screen's place; any other value leaves the page as it is.
        if (currentMode == 3) {
            AppLogger2.logInfo(TAG, "in youth mode");
            startActivity(new Intent(this, YouthModeRemindActivity.class));
            finish();
        }
    }
}
