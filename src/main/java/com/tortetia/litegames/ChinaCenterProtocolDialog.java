/*
 * Picks a layout for the protocol dialog's content from the dialog's viewType and the screen's
 * state, then inflates it. The constructor hands all its arguments to ProtocolDialog unchanged.
 * Only the layout choice and the log tag differ from the base dialog.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.appgallery.agreement.api.ui.ITermsActivityProtocol;
import com.huawei.appgallery.aguikit.device.DeviceState;
import com.huawei.appgallery.aguikit.widget.AguiWidgetUtils;

public class ChinaCenterProtocolDialog extends ProtocolDialog {
    public ChinaCenterProtocolDialog(
            Activity activity,
            @Nullable ITermsActivityProtocol iTermsActivityProtocol,
            AgreementConfig agreementConfig,
            com.huawei.appgallery.agreementimpl.impl.protocol.dialog.ProtocolDialogListener listener) {
        super(activity, iTermsActivityProtocol, agreementConfig, listener);
    }

    @Override
    protected View createContentView(Context context, @Nullable ITermsActivityProtocol iTermsActivityProtocol) {
        // With no context nothing can be inflated, so the method logs and returns null; callers
        // must accept a null content view.
        if (null == context) {
            AppLogger.LOG.e("ChinaAndCecondCenterProtocolDialog", "getContentView missing mContext, viewType = " + viewType);
            return null;
        }
        int layoutId;
        // For viewType 1 the tall layout is used only when 60% of the display height exceeds 458
        // dp in pixels. For example, a 1000 px display gives 600, and at a density of 1.0 458 dp
        // is 458 px, so 600 > 458 selects the tall layout.
        if (viewType == 1) {
            double parameter = 0.6;
            int height = 458;
            if (parameter * UiHelper.getDisplayHeight(context) > UiHelper.dpToPx(context, height)) {
                layoutId = LayoutIds2.first_protocol_dialog_tall;
            } else {
                layoutId = LayoutIds2.first_protocol_dialog;
            }
        } else {
            layoutId = LayoutIds2.protocol_dialog;
            // The multi-window layout replaces the default only on a narrow screen and only when
            // the context is an Activity, because the multi-window check needs an Activity.
            if (!DeviceState.getInstance().isWideScreen() && context instanceof Activity) {
                if (AguiWidgetUtils.isMultiWindow((Activity) context)) {
                    layoutId = LayoutIds2.protocol_dialog_multi_window;
                }
            }
        }
        // The view is inflated with no parent, so it is returned detached for the base dialog to
        // place.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    protected String getLogTag() {
        return "ChinaAndCecondCenterProtocolDialog";
    }
}
