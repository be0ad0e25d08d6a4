/*
 * Shows the agreement upgrade screen. After the base onCreate it reads the home country and the
 * protocol fields and asks the helper whether to intercept. It then picks one of three dialogs by
 * the signing entity of the home country. Results come back through the base class's callbacks to
 * doSignResult. That method is overridden: a rejection only notifies and finishes, without
 * touching the stored sign state, while acceptance runs the full base handling.
 */
package com.huawei.appgallery.agreementimpl.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.IUpgradeActivityProtocol;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.BaseDialogProtocol;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl.ProtocolUpgradeDialog;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl.TermsDialog;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl.UpgradeNoticeDialog;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreementimpl.utils.AgreementHomeCountryUtil;
import com.tortetia.litegames.ColorRes2;
import com.tortetia.litegames.FullScreenUtils;
import com.huawei.appgallery.agreementimpl.impl.protocol.observer.ProtocolTrigger;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.tortetia.litegames.WindowUiUtils;

@ActivityDefine(alias = "AgreementUpgradeActivity", protocol = IUpgradeActivityProtocol.class)
public class ShowUpgradeActivity extends AbsBaseProtocolActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CutoutUtils.applyCutoutMode(this, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
        super.onCreate(savedInstanceState);
        FullScreenUtils.setFullScreen(this);
        // Set before interception, so both showUpgradeDialog and doSignResult have it.
        homeCountry = AgreementHomeCountryUtil.getHomeCountry();
        IUpgradeActivityProtocol protocol = moduleDelegate.getProtocol();
        if (protocol != null) {
            serviceType = protocol.getServiceType();
            viewType = protocol.getViewType();
            dialogId = protocol.getDialogId();
        }
        WindowUiUtils.setBarColors(this, ColorRes2.status_bar_color, ColorRes2.window_background);
        // The method reference matches the helper's callback with two int arguments.
        AgreementInfoManager.getHelper().interceptShowProtocol(this,
                this::onInterceptResult);
    }

    @Override
    protected String getTagName() {
        return "ShowUpgradeActivity";
    }

    private void onInterceptResult(int interrupt, int miniTerms) {
        AgreementLog.LOG.i(
                "ShowUpgradeActivity", "ShowUpgradeActivity afterIntercept, flag = " + interrupt
                    + ", signingEntity = " + miniTerms);
        // Any value other than 1 shows a dialog. The value 1 reports a rejection without one.
        if (interrupt != 1) {
            showUpgradeDialog();
        } else {
            doSignResult(false);
        }
    }

    private void showUpgradeDialog() {
        // The signing entity is derived from homeCountry. The values 1, 2 and 3 each select a
        // dialog class; any other value logs an error, shows nothing and sends no result.
        int signingEntity = AgreementHomeCountryUtil.getSigningEntity(homeCountry);
        switch (signingEntity) {
            case 1:
                signDialog = new UpgradeNoticeDialog(this, homeCountry);
                signDialog.showDialog(this);
                break;
            case 2:
                signDialog = new ProtocolUpgradeDialog(this, homeCountry);
                signDialog.showDialog(this);
                break;
            case 3:
                // Case 3 reuses the terms dialog with the protocol re-read from the delegate. Only
                // this case sets the window_background color, and only when viewType is not 1.
                signDialog = new TermsDialog(this,
                        moduleDelegate.getProtocol(), homeCountry);
                if (viewType != 1) {
                    getWindow().getDecorView().setBackgroundColor(
                            getResources().getColor(ColorRes2.window_background));
                }
                signDialog.showDialog(this);
                break;
            default:
                AgreementLog.LOG.e("ShowUpgradeActivity",
                        "ShowUpgradeActivity invalid SigningEntity. homeCountry = " + homeCountry);
                break;
        }
    }

    @Override
    protected BaseDialogProtocol.DialogType getSignType() {
        return BaseDialogProtocol.DialogType.UPGRADE;
    }

    @Override
    protected void doSignResult(boolean isResultOk) {
        // Acceptance delegates to the base, which stores the signed state, syncs to the cloud and
        // records history.
        if (isResultOk) {
            super.doSignResult(true);
        } else {
            // Rejection does not call setSigned, so this path writes no sign state. It only
            // notifies with the UPGRADE ordinal and finishes.
            AgreementLog.LOG
                    .i(getTagName(), "doSignResult, isSigned: false");
            ProtocolTrigger.getInstance().notifyResult(dialogId, getSignType().ordinal(),
                    false);
            finish();
        }
    }

}
