package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

/**
 * Defaults are type 1 with the no-network texts. These are read from the application context at
 * construction, so ApplicationWrapper must already hold a context.
 */
public class LoadingEvent {
    private String title = ApplicationWrapper.getInstance().getContext()
            .getString(R.string.no_available_network_prompt_title);
    private String toastMessage = ApplicationWrapper.getInstance().getContext()
            .getString(R.string.no_available_network_prompt_toast);
    private String warningMessage = ApplicationWrapper.getInstance().getContext()
            .getString(R.string.warning_network_connectting);
    private boolean showSetting = false;
    private int type = 1;



    private boolean supportRetry = true;


    /**
     * Converts the response code and return code to a LoadingEvent.
     *
     * @param responseCode Response code or network status code
     * @param rtnCode Return code of the server
     * @param reasonMsg Failure cause
     * @return LoadingEvent instance
     */
    public static LoadingEvent fromResponseCode(int responseCode, int rtnCode, String reasonMsg) {
        // Type 0 when both codes are 0. Type 1 with showSetting when responseCode is 3 or the
        // device has no network. Type 4 otherwise.
        LoadingEvent loadingEvent = new LoadingEvent();
        Context context = ApplicationWrapper.getInstance().getContext();

        // The network is normal and the server processed the request properly.
        if (responseCode == 0 && rtnCode == 0) {
            loadingEvent.setType(0);
            loadingEvent.setTitle("");
        } else {
            // The network is disconnected. Prompt the user to set the network.
            if (responseCode == 3 || !NetworkUtil.hasActiveNetwork(context)) {
                loadingEvent.setType(1);
                loadingEvent.setShowSetting(true);
                return loadingEvent;
            }
            // Exception information
            loadingEvent.setType(4);
            loadingEvent
                    .setTitle(context.getString(R.string.connect_server_fail_prompt_toast));
        }
        loadingEvent.setToastMessage("");
        return loadingEvent;
    }

    /**
     * Constructor invoked to instantiate a LoadingEvent instance based on the parameters.
     *
     * @param requestBean Reqested object
     * @param responseBean Response object
     * @param reasonMsg Failure cause
     * @return LoadingEvent instance
     */
    public static LoadingEvent fromResponse(RequestBean requestBean, ResponseBean responseBean,
                                            String reasonMsg) {
        LoadingEvent loadingEvent;
        // A null request or response gives the default event: type 1 with showSetting false.
        if (requestBean == null || responseBean == null) {
            loadingEvent = new LoadingEvent();
        } else {
            // A code-1 response with a JSON or empty-data cause is rewritten to 4 on the caller's
            // bean. It is then treated as a server failure unless the network is down.
            if (responseBean.getResponseCode() == 1 && (
                    responseBean.getErrCause() == ResponseBean.ErrorCause.JSON_ERROR
                    || responseBean.getErrCause() == ResponseBean.ErrorCause.EMPTY_RESDATA)) {
                AppLogger2.logError("LoadingEvent",
                        "create event, response msg error, method:" + requestBean.getMethod_()
                                + ", url:" + requestBean.getUrl());
                responseBean.setResponseCode(4);
            }
            loadingEvent = fromResponseCode(responseBean.getResponseCode(), responseBean.getRtnCode_(),
                    reasonMsg);

        }
        return loadingEvent;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isShowSetting() {
        return showSetting;
    }

    public boolean isSupportRetry() {
        return supportRetry;
    }

    public void setShowSetting(boolean showSetting) {
        this.showSetting = showSetting;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "type:" + getType() + ", showSetting:" + isShowSetting() + ", supportRetry:" + isSupportRetry() + ", tips:" + getTitle();
    }
}
