/*
 * Reports a failed install of one ManagerTask on a background thread. run() returns early for
 * error code -10005 and only logs. Otherwise it builds a ReportInstallResultReqBean with install
 * result -1 and the error code as reason, sends it through ServerAgent, and then logs BI event
 * "061" with a parameter map. Both the request and the event read the task's package name, flag
 * and update state, plus the download session kept in task.extra when there is one.
 */
package com.huawei.appmarket.service.installresult.control;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.store.bean.installresult.ReportInstallResultReqBean;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.PackageInfoUtil;

import java.util.LinkedHashMap;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 上报安装失败结果
 *
 */
public class ReportInstallFailedThread extends Thread {
	
	private static final String TAG = "ReportInstallFailedThread";
	
	/**
	 * 错误码，标识安装失败原因
	 */
	private int errorCode;
	/**
	 * 任务对象
	 */
	private ManagerTask task;
	
    /**
	 * 是否存在待安装任务, 存在为true
	 */
	private boolean hasUnInstallTask;
	
	/**
	 * Only stores the arguments. Nothing is built or sent until the thread is started and run()
	 * executes.
	 */
	public ReportInstallFailedThread(ManagerTask task, int errorCode, boolean isHasUnInstallTask) {
		
		this.task = task;
		this.errorCode = errorCode;
		hasUnInstallTask = isHasUnInstallTask;
	}
	
	/**
	 * Install flag 1 maps to type 1. Every other flag, including 0, maps to type 2.
	 */
	private int setInstallType(ManagerTask task) {
	    
	    return (task.flag == 1 ? 1 : 2);
	}
	
	/**
	 * Builds the BI parameters in insertion order. A null task yields an empty map. Session keys
	 * are added only when extra is a SessionDownloadTask; the server request also accepts a
	 * DownloadHistory.
	 */
	private LinkedHashMap<String, String> getReportParams(ManagerTask task) {
        
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        //填入参数
        if (task != null) {
            
            param.put("pkgName", task.packageName);
            // The installer is always this app's own package name, read from the application
            // context.
            param.put("installer",ApplicationWrapper.getInstance().getContext().getPackageName());
            
            int installType = setInstallType(task);
            param.put("installType", String.valueOf(installType));
            
            // The task's updateTime is sent as "duration" unchanged, with no subtraction.
            param.put("duration",String.valueOf(task.updateTime));
            
            PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(task.packageName,
                    ApplicationWrapper.getInstance().getContext(), PackageManager.GET_META_DATA);
            // versionCode is added only when package info is found; otherwise the key is left out
            // of the map.
            if (packageInfo != null) {
                param.put("versionCode", String.valueOf(packageInfo.versionCode));
            }
            
            if (task.extra instanceof SessionDownloadTask) {
                
                SessionDownloadTask session = (SessionDownloadTask)task.extra; 
                
                param.put("detailID", session.getDetailID());
                param.put("referrer", session.getExtendValue("referrer"));
                param.put("taskSubmitTime", String.valueOf(session.getTaskSubmitTime()));
                param.put("channelNo",
                        StringUtils.getValueOfUrl(session.getExtend(), "channelNo"));
                
                param.put("source",
                        StringUtils.getValueOfUrl(session.getExtend(), "source"));
                param.put("callType", session.getExtendValue("callType"));
                // Inverts the update flag: an update (true) sends 0 and a fresh install (false)
                // sends 1.
                param.put("isAddInstall",
                        String.valueOf(task.update ? 0 : 1));
                
                String subSource = StringUtils.getValueOfUrl(session.getExtend(), "subsource");
                // subSource is added only when non-empty, while channelNo, source and the extend
                // values above are put even when they are null.
                if (!TextUtils.isEmpty(subSource)) {
                    
                    param.put("subSource", subSource);
                }
                
                param.put("dlType", String.valueOf(session.getDlType()));
            }
            
            // Always 0 here, because this path reports only failures.
            param.put("isSuccess", String.valueOf(0));
            
            String code = String.valueOf(errorCode);
            param.put("errorCode", code);
        }
        
        return param;
    }
	
	/**
	 * Unlike getReportParams, this dereferences task.packageName at once, so task must be non-null
	 * here.
	 */
	private BaseRequestBean getRequestReq(ManagerTask task, int errorCode) {
		
	    ReportInstallResultReqBean bean = new ReportInstallResultReqBean();
		//填入参数
		bean.setPkgName_(task.packageName);
		//installResult
		bean.setInstallResult_(-1);
		//具体错误码
		bean.setReason_(String.valueOf(errorCode));
		//isAddInstall
		bean.setIsAddInstall_(task.update ? 0 : 1);
		
		int installType = setInstallType(task);
		bean.setInstallType_(installType);

		// The session comes either straight from extra or from a DownloadHistory wrapper. With
		// neither, only the task-level fields are filled.
		SessionDownloadTask session = null;
		if (task.extra instanceof SessionDownloadTask) {
			session = (SessionDownloadTask) task.extra;
		} else if (task.extra instanceof DownloadHistory) {
			session = ((DownloadHistory) task.extra).getDownloadTask();
		}
		if (session != null) {
			
			bean.settId_(session.getSessionId());
			bean.setAccessId_(session.getAccessId());
			bean.setChannelExtraParam_(session.getExtraParam());
			bean.setServiceType_(session.getServiceType());
			
			// Each extend value is parsed on its own. A missing or non-numeric value makes
			// Integer.parseInt throw, which leaves just that field unset, logs at verbose level
			// and lets the later fields still be filled.
			try {
				bean.setCtype(Integer.parseInt(session.getExtendValue("cType")));
			} catch (NumberFormatException e) {
				if (AppLogger2.isEnabled()) {
					AppLogger2.logVerbose(TAG, "catch an NumberFormatException when parse "
							+ "cType");
				}
			}
			
			try {
				bean.setSubmitType(Integer.parseInt(session
						.getExtendValue("submitType")));
			} catch (NumberFormatException e) {
				if (AppLogger2.isEnabled()) {
					AppLogger2.logVerbose(TAG, "catch an NumberFormatException when parse "
							+ "submitType");
				}
			}
			
			try {
				bean.setDetailType(Integer.parseInt(session
						.getExtendValue("detailType")));
			} catch (NumberFormatException e) {
				if (AppLogger2.isEnabled()) {
					AppLogger2.logVerbose(TAG, "catch an NumberFormatException when parse "
							+ "detailType");
				}
			}
			bean.setDlType(session.getDlType());
			String subSource = StringUtils.getValueOfUrl(
					session.getExtend(), "subsource");
			if (!TextUtils.isEmpty(subSource)) {
				bean.setSubSource(subSource);
			}
			
			long fileSize = bean.getFileSize_();
			// The size is taken from the session only when the bean does not already hold a
			// positive size.
			if (fileSize <= 0) {
			    bean.setFileSize_(DownloadHelper.getTaskSize(session));
			}

			// The hash falls back to the first split task's SHA-256 only for non-bundle sessions
			// with no hash yet and at least one split task.
			if (!session.isBundle()
		            && TextUtils.isEmpty(bean.getHash_())
		              && !CollectionUtils.isEmpty(session.getSplitTasks())) {
			    
			    SplitTask splitTask = session.getSplitTasks().get(0);
			    
			    if (splitTask != null) {
			        bean.setHash_(splitTask.getSha256());
			    }
			}

			String source = StringUtils.getValueOfUrl(
			        session.getExtend(), "source");
			// A missing "source" parameter is sent as an empty string rather than null.
			if (source == null) {
			    source = "";
			}
			bean.setSource_(source);
				
			// For download type 4 the request is marked not to block when the protocol has not
			// been agreed.
			if (session.getDlType() == 4) {
				bean.setBlockIfProtocolNotAgreed(false);
			}
			bean.setMaple_(session.getMaple());
			//上报familyShare背景下载字段
			bean.setFamilyShare_(session.getExtendValue("familyShare"));

			bean.setDetailId_(session.getDetailID());
			bean.setReferrer_(session.getExtendValue("referrer"));
			bean.setChannelId_(session.getExtendValue("channelId"));
			bean.setCallType_(session.getExtendValue("callType"));
			bean.setCallParam(session.getExtendValue("callParam"));
			bean.setThirdPartyPkg(session.getExtendValue("callerPkg"));
            bean.setInstallTypeCode(session.getExtendValue("installType"));
		}
		return bean;
	}
	
	@Override
	public void run() {
		
		// This code ends the report without any server call or BI event, leaving only the info
		// log.
		if (-10005 == errorCode) {
			AppLogger2.logInfo(TAG,
					"install list and backlist is execption."
							+ "cancel the task.do not install.");
			return;
		}
		BaseRequestBean bean = getRequestReq(task, errorCode);
		// The server report goes out first, then the BI event built from the same task and error
		// code.
		ServerAgent.invokeServer(bean);
        AnalyticsApi.onEvent("061", getReportParams(task));
	}
}
