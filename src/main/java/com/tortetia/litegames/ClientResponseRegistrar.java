package com.tortetia.litegames;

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

/**
 * Binds each client method name to the response bean class used for its reply.
 */
public class ClientResponseRegistrar {

    /**
     * Keys are used exactly as written, including spellings such as "daylyActiveReport". A key
     * only matches a method name with the same text. Each key appears once here; a later register
     * call with the same key would compete with it.
     */
    public static void registerClientReports() {
        ServerRequestSender.register("client.front2", DistStartupResponse.class);
        // Several methods share one response class. DetailResponse serves getTabDetail,
        // getLayoutDetail and tabSwipeDownRefresh.
        ServerRequestSender.register("client.getTabDetail", DetailResponse.class);
        ServerRequestSender.register("client.startDownloadRep", StartDownloadResponse.class);
        ServerRequestSender.register("client.downloadResultRep", DownloadResultResponse.class);
        ServerRequestSender.register("client.bundleDlresultRep", BundleDownloadResultResponse.class);
        // The single and batch install-result methods both map to ReportInstallResultResBean.
        ServerRequestSender.register("client.installResultRep", ReportInstallResultResBean.class);
        // crashReason maps to the base response bean, with no method-specific class.
        ServerRequestSender.register("client.crashReason", BaseResponseBean.class);
        ServerRequestSender.register("client.installResultBatchRep", ReportInstallResultResBean.class);
        ServerRequestSender.register("client.integrateData", GeneralResponse.class);
        ServerRequestSender.register("client.checkContent", ReportResponse.class);
        ServerRequestSender.register("client.appDetailById", GetDetailByIdResBean.class);
        ServerRequestSender.register("client.operReport", ResultResponse.class);
        ServerRequestSender.register("client.getLayoutDetail", DetailResponse.class);
        ServerRequestSender.register("client.getAppPermission", DownloadPermissionResponse.class);
        ServerRequestSender.register("client.daylyActiveReport", DailyActiveReportResBean.class);
        ServerRequestSender.register("client.getApksInfo", GetApksInfoResponse.class);
        ServerRequestSender.register("client.bundleInstallRep", BundleInstallResultReportResBean.class);
        ServerRequestSender.register("client.getWlanIdleConfig", GetWlanIdleConfigResBean.class);
        ServerRequestSender.register("client.getNewInstallNotify", NewInstallNotifyResBean.class);
        ServerRequestSender.register("client.tabSwipeDownRefresh", DetailResponse.class);
        ServerRequestSender.register("client.batchAppObb", ObbInfoResponseBean.class);
    }
}
