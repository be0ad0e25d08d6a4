/*
 * Fetches the web-view domain whitelist from the server and stores and reports the result. Either
 * execute method builds a DomainWhiteListRequest and hands it to ServerAgent with this object as
 * the callback. prePostResult saves the returned domain list and registers it with the JS SDK
 * config, and saves the control list with its version. notifyResult only reports success and the
 * status code to an optional update callback.
 */
package com.huawei.appgallery.agwebview.whitelist;

import com.huawei.appgallery.agwebview.api.js.IWhiteDomainListUpdateCallback;
import com.huawei.appgallery.agwebview.controlmore.WapControlMoreManager;
import com.huawei.appgallery.agwebview.jssdk.JSSDKConfig;
import com.huawei.appgallery.agwebview.whitelist.bean.DomainWhiteListRequest;
import com.huawei.appgallery.agwebview.whitelist.bean.DomainWhiteListResponse;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.ListUtils;

public class DomainWhiteTask implements IServerCallBack {
    private static final String TAG = "DomainWhiteTask";
    /**
     * Stays null when built with the no-argument constructor, so notifyResult then reports
     * nothing.
     */
    private IWhiteDomainListUpdateCallback updateCallback = null;

    public DomainWhiteTask(IWhiteDomainListUpdateCallback callback) {
        updateCallback = callback;
    }

    public DomainWhiteTask() {
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // A null response skips the callback entirely, so the listener is not told of the failure.
        if (responseBean != null) {
            boolean isSuccess = false;
            int statusCode = responseBean.getResponseCode();
            // Success needs both codes zero and a non-empty domain list; codes 0 and 0 with an
            // empty list still report false with status 0.
            if (statusCode == 0 && responseBean.getRtnCode_() == 0) {
                // The cast assumes the server answers this request with a DomainWhiteListResponse.
                DomainWhiteListResponse response = (DomainWhiteListResponse) responseBean;
                if (response.getWapList_() != null && response.getWapList_().size() > 0) {
                    isSuccess = true;
                }
            }
            if (updateCallback != null) {
                if (HiAppLog.isDebug()) {
                    HiAppLog.i(TAG, "updateCallback not null");
                }
                updateCallback.onDomainListUpgrade(isSuccess, statusCode);
            }
        }
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        // Nothing is stored unless the response code and the return code are both zero.
        if ((responseBean != null) && (responseBean.getResponseCode() == 0
                && responseBean.getRtnCode_() == 0)) {
            DomainWhiteListResponse response = (DomainWhiteListResponse) responseBean;
            // An empty or missing list keeps the previously saved domains and leaves the JS SDK
            // registration unchanged.
            if (!ListUtils.isEmpty(response.getWapList_())) {
                WebViewDispatcher.saveDomainList(response.getWapList_());
                JSSDKConfig.registerWhiteList();
            }
            // The control list is saved on its own, even when the domain list is empty.
            if (!ListUtils.isEmpty(response.getWapControlList_())) {
                WapControlMoreManager wapControl = new WapControlMoreManager();
                wapControl.save(response.getWapControlList_(), response.getWapControlVersion_());
            }
        }
    }

    public void execute() {
        HiAppLog.i(TAG, "execute().");
        ServerAgent.invokeServer(DomainWhiteListRequest.newInstance(), this);
    }

    public void execute(int servicetype) {
        HiAppLog.i(TAG, "execute().");
        // Same as execute(), but sets the given service type on the request before sending it.
        BaseRequestBean request = DomainWhiteListRequest.newInstance();
        request.setServiceType_(servicetype);
        ServerAgent.invokeServer(request, this);
    }
}
