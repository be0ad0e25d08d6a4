/*
 * Shows the terms dialog for a protocol request. The view type, service type and dialog id are
 * read from the module protocol before super.onCreate. The activity then asks the agreement helper
 * whether showing is intercepted, and either opens a TermsDialog or reports a rejection through
 * doSignResult. For viewType 1 the font scale is reset while the activity lives, and the saved
 * scale is put back in onDestroy.
 */
package com.huawei.appgallery.agreementimpl.ui;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.BaseDialogProtocol;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.impl.TermsDialog;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreementimpl.utils.AgreementHomeCountryUtil;
import com.tortetia.litegames.ColorRes2;
import com.tortetia.litegames.FontScaleUtils;
import com.tortetia.litegames.FullScreenUtils;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;
import com.tortetia.litegames.WindowUiUtils;

@ActivityDefine(alias = "AgreementSignActivity",
        protocol = ITermsActivityProtocol.class)
public class ShowTermsActivity extends AbsBaseProtocolActivity {

    private float originalFontScale;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CutoutUtils.applyCutoutMode(this, "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
        // Read before super.onCreate, so viewType is known when the font scale is reset ahead of
        // the base onCreate.
        ITermsActivityProtocol protocol = moduleDelegate.getProtocol();
        if (protocol != null) {
            viewType = protocol.getViewType();
            serviceType = protocol.getServiceType();
            dialogId = protocol.getDialogId();
        }

        if (viewType == 1) {
            // The original scale is saved before resetFontScale changes it, so that onDestroy can
            // restore it.
            originalFontScale = getResources().getConfiguration().fontScale;
            FontScaleUtils.resetFontScale(getResources());
        }

        super.onCreate(savedInstanceState);
        FullScreenUtils.setFullScreen(this);
        WindowUiUtils.setBarColors(this, ColorRes2.status_bar_color, ColorRes2.window_background);
        // Other view types get the window_background color on the decor view; viewType 1 keeps the
        // theme's.
        if (viewType != 1) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(ColorRes2.window_background));
        }

        // The protocol captured here may be null, as checked above, and is handed to the
        // TermsDialog as is.
        AgreementInfoManager.getHelper().interceptShowProtocol(this,
                (interrupt, signingEntity) -> onInterceptResult(protocol, interrupt,
                        signingEntity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the scale saved in onCreate back into the Resources configuration.
        if (viewType == 1) {
            Configuration configuration = getResources().getConfiguration();
            configuration.fontScale = originalFontScale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    @Override
    protected String getTagName() {
        return "ShowTermsActivity";
    }

    private void onInterceptResult(ITermsActivityProtocol protocol, int interrupt, int miniTerms) {
        AgreementLog.LOG.i("ShowTermsActivity",
                "ShowTermsActivity afterIntercept, flag = " + interrupt + ", signingEntity = "
                        + miniTerms);
        // homeCountry is set only once the helper answers. The intercepted branch relies on it,
        // because doSignResult stores the rejection under this country.
        homeCountry = AgreementHomeCountryUtil.getHomeCountry();
        // Any value other than 1 shows the dialog. The value 1 skips it and records an immediate
        // rejection.
        if (interrupt != 1) {
            signDialog = new TermsDialog(this, protocol, homeCountry);
            signDialog.showDialog(this);
        } else {
            doSignResult(false);
        }
    }

    @Override
    protected BaseDialogProtocol.DialogType getSignType() {
        return BaseDialogProtocol.DialogType.TERMS;
    }

}
