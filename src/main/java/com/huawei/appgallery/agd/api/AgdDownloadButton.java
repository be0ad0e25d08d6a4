/*
 * Public face of the download button, most of it handing calls straight to the widget base class
 * it extends. The four setters that filter input drop a null style, a request that is null or has
 * an empty package name, or a text size below 1, without calling the base class. The two static
 * methods act on the AppStatusManager singleton rather than on any one button.
 */
package com.huawei.appgallery.agd.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.ButtonStyleFactory;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;
import com.tortetia.litegames.AppStatusManager;

public class AgdDownloadButton extends com.huawei.appgallery.agd.widget.AgdDownloadButton implements IAgdDownloadButton {
    public AgdDownloadButton(@NonNull Context context) {
        super(context);
    }

    public AgdDownloadButton(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AgdDownloadButton(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Static, so it disconnects the single AppStatusManager shared by every button, not just one
     * instance.
     */
    public static void disconnectAG() {
        AppStatusManager.getInstance().disconnect();
    }

    /**
     * The listener goes to the shared AppStatusManager singleton, so it is process-wide rather
     * than bound to this button.
     */
    public static void setInstallResultListener(InstallResultListener installResultListener) {
        AppStatusManager.getInstance().setInstallResultListener(installResultListener);
    }

    @Override
    public InstallResult getAppStatus() {
        return super.getAppStatus();
    }

    @Override
    public void refreshStatus() {
        super.refreshStatus();
    }

    @Override
    public void setAgdDownloadButtonStyle(AgdDownloadButtonStyle agdDownloadButtonStyle) {
        if (agdDownloadButtonStyle != null) {
            // The public style is converted by ButtonStyleFactory using the type returned by
            // getType() at this moment, so it reflects whatever type was set before this call.
            super.setAgdDownloadButtonStyle(ButtonStyleFactory.create(getContext(), getType(), agdDownloadButtonStyle));
        }
    }

    @Override
    public void setAppStatusChangedListener(OnAppStatusChangedListener onAppStatusChangedListener) {
        super.setAppStatusChangedListener(onAppStatusChangedListener);
    }

    @Override
    public void setButtonType(@ButtonType int type) {
        super.setType(type);
    }

    @Override
    public void setIdleText(@IdleText int idleText) {
        super.setIdleText(idleText);
    }

    @Override
    public void setStartDownloadV2IPCRequest(StartDownloadV2IPCRequest startDownloadV2IPCRequest) {
        // A rejected request returns before the base class sees it, so any request set earlier
        // stays in effect.
        if (startDownloadV2IPCRequest == null || TextUtils.isEmpty(startDownloadV2IPCRequest.getPackageName())) {
            return;
        }
        super.setStartDownloadV2IPCRequest(startDownloadV2IPCRequest);
    }

    @Override
    public void setTextSize(int size) {
        // Zero or negative sizes are ignored: setTextSize(0) leaves the current text size
        // unchanged.
        if (size > 0) {
            super.setCustomTextSize(size);
        }
    }
}
