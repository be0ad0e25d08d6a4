/*
 * Binds request method names to the response bean classes their replies are read into, with one
 * ServerReqRegister.registerResponse call per name. registerClientReports holds the whole table of
 * 21 distinct names. Several names map to the same bean class.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.store.bean.installresult.ReportInstallResultResBean;
import com.huawei.appgallery.foundation.store.bean.spilt.GetApksInfoResponse;
import com.huawei.appgallery.foundation.store.bean.splitinstall.BundleInstallResultReportResBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportResBean;
import com.huawei.appmarket.framework.bean.operreport.ResultResponse;
import com.huawei.appmarket.framework.startevents.bean.DistStartupResponse;
import com.huawei.appmarket.service.appdetail.bean.report.GeneralResponse;
import com.huawei.appmarket.service.appdetail.bean.report.ReportResponse;
import com.huawei.appmarket.service.apppermission.bean.DownloadPermissionResponse;
import com.huawei.appmarket.service.deamon.bean.BundleDownloadResultResponse;
import com.huawei.appmarket.service.deamon.bean.DownloadResultResponse;
import com.huawei.appmarket.service.deamon.bean.StartDownloadResponse;
import com.huawei.appmarket.service.installdepend.bean.GetDetailByIdResBean;
import com.huawei.appmarket.service.installresult.bean.NewInstallNotifyResBean;
import com.huawei.appmarket.service.obb.request.ObbInfoResponseBean;
import com.huawei.appmarket.service.predownload.config.GetWlanIdleConfigResBean;

public class ClientResponseRegistrar {

    /**
     * Each line adds one name-to-class pair. A new request type needs a line here with its method
     * name string and its bean class.
     */
    public static void registerClientReports() {
        ServerReqRegister.registerResponse("client.front2", DistStartupResponse.class);
        // getTabDetail, getLayoutDetail and tabSwipeDownRefresh all bind DetailResponse, so their
        // replies are read into the same bean class.
        ServerReqRegister.registerResponse("client.getTabDetail", DetailResponse.class);
        ServerReqRegister.registerResponse("client.startDownloadRep", StartDownloadResponse.class);
        ServerReqRegister.registerResponse("client.downloadResultRep", DownloadResultResponse.class);
        // The bundle download and bundle install entries (bundleDlresultRep, bundleInstallRep) use
        // their own bean classes, separate from the plain download and install entries.
        ServerReqRegister.registerResponse("client.bundleDlresultRep", BundleDownloadResultResponse.class);
        // Single install results here and batch results under installResultBatchRep both use
        // ReportInstallResultResBean.
        ServerReqRegister.registerResponse("client.installResultRep", ReportInstallResultResBean.class);
        // crashReason binds BaseResponseBean itself rather than a dedicated subclass.
        ServerReqRegister.registerResponse("client.crashReason", BaseResponseBean.class);
        ServerReqRegister.registerResponse("client.installResultBatchRep", ReportInstallResultResBean.class);
        ServerReqRegister.registerResponse("client.integrateData", GeneralResponse.class);
        ServerReqRegister.registerResponse("client.checkContent", ReportResponse.class);
        ServerReqRegister.registerResponse("client.appDetailById", GetDetailByIdResBean.class);
        ServerReqRegister.registerResponse("client.operReport", ResultResponse.class);
        ServerReqRegister.registerResponse("client.getLayoutDetail", DetailResponse.class);
        ServerReqRegister.registerResponse("client.getAppPermission", DownloadPermissionResponse.class);
        ServerReqRegister.registerResponse("client.daylyActiveReport", DailyActiveReportResBean.class);
        ServerReqRegister.registerResponse("client.getApksInfo", GetApksInfoResponse.class);
        ServerReqRegister.registerResponse("client.bundleInstallRep", BundleInstallResultReportResBean.class);
        ServerReqRegister.registerResponse("client.getWlanIdleConfig", GetWlanIdleConfigResBean.class);
        ServerReqRegister.registerResponse("client.getNewInstallNotify", NewInstallNotifyResBean.class);
        ServerReqRegister.registerResponse("client.tabSwipeDownRefresh", DetailResponse.class);
        ServerReqRegister.registerResponse("client.batchAppObb", ObbInfoResponseBean.class);
    }
}
