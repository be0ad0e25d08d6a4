/*
 * Handles the server reply to a bundle install result report. A reply counts as success only when
 * both the response code and the return code are 0. The removeOnSuccess flag set at construction
 * decides what happens next. When it is true, a success deletes the stored row with the request's
 * task id. When it is false, a failed report whose result is 0 is copied into a
 * BundleInstallResultCache and inserted through BundleInstallResultManager.
 */
package com.huawei.appgallery.foundation.store.bean.splitinstall;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AppLogger2;

public class BundleInstallResultCallBack implements IServerCallBack {
    /**
     * The constructor sets this flag, and it never changes afterwards.
     */
    private boolean removeOnSuccess = false;

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }

    public BundleInstallResultCallBack(boolean removeOnSuccess) {
        this.removeOnSuccess = removeOnSuccess;
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // The request must be a BundleInstallResultReportReqBean, or this cast throws.
        BundleInstallResultReportReqBean bundleInstallResultReportReqBean = (BundleInstallResultReportReqBean) requestBean;
        if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
            if (this.removeOnSuccess) {
                BundleInstallResultManager.getInstance().deleteByTaskId(bundleInstallResultReportReqBean.getTaskId());
            }
            return;
        }
        // With removeOnSuccess true, a failure neither deletes nor saves, so any stored row stays.
        // With it false, a failed request whose result is, say, 1 is not saved, only logged.
        if (!this.removeOnSuccess && bundleInstallResultReportReqBean.getResult() == 0) {
            saveRecord(bundleInstallResultReportReqBean);
        }
        // The failure path also needs the response to be a BundleInstallResultReportResBean for
        // this cast to succeed.
        AppLogger2.logWarning("BundleInstallResultCallBack", "getResponseCode()=" + responseBean.getResponseCode() + " RtnDesc_:" + ((BundleInstallResultReportResBean) responseBean).getRtnDesc_());
    }

    /**
     * Copies the nine report fields one by one into a new cache row and inserts it, so a field
     * added to the cache needs a line here too.
     */
    private void saveRecord(BundleInstallResultReportReqBean bundleInstallResultReportReqBean) {
        AppLogger2.logInfo("BundleInstallResultCallBack", "save bundle install record");
        BundleInstallResultCache bundleInstallResultCache = new BundleInstallResultCache();
        bundleInstallResultCache.setPkgName(bundleInstallResultReportReqBean.getPkgName());
        bundleInstallResultCache.setFeatureName(bundleInstallResultReportReqBean.getFeatureName());
        bundleInstallResultCache.setFeatureTarget(bundleInstallResultReportReqBean.getFeatureTarget());
        bundleInstallResultCache.setInstallType(bundleInstallResultReportReqBean.getInstallType());
        bundleInstallResultCache.setReason(bundleInstallResultReportReqBean.getReason());
        bundleInstallResultCache.setResult(bundleInstallResultReportReqBean.getResult());
        bundleInstallResultCache.setServiceType(bundleInstallResultReportReqBean.getServiceType_());
        bundleInstallResultCache.setTaskId(bundleInstallResultReportReqBean.getTaskId());
        bundleInstallResultCache.setVersionCode(bundleInstallResultReportReqBean.getVersionCode());
        BundleInstallResultManager.getInstance().insertResult(bundleInstallResultCache);
    }
}
