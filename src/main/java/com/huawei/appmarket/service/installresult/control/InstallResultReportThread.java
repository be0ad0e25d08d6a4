/*
 * Reports a failed app installation to the server and to the event log, using data taken from a
 * package-manager task. The constructor stores the task and the error code, and run builds two
 * outputs from them. The first is a ReportInstallResultReqBean sent through the request
 * dispatcher; the second is a key/value map reported as event "061". Both outputs mark the install
 * as failed and carry the error code. Most other fields are filled only when the task's extra info
 * holds a download session task. Error code -10005 suppresses both reports.
 */
package com.huawei.appmarket.service.installresult.control;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.store.bean.installresult.ReportInstallResultReqBean;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadSizeUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.tortetia.litegames.AppLog;
import com.tortetia.litegames.EventReporter;
import com.tortetia.litegames.ListUtil;
import com.tortetia.litegames.PackageUtil;
import com.tortetia.litegames.ParamUtil;
import com.tortetia.litegames.RequestDispatcher;

import java.util.LinkedHashMap;

public class InstallResultReportThread extends Thread {
    /**
     * Sent as the request's reason and as the event's errorCode; -10005 makes run skip reporting
     * altogether.
     */
    private int errorCode;
    private boolean isPending;
    private ManagerTask task;

    public InstallResultReportThread(ManagerTask managerTask, int errorCode, boolean isPending) {
        this.task = managerTask;
        this.errorCode = errorCode;
        this.isPending = isPending;
    }

    /**
     * Maps installFlag 1 to type 1 and every other flag, for example 0 or 3, to type 2.
     */
    private int getInstallType(ManagerTask managerTask) {
        return managerTask.installFlag == 1 ? 1 : 2;
    }

    /**
     * A null task yields an empty map. Insertion order is kept by LinkedHashMap, so the event
     * fields appear in the order they are put.
     */
    private LinkedHashMap<String, String> buildReportParams(ManagerTask managerTask) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        if (managerTask != null) {
            linkedHashMap.put("pkgName", managerTask.packageName);
            linkedHashMap.put("installer", ApplicationWrapper.getInstance().getContext().getPackageName());
            linkedHashMap.put("installType", String.valueOf(getInstallType(managerTask)));
            linkedHashMap.put("duration", String.valueOf(managerTask.duration));
            // The version code comes from the package currently installed on the device, so it is
            // omitted when no package info is found.
            PackageInfo packageInfo = PackageUtil.getPackageInfo(managerTask.packageName, ApplicationWrapper.getInstance().getContext(), 128);
            if (packageInfo != null) {
                linkedHashMap.put("versionCode", String.valueOf(packageInfo.versionCode));
            }
            Object obj = managerTask.extraInfo;
            // Only a direct SessionDownloadTask is read here; unlike the request bean, a
            // DownloadHistory wrapper is not unwrapped, so those fields are absent for it.
            if (obj instanceof SessionDownloadTask) {
                SessionDownloadTask sessionDownloadTask = (SessionDownloadTask) obj;
                linkedHashMap.put("detailID", sessionDownloadTask.getDetailId());
                linkedHashMap.put("referrer", sessionDownloadTask.getExtraValue("referrer"));
                linkedHashMap.put("taskSubmitTime", String.valueOf(sessionDownloadTask.getSubmitTime()));
                linkedHashMap.put("channelNo", ParamUtil.getParam(sessionDownloadTask.getExtraParam(), "channelNo"));
                linkedHashMap.put("source", ParamUtil.getParam(sessionDownloadTask.getExtraParam(), "source"));
                linkedHashMap.put("callType", sessionDownloadTask.getExtraValue("callType"));
                // A new install reports 1 and an update reports 0.
                linkedHashMap.put("isAddInstall", String.valueOf(!managerTask.isUpdate ? 1 : 0));
                String subSource = ParamUtil.getParam(sessionDownloadTask.getExtraParam(), "subsource");
                if (!TextUtils.isEmpty(subSource)) {
                    linkedHashMap.put("subSource", subSource);
                }
                linkedHashMap.put("dlType", String.valueOf(sessionDownloadTask.getDlType()));
            }
            // The success flag is fixed at 0 and the error code is always added, because every
            // report from this class describes a failure.
            linkedHashMap.put("isSuccess", String.valueOf(0));
            linkedHashMap.put("errorCode", String.valueOf(this.errorCode));
        }
        return linkedHashMap;
    }

    /**
     * The task must be non-null, since its package name is read at once. The installResult field
     * is fixed at -1, and the reason field holds the error code as text, for example "-3" for code
     * -3.
     */
    private BaseRequestBean buildInstallResultBean(ManagerTask managerTask, int i) {
        SessionDownloadTask sessionDownloadTask;
        ReportInstallResultReqBean reportInstallResultReqBean = new ReportInstallResultReqBean();
        reportInstallResultReqBean.setPkgName_(managerTask.packageName);
        reportInstallResultReqBean.setInstallResult_(-1);
        reportInstallResultReqBean.setReason_(String.valueOf(i));
        reportInstallResultReqBean.setIsAddInstall_(!managerTask.isUpdate ? 1 : 0);
        reportInstallResultReqBean.setInstallType_(getInstallType(managerTask));
        // The download task may be stored directly or wrapped in a DownloadHistory; any other type
        // leaves only the basic fields set.
        Object obj = managerTask.extraInfo;
        if (obj instanceof SessionDownloadTask) {
            sessionDownloadTask = (SessionDownloadTask) obj;
        } else if (obj instanceof DownloadHistory) {
            sessionDownloadTask = ((DownloadHistory) obj).getDownloadTask();
        } else {
            sessionDownloadTask = null;
        }
        if (sessionDownloadTask != null) {
            reportInstallResultReqBean.settId_(sessionDownloadTask.getTId());
            reportInstallResultReqBean.setAccessId_(sessionDownloadTask.getAccessId());
            reportInstallResultReqBean.setChannelExtraParam_(sessionDownloadTask.getChannelExtraParam());
            reportInstallResultReqBean.setServiceType_(sessionDownloadTask.getServiceType());
            // Each of the three numeric extras is parsed on its own, so a bad value for one does
            // not block the others.
            fillTypeCodes(sessionDownloadTask, reportInstallResultReqBean);
            reportInstallResultReqBean.setDlType(sessionDownloadTask.getDlType());
            String subSource = ParamUtil.getParam(sessionDownloadTask.getExtraParam(), "subsource");
            if (!TextUtils.isEmpty(subSource)) {
                reportInstallResultReqBean.setSubSource(subSource);
            }
            // The size is taken from the download task only when the bean does not already hold a
            // positive size.
            if (reportInstallResultReqBean.getFileSize_() <= 0) {
                reportInstallResultReqBean.setFileSize_(DownloadSizeUtil.getFileSize(sessionDownloadTask));
            }
            // For non-bundle tasks with no hash yet, the first split task's hash is used; an empty
            // split list leaves the hash unset.
            if (!sessionDownloadTask.isBundleTask() && TextUtils.isEmpty(reportInstallResultReqBean.getHash_()) && !ListUtil.isEmpty(sessionDownloadTask.getSplitTaskList())) {
                SplitTask splitTask = (SplitTask) sessionDownloadTask.getSplitTaskList().get(0);
                if (splitTask != null) {
                    reportInstallResultReqBean.setHash_(splitTask.getHash());
                }
            }
            String source = ParamUtil.getParam(sessionDownloadTask.getExtraParam(), "source");
            // A missing source parameter is sent as an empty string rather than null.
            reportInstallResultReqBean.setSource_(source == null ? "" : source);
            if (sessionDownloadTask.getDlType() == 4) {
                reportInstallResultReqBean.setBlockIfProtocolNotAgreed(false);
            }
            reportInstallResultReqBean.setMaple_(sessionDownloadTask.getMaple());
            reportInstallResultReqBean.setFamilyShare_(sessionDownloadTask.getExtraValue("familyShare"));
            reportInstallResultReqBean.setDetailId_(sessionDownloadTask.getDetailId());
            reportInstallResultReqBean.setReferrer_(sessionDownloadTask.getExtraValue("referrer"));
            reportInstallResultReqBean.setChannelId_(sessionDownloadTask.getExtraValue("channelId"));
            reportInstallResultReqBean.setCallType_(sessionDownloadTask.getExtraValue("callType"));
            reportInstallResultReqBean.setCallParam(sessionDownloadTask.getExtraValue("callParam"));
            reportInstallResultReqBean.setThirdPartyPkg(sessionDownloadTask.getExtraValue("callerPkg"));
            reportInstallResultReqBean.setInstallTypeCode(sessionDownloadTask.getExtraValue("installType"));
        }
        return reportInstallResultReqBean;
    }

    /**
     * Integer.parseInt throws NumberFormatException for both null and non-numeric text, so a
     * missing or malformed extra just leaves that field unset, logging only when debug output is
     * on.
     */
    private void fillTypeCodes(SessionDownloadTask sessionDownloadTask, ReportInstallResultReqBean reportInstallResultReqBean) {
        try {
            reportInstallResultReqBean.setCtype(Integer.parseInt(sessionDownloadTask.getExtraValue("cType")));
        } catch (NumberFormatException e) {
            if (AppLog.isDebugEnabled()) {
                AppLog.debug("ReportInstallFailedThread", "catch an NumberFormatException when parse cType");
            }
        }
        try {
            reportInstallResultReqBean.setSubmitType(Integer.parseInt(sessionDownloadTask.getExtraValue("submitType")));
        } catch (NumberFormatException e) {
            if (AppLog.isDebugEnabled()) {
                AppLog.debug("ReportInstallFailedThread", "catch an NumberFormatException when parse submitType");
            }
        }
        try {
            reportInstallResultReqBean.setDetailType(Integer.parseInt(sessionDownloadTask.getExtraValue("detailType")));
        } catch (NumberFormatException e) {
            if (AppLog.isDebugEnabled()) {
                AppLog.debug("ReportInstallFailedThread", "catch an NumberFormatException when parse detailType");
            }
        }
    }

    @Override
    public void run() {
        int i = this.errorCode;
        // Code -10005 means the task was cancelled and not installed, so neither the request nor
        // the event is sent.
        if (-10005 == i) {
            AppLog.error("ReportInstallFailedThread", "install list and backlist is execption.cancel the task.do not install.");
            return;
        }
        // The request is dispatched before the event is reported, so a null task throws in the
        // bean builder and stops both reports.
        RequestDispatcher.send(buildInstallResultBean(this.task, i));
        EventReporter.report("061", buildReportParams(this.task));
    }
}
