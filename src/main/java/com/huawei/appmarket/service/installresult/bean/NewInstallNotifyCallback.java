/*
 * Server callback that records a new-install notice with the shared NewInstallNotifyManager when
 * the server accepts it, keyed by the package name fixed at construction.
 */
package com.huawei.appmarket.service.installresult.bean;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.installresult.control.NewInstallNotifyManager;

public class NewInstallNotifyCallback implements IServerCallBack {
    private String mPackageName;

    public NewInstallNotifyCallback(String packageName) {
        mPackageName = packageName;
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // The instanceof checks guard the casts below; any nonzero response or return code, or an
        // unexpected bean type, drops the result without logging.
        if (responseBean.getResponseCode() == 0
                && responseBean.getRtnCode_() == 0
                && responseBean instanceof NewInstallNotifyResBean && requestBean instanceof NewInstallNotifyReqBean) {
            // Only a result of 1 records the notice, and the detail id, name and service type come
            // from the original request rather than from the response.
            if (((NewInstallNotifyResBean) responseBean).getResult_() == 1) {
                NewInstallNotifyReqBean reqBean = (NewInstallNotifyReqBean) requestBean;
                NewInstallNotifyManager.getInstance()
                        .addNotifyInfo(mPackageName, reqBean.getDetailId_(), reqBean.getName(),
                                reqBean.getServiceType_());
            }
        }
    }

}
