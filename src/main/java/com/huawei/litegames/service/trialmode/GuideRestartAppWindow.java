/*
 * A bottom banner with a switch that, once turned on, puts the app into service mode 2, resets the
 * trial state and restarts the main activity. showOnActivity stores the activity and then calls
 * addRestartView, which attaches the banner at the bottom of that activity's content FrameLayout;
 * removeViewFromWindow detaches it again.
 */
package com.huawei.litegames.service.trialmode;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.agreement.data.api.IAgreementData;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ModuleLoader3;
import com.tortetia.litegames.R;

public class GuideRestartAppWindow extends LinearLayout {
    /**
     * Set only by showOnActivity; addRestartView dereferences it in its first log line, so
     * showOnActivity must run before any direct call.
     */
    private Activity activity;
    private HwSwitch restartSwitch;

    public GuideRestartAppWindow(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.guide_restart_app_window, this);
        setPadding(ScreenUiHelper.getDefaultStartMargin(context), getPaddingTop(),
                ScreenUiHelper.getDefaultEndMargin(context), getPaddingBottom());
        this.restartSwitch = (HwSwitch) findViewById(R.id.mini_restart_button);
        this.restartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning the switch on acts; turning it off does nothing, and the settings
                // are written before the restart so the restarted activity sees them.
                if (isChecked) {
                    applyRestartSettings();
                    GlobalUtils.restartMainActivity();
                }
            }
        });
    }

    private void applyRestartSettings() {
        SettingDB.getInstance().setApplicationServiceMode(2);
        IAgreementData agreementData = ModuleLoader3.loadModule("AgreementData", IAgreementData.class);
        agreementData.setTrialState(0);
    }

    public void addRestartView(View view) {
        AppLogger2.logVerbose("GuideRestartAppWindow", "start addRestartView name: " + this.activity.getClass().getSimpleName());
        // Availability is checked on the view's own context from the constructor, not on the
        // stored activity; when it is unavailable the method returns without logging.
        if (!ActivityUtil.isActivityUnavailable(getContext())) {
            try {
                if (view != null) {
                    FrameLayout decor = (FrameLayout) this.activity.findViewById(android.R.id.content);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is
                    // Gravity.BOTTOM, so the banner spans the width and sits at the bottom.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                    layoutParams.gravity = 80;
                    decor.addView(view, layoutParams);
                    decor.bringChildToFront(view);
                    AppLogger2.logInfo("GuideRestartAppWindow", "end addRestartView name: " + this.activity.getClass().getSimpleName());
                    return;
                }
                AppLogger2.logError("GuideRestartAppWindow", "view null when add view!");
            } catch (Exception e) {
                AppLogger2.logError("GuideRestartAppWindow", "addRestartView exception");
            }
        }
    }

    /**
     * Takes the banner off the activity's content view again.
     */
    public void removeViewFromWindow(Activity activity) {
        // Uses the passed activity, not the stored field; when no content view is found the call
        // does nothing.
        FrameLayout decor = (FrameLayout) activity.findViewById(android.R.id.content);
        if (decor != null) {
            decor.removeView(this);
        }
    }

    public void showOnActivity(Activity activity) {
        this.activity = activity;
        addRestartView(this);
        // 0 is View.VISIBLE, applied after the banner is attached.
        setVisibility(0);
    }
}
