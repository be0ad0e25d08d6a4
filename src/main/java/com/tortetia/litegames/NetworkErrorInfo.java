/*
 * Builds the network error state shown to the user from a request's response code and return code.
 * The constructor gives a no-network default with localized prompts and retry support. fromBeans
 * handles null beans and a malformed-data case before delegating to fromResponseCodes.
 * fromResponseCodes picks type 0 for success, type 1 with a settings shortcut for no network, or
 * type 4 for a server failure.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class NetworkErrorInfo {
    private int type;
    private String tips;
    private String toastTips;
    private String connectingTips;
    private boolean showSetting;
    private boolean supportRetry;

    /**
     * Defaults describe the no-network case: type 1, all three prompts filled, no settings
     * shortcut and retry allowed. Nothing here changes supportRetry afterwards.
     */
    public NetworkErrorInfo() {
        type = 1;
        tips = ApplicationWrapper.c().a().getString(R.string.no_available_network_prompt_title);
        toastTips = ApplicationWrapper.c().a().getString(R.string.no_available_network_prompt_toast);
        connectingTips = ApplicationWrapper.c().a().getString(R.string.warning_network_connectting);
        showSetting = false;
        supportRetry = true;
    }

    public static NetworkErrorInfo fromResponseCodes(int responseCode, int rtnCode, String respErrKey) {
        NetworkErrorInfo result = new NetworkErrorInfo();
        Context context = ApplicationWrapper.c().a();
        // Any non-zero code counts as an error; only both codes zero gives type 0 with empty tips.
        if (responseCode != 0 || rtnCode != 0) {
            // Response code 3, or no active network on the device, is treated as no network. It
            // returns at once, keeping the default prompt and toast text.
            if (responseCode == 3 || !NetworkTypeUtils.hasActiveNetwork(context)) {
                result.setType(1);
                result.setShowSetting(true);
                return result;
            }
            // Every other error becomes a server connection failure with its own prompt.
            result.setType(4);
            result.setTips(context.getString(R.string.connect_server_fail_prompt_toast));
        } else {
            result.setType(0);
            result.setTips("");
        }
        // Reached only for success or server failure, both of which clear the toast text.
        result.setToastTips("");
        return result;
    }

    public static NetworkErrorInfo fromBeans(RequestBean requestBean, ResponseBean responseBean, String respErrKey) {
        if (requestBean == null || responseBean == null) {
            return new NetworkErrorInfo();
        }

        // Response code 1 with a JSON or empty-data cause is rewritten to 4 on the caller's bean.
        // fromResponseCodes then yields type 4 with the server-failure prompt, unless there is no
        // active network.
        if (responseBean.getResponseCode() == 1 && (responseBean.getErrCause() == ResponseBean.ErrCause.JSON_ERROR || responseBean.getErrCause() == ResponseBean.ErrCause.EMPTY_RESDATA)) {
            LogHelper.log("LoadingEvent", "create event, response msg error, method:"
                    + requestBean.getMethod_() + ", url:" + requestBean.getUrl());
            responseBean.setResponseCode(4);
        }
        return fromResponseCodes(responseBean.getResponseCode(), responseBean.getRtnCode_(), respErrKey);
    }

    public String getTips() {
        return tips;
    }

    public int getType() {
        return type;
    }

    public boolean getShowSetting() {
        return showSetting;
    }

    public boolean getSupportRetry() {
        return supportRetry;
    }

    public void setShowSetting(boolean showSetting) {
        this.showSetting = showSetting;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setToastTips(String toastTips) {
        this.toastTips = toastTips;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "type:" + getType() +
                ", showSetting:" + getShowSetting() +
                ", supportRetry:" + getSupportRetry() +
                ", tips:" + getTips();
    }
}
