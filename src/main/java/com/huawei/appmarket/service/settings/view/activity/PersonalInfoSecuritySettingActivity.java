package com.huawei.appmarket.service.settings.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.gamebox.anonymizationconfig.api.AnonymizationConfigService;
import com.huawei.gamebox.anonymizationconfig.api.SetResultListener;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.R;

/**
 * Personal information security settings: the anonymization switch that the server keeps for
 * the user (1 on, 0 off), read and set through the "AnonymizationConfig" service. The
 * anonymization warning dialog links here.
 */
public class PersonalInfoSecuritySettingActivity extends BaseActivity {
    private static final String TAG = "PersonalInfoSecuritySettingActivity";

    private Switch anonymizationSwitch;

    /**
     * Set while the switch is moved by code, so the listener does not take it for the user.
     */
    private boolean updatingSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDisplayMetrics().densityDpi / 10;
        root.setPadding(padding, padding, padding, padding);

        anonymizationSwitch = new Switch(this);
        anonymizationSwitch.setGravity(Gravity.CENTER_VERTICAL);
        anonymizationSwitch.setText(R.string.personal_info_security_anonymization);
        // Enabled once the kept status has been read.
        anonymizationSwitch.setEnabled(false);
        anonymizationSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (!updatingSwitch) {
                onSwitchChanged(checked);
            }
        });
        root.addView(anonymizationSwitch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        getService().getAnonymizationConfig(this, status -> {
            HiAppLog.i(TAG, "anonymization status: " + status);
            // -1: the status could not be read, so the switch stays disabled.
            if (status != -1) {
                showSwitchState(status);
                anonymizationSwitch.setEnabled(true);
            }
        });
    }

    private static AnonymizationConfigService getService() {
        return ComponentRepository.getRepository().lookup("AnonymizationConfig")
                .create(AnonymizationConfigService.class);
    }

    private void showSwitchState(int status) {
        updatingSwitch = true;
        anonymizationSwitch.setChecked(status == 1);
        updatingSwitch = false;
    }

    private void onSwitchChanged(boolean checked) {
        // The switch waits for the server's answer; a failed set shows the state kept before.
        anonymizationSwitch.setEnabled(false);
        getService().setAnonymizationConfig(this, (setRet, status) -> {
            HiAppLog.i(TAG, "set anonymization status " + status + ", result: " + setRet);
            if (setRet != SetResultListener.SET_SUCCESS) {
                showSwitchState(status == 1 ? 0 : 1);
            }
            anonymizationSwitch.setEnabled(true);
        }, checked ? 1 : 0);
    }
}
