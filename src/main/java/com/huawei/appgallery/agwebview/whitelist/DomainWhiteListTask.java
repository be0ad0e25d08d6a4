/*
 * Fetches the domain whitelist from the server and handles the reply in two callbacks. execute
 * sends a DomainWhiteListRequest through ServerAgent, with this task as the listener.
 * prePostResult saves the returned domain list and control list when the reply succeeded.
 * notifyResult tells the optional update callback whether a non-empty domain list came back, and
 * passes the raw response code.
 */
package com.huawei.appgallery.agwebview.whitelist;

import com.huawei.appgallery.agwebview.whitelist.bean.DomainWhiteListRequest;
import com.huawei.appgallery.agwebview.whitelist.bean.DomainWhiteListResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ControlMoreManager;
import com.tortetia.litegames.JsSdkConfig;
import com.huawei.appgallery.agwebview.api.js.IWhiteDomainListUpdateCallback;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class DomainWhiteListTask implements IServerCallBack {
    /**
     * Stays null with the no-argument constructor, and then notifyResult reports nothing.
     */
    private IWhiteDomainListUpdateCallback  callback = null;

    public DomainWhiteListTask() {
    }

    public DomainWhiteListTask(IWhiteDomainListUpdateCallback webPageInfo) {
        this.callback = webPageInfo;
    }

    public void execute() {
        AgWebViewSingleton.INSTANCE.i("DomainWhiteTask", "execute().");
        ServerAgent.invokeServer(DomainWhiteListRequest.newInstance(), this);
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        if (responseBean != null) {
            boolean isSuccess = false;
            int respCode = responseBean.getResponseCode();
            // A reply counts only when both the transport response code and the server return code
            // are 0, so the cast to DomainWhiteListResponse happens only then.
            if (respCode == 0 && responseBean.getRtnCode_() == 0) {
                DomainWhiteListResponse response = (DomainWhiteListResponse) responseBean;
                // A successful reply with a null or empty list still reports false.
                isSuccess = response.getWapList_() != null && response.getWapList_().size() > 0;
            }

            if (callback != null) {
                if (AppLogger2.isEnabled()) {
                    AgWebViewSingleton.INSTANCE.i("DomainWhiteTask", "updateCallback not null");
                }
                // Runs on failure too, so a listener always gets respCode, for example false with
                // a non-zero code.
                callback.onDomainListUpgrade(isSuccess, respCode);
            }
        }

    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        if (responseBean != null
                && responseBean.getResponseCode() == 0
                && responseBean.getRtnCode_() == 0) {
            DomainWhiteListResponse response = (DomainWhiteListResponse) responseBean;
            if (!CollectionUtils.isEmpty(response.getWapList_())) {
                // WebViewDispatcher drops entries whose use type it does not know, then replaces
                // the in-memory list and persists it before the default JS whitelist is
                // registered.
                WebViewDispatcher.saveDomainList(response.getWapList_());
                JsSdkConfig.registerDefaultWhiteList();
            }

            // The control list is stored independently of the domain list, together with its
            // version, and only when it is non-empty.
            if (!CollectionUtils.isEmpty(response.getWapControlList_())) {
                new ControlMoreManager().saveControlMore(response.getWapControlList_(), response.getWapControlVersion_());
            }
        }
    }
}
