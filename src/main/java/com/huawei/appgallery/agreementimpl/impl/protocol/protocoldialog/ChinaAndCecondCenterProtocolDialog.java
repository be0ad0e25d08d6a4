/*
 * Supplies the content layout for the single-page protocol dialog and leaves buttons, clicks and
 * showing to ProtocolDialog. Which layout it inflates depends on viewType and, in the mini style,
 * on screen height.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.protocoldialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appgallery.agreement.api.bean.AgreementPageInfo;
import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.agreementimpl.R;
import com.huawei.appgallery.agreementimpl.impl.protocol.dialog.DialogActionListener;
import com.tortetia.litegames.UiHelper;

/**
 * protocol dialog for chinese region and second protocol center
 */
public class ChinaAndCecondCenterProtocolDialog extends ProtocolDialog {
    private static final String TAG = "ChinaAndCecondCenterProtocolDialog";

    public ChinaAndCecondCenterProtocolDialog(Activity activity,
        @Nullable ITermsActivityProtocol termsActivityProtocol,
        AgreementPageInfo agreementPageInfo, DialogActionListener listener) {
        super(activity, termsActivityProtocol, agreementPageInfo, listener);
    }

    /**
     * Returning null for a missing context makes the base constructor skip initView and show. In
     * the mini style, the compact layout is chosen unless 60% of the screen height is greater than
     * the pixel value UiHelper.dpToPx gives for 458. For example, if 458 converts to 1374 px, a
     * 2400 px screen gives 1440 and uses c_protocol_mini, while a 2000 px screen gives 1200 and
     * uses c_protocol_mini_small.
     */
    @Override
    protected View getContentView(Context context,
        @Nullable ITermsActivityProtocol termsActivityProtocol) {
        if (context == null) {
            AgreementLog.LOG.e(getTag(), "getContentView missing mContext, viewType = " + viewType);
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View configView;
        if (viewType != 1) { // full
            configView =  inflater.inflate(R.layout.c_protocl_alert_china_dialog, null);
        } else { // mini
            double screenHeight = UiHelper.getScreenHeightPixels(context);
            double limitScreenHeight = UiHelper.dpToPx(context, 458);
            if (screenHeight * 0.6 > limitScreenHeight) {
                configView = inflater.inflate(R.layout.c_protocol_mini, null);
            } else {
                configView = inflater.inflate(R.layout.c_protocol_mini_small, null);
            }
        }
        return configView;
    }

    /**
     * Overridden so that log lines written through getTag() in the base class carry this class's
     * tag.
     */
    @Override
    protected String getTag() {
        return TAG;
    }
}
