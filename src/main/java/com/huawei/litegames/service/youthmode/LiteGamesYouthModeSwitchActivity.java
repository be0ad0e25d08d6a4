/*
 * Settings screen with a single youth-mode switch whose state is stored through
 * YouthModeSwitchManager. The switch is set from the stored state when the screen is created and
 * again on every resume. Each user toggle is written straight back, with this activity as the
 * context. Leaving with back also calls GlobalUtils.changeHomeCountry after the base handling.
 */
package com.huawei.litegames.service.youthmode;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.R;
import com.tortetia.litegames.YouthModeSwitchManager;

/**
 * 青少年模式开关
 */
public class LiteGamesYouthModeSwitchActivity extends BaseActivity {

    private HwSwitch youthModeSwitch;

    private View switchContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.appgallery_color_sub_background);

        setContentView(R.layout.litegames_youth_mode_switch_activity);
        initTitle(getString(R.string.minigame_youth_mode_title));

        View rootView = findViewById(R.id.activity_container);
        //设置RTL，LTR下的padding
        rootView.setPaddingRelative(ScreenUiHelper.getDefaultStartSpace(this), 0,
                ScreenUiHelper.getDefaultEndSpace(this), 0);

        initSwitch();
    }

    private void initSwitch() {
        switchContainer = findViewById(R.id.litegames_youthmode_switch_container);
        youthModeSwitch = (HwSwitch) findViewById(R.id.litegames_youthmode_switch);
        // The switch is synced before the listener is attached, so setting its initial state is
        // not written back to the manager.
        syncSwitchState();
        youthModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLogger2.logInfo("LiteGamesYouthModeSwitchActivity", "youth mode switch button isChecked =" + isChecked);
                YouthModeSwitchManager.getInstance().setYouthModeSwitch(LiteGamesYouthModeSwitchActivity.this, isChecked);
            }
        });
    }

    private void syncSwitchState() {
        // Guards against a call made before initSwitch has looked up the views.
        if (youthModeSwitch == null || switchContainer == null) {
            return;
        }
        youthModeSwitch.setChecked(YouthModeSwitchManager.getInstance().isYouthModeSwitchOpen(this));
    }

    @Override
    protected void onResume() {
        // Re-reads the stored state so a change made elsewhere while this screen was paused shows
        // up.
        super.onResume();
        syncSwitchState();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GlobalUtils.changeHomeCountry();
    }

    @Override
    protected void initDefaultStyle() {
    }

}
