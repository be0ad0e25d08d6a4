/*
 * Hosts the diagnosis screen. On create it styles the window, reads the DiagnoseParam from its
 * protocol and shows DiagnoseFragment, which reads the parameter back through getDiagnoseParam2
 * when it builds its views. A back press during a running diagnosis goes to the fragment's exit
 * confirmation instead of closing the screen.
 */
package com.huawei.appgallery.netdiagnosekit.ui;

import android.os.Bundle;
import android.view.Window;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.impl.DiagnoseProtocol;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.tortetia.litegames.DiagnoseLayouts;
import com.tortetia.litegames.DiagnoseStrings;
import com.tortetia.litegames.DiagnoseViewIds;
import com.tortetia.litegames.NetDiagnoseHelper;
import com.tortetia.litegames.ThemeColorIds;
import com.tortetia.litegames.WindowUiUtils;

@ActivityDefine(alias = "diagnose.activity", protocol = DiagnoseProtocol.class)
public class DiagnoseActivity extends BaseActivity {

    private DiagnoseParam diagnoseParam;

    private DiagnoseFragment fragment;

    private void initParam() {
        ActivityModuleDelegate mDelgte = ActivityModuleDelegate.create(this);
        DiagnoseProtocol protocol = (DiagnoseProtocol) mDelgte.getProtocol();
        diagnoseParam = protocol.getDiagnoseParam();
        // A missing parameter is logged and the activity is finished.
        if (null == diagnoseParam) {
            NetDiagnoseHelper.INSTANCE.e("DiagnoseActivity", "diagnoseParam is null");
            this.finish();
        }
    }

    private void showFragment() {
        fragment = new DiagnoseFragment();
        getSupportFragmentManager().beginTransaction().
                replace(DiagnoseViewIds.fragmentContainer, fragment).commitAllowingStateLoss();

    }

    public DiagnoseParam getDiagnoseParam2() {
        return diagnoseParam;
    }

    @Override
    public void onBackPressed() {
        // 4: 诊断进行中
        if (fragment != null && 4 == fragment.getButtonState()) {
            // State 4 is the fragment's diagnosing state. Only the dialog's exit button finishes
            // the activity, so back alone never leaves a running diagnosis.
            fragment.showExitConfirm();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(DiagnoseLayouts.activityDiagnose);
        int primary = ThemeColorIds.primaryColorId;
        int primaryDark = ThemeColorIds.accentColorId;
        WindowUiUtils.setBarColors(this, primary, primaryDark);

        // The accent color serves both as the dark bar color and as the window background.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(primaryDark));
        initTitle(getString(DiagnoseStrings.title));

        // initParam runs before showFragment so the parameter is in place when the fragment asks
        // for it.
        initParam();
        showFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
