/*
 * Receives the block-module response and stores its list in ChildConfigStore, but only when the
 * response code and the return code are both 0 and the response is a ChildConfigRes; in every
 * other case the stored modules stay as they were.
 */
package com.huawei.appmarket.service.account.control;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

import java.util.List;

/**
 * 未成年人屏蔽模块回调方法.
 */
public class ChildConfigCallback implements IServerCallBack {

    @Override
    public void prePostResult(RequestBean request, ResponseBean response) {
        // do nothing
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean response) {
        if (response.getResponseCode() == 0) {
            // A null list from the response is saved as an empty set, replacing the earlier
            // modules.
            if (response.getRtnCode_() == 0 && response instanceof ChildConfigRes) {
                List<String> blockModules = ((ChildConfigRes) response).getBlockModules();
                ChildConfigStore.getInstance().setBlockModules(blockModules);
            }
        }
    }
}
