/*
 * Runs the personal guide page. onCreate sets guide bar colors, marks the guide visible in
 * GuidePageStatusManager, fixes the orientation and shows the guide fragment; onDestroy marks it
 * hidden again. Back presses are gated on the manager's guide state, so the page can only be left
 * once the guide is finished. Leaving from the SETTING state first marks the guide finished and
 * records a flag in shared preferences.
 */
package com.huawei.appgallery.usercenter.personal.base.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.usercenter.personal.base.control.GuidePageStatusManager;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.VersionInfoManager;
import com.tortetia.litegames.PersonalMode;
import com.tortetia.litegames.BarColors;
import com.tortetia.litegames.WindowUiUtils;
import com.tortetia.litegames.ContainerIds;

public class PersonalGuidePageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.personalGuidePageActivity);
        int statusBarColor = BarColors.guideBarColor;
        WindowUiUtils.setBarColors(this, statusBarColor, statusBarColor);

        // Stays SHOW until onDestroy resets it, so code reading the manager sees the guide as on
        // screen for the activity's whole lifetime.
        GuidePageStatusManager.setGuidePageVisibility(GuidePageStatusManager.GuidePageVisibility.SHOW);

        setScreenOrientation();
        showFragment();
    }

    private void showFragment() {
        TaskFragment taskFragment = createFragment();
        if (null != taskFragment) {
            taskFragment.show(getSupportFragmentManager(), ContainerIds.guideFragmentContainer, "PersonalGuidePageActivity");
        }

    }

    private TaskFragment createFragment() {
        String fragmentName = "personal_guide_page_frament";
        // The guide fragment is launched with no protocol.
        LaunchRequest launchRequest = new LaunchRequest(fragmentName, null);

        return (TaskFragment) Launcher2.getInstance().createFragment(launchRequest);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setScreenOrientation() {
        try {
            // Pads and folded devices may rotate freely; all other devices are held in portrait.
            if (DeviceInfoUtil2.isPad() || DeviceInfoUtil2.isFolded()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (IllegalStateException e) {
            PersonalMode.PERSONAL.e("PersonalGuidePageActivity", "setOrientation error in"
                    + VersionInfoManager.getOsRelease() + ":" + e.toString());
        } catch (Exception e) {
            PersonalMode.PERSONAL.e("PersonalGuidePageActivity", "setOrientation error in"
                    + VersionInfoManager.getOsRelease() + ":" + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // A back press in the SETTING state completes the guide: the state becomes FINISH and the
        // preference key is set to 1, so the check below lets this same press through.
        if (GuidePageStatusManager.GuidePageState.SETTING == GuidePageStatusManager.getGuidePageState()) {
            GuidePageStatusManager.setGuidePageState(GuidePageStatusManager.GuidePageState.FINISH);
            FlagSharedPref.getInstance().putInt("personal_is_show_guidepage", 1);
        }

        // In any state other than FINISH, the back press is swallowed and the activity stays open.
        if (GuidePageStatusManager.GuidePageState.FINISH != GuidePageStatusManager.getGuidePageState()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuidePageStatusManager.setGuidePageVisibility(GuidePageStatusManager.GuidePageVisibility.HIDE);
    }
}
