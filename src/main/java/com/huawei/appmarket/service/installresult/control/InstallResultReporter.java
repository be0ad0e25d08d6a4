/*
 * Reports the result of a finished install to the server, and keeps a local record when the server
 * does not accept the report. executeReportTask builds a ReportInstallResultReqBean from the
 * ManagerTask and the installed PackageInfo. When the task's extra carries a SessionDownloadTask,
 * either directly or inside a DownloadHistory, it also adds the download's URL parameters and
 * extend values. It then notifies the registered callbacks, passes the request to
 * ServerAgent.invokeServer with this object as the callback, and logs an analytics event.
 * notifyResult forwards the response, broadcasts point changes, and on failure stores the bean
 * through InstallResultDao on a background thread. Referrer data goes to AppReferrerRecordStore
 * and, for some downloads, to a bound service whose connection is kept in referrerConnection and
 * bindCount.
 */
package com.huawei.appmarket.service.installresult.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.securityprofile.SecurityProfileManager;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.store.bean.installresult.InstallResultCallbackRegistry;
import com.huawei.appgallery.foundation.store.bean.installresult.ReportInstallResultReqBean;
import com.huawei.appgallery.foundation.store.bean.installresult.ReportInstallResultResBean;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.pkisign.apk.ApkSignatureUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.huawei.appmarket.service.installresult.dao.InstallResultCache;
import com.huawei.appmarket.service.installresult.dao.InstallResultDao;
import com.huawei.appmarket.support.storage.ThirdAppDetailId;
import com.huawei.appmarket.support.storage.ThirdAppInitParams;
import com.huawei.appmarket.support.storage.ThirdAppPkgChannelId;
import com.huawei.appgallery.channelmanager.impl.storage.AppReferrerRecord;
import com.huawei.appmarket.support.storage.referrer.AppReferrerRecordStore;
import com.huawei.appmarket.support.storage.referrer.ReferrerServiceConnection;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BasePackageUtils;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.HomeCountryUtils;
import com.huawei.appmarket.support.util.HMSPackageUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.PackageInfoUtil;
import com.tortetia.litegames.RandomAccessReaderFactory;
import com.tortetia.litegames.ReferrerUtils;
import com.huawei.appmarket.support.common.WiseDistConstants;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Serves as its own server callback, so one instance both sends a report and handles its response;
 * referrer binding state is per instance.
 */
public class InstallResultReporter implements IServerCallBack {
    private static final String ADV_PLATFORM_SIGN = "advPlatform";
    private static final String TAG = "ReportInstallResult";
    /**
     * Incremented each time a referrer is added to an already existing connection;
     * unbindReferrerService unbinds only while this is zero or less.
     */
    public final AtomicInteger bindCount = new AtomicInteger();
    /**
     * When non-null, it receives prePostResult and notifyResult before this class does its own
     * handling.
     */
    private IServerCallBack delegate;
    /**
     * Created by the first bindAndSendReferrer call; later referrers are added to it instead of
     * binding again, and unbindReferrerService can reset it to null.
     */
    private ReferrerServiceConnection referrerConnection = null;

    /**
     * Copies the referrer-related extend values into the bean, then chooses the referrer to
     * persist. It reads getIsAddInstall_ and getPkgName_, so both must be set on the bean before
     * this runs, as executeReportTask does.
     */
    private void fillReferrerInfo(SessionDownloadTask sessionDownloadTask, ReportInstallResultReqBean bean) {
        String referrer = sessionDownloadTask.getExtendValue("referrer");
        String channelId = sessionDownloadTask.getExtendValue("channelId");
        String callType = sessionDownloadTask.getExtendValue("callType");
        String callParam = sessionDownloadTask.getExtendValue("callParam");
        String provide = sessionDownloadTask.getExtendValue("provide");
        String callerPkg = sessionDownloadTask.getExtendValue("callerPkg");
        bean.setReferrer_(referrer);
        bean.setChannelId_(channelId);
        bean.setCallType_(callType);
        bean.setCallParam(callParam);
        bean.setThirdPartyPkg(callerPkg);
        long clickTime = getClickTime(sessionDownloadTask);
        // Only a fresh install (isAddInstall_ 1) takes a track id and attribution from the detail
        // ID; for an update both stay null, so only the resolved referrer can be stored.
        String trackId = (bean.getIsAddInstall_() == 1) ? ReferrerUtils.extractTrackId(sessionDownloadTask.getDetailID()) : null;
        String attribution = (bean.getIsAddInstall_() == 1) ? ReferrerUtils.extractAttribution(sessionDownloadTask.getDetailID()) : null;
        String resolvedReferrer = resolveReferrer(referrer, sessionDownloadTask.getExtendValue("deepLinkOther"), provide);
        // The track id wins over the resolved referrer; for example, trackId "null" with
        // resolvedReferrer "abc" gives "abc", and both empty gives null.
        String finalReferrer = firstNonEmpty(trackId, resolvedReferrer);
        // A record is written when either a referrer or an attribution exists, so an attribution
        // alone is enough.
        if (finalReferrer == null && TextUtils.isEmpty(attribution)) {
            AppLogger2.logWarning(TAG, "referrer info is not exist");
        } else {
            // The click time from getClickTime and this install time are both in seconds, matching
            // the submit time divided by 1000 below.
            AppReferrerRecord appReferrerRecord = new AppReferrerRecord(bean.getPkgName_(), sessionDownloadTask.getExtendValue("mediaPkg"), finalReferrer, clickTime, System.currentTimeMillis() / 1000);
            appReferrerRecord.setSubmitTime(sessionDownloadTask.getTaskSubmitTime() / 1000);
            appReferrerRecord.setAttribution(attribution);
            appReferrerRecord.setResolvedReferrer(resolvedReferrer);
            AppReferrerRecordStore.getInstance().insertOrUpdate(appReferrerRecord);
        }
        String familyShare = sessionDownloadTask.getExtendValue("familyShare");
        if (familyShare != null) {
            bean.setFamilyShare_(familyShare);
        }
        String advPlatform = sessionDownloadTask.getExtendValue(ADV_PLATFORM_SIGN);
        AppLogger2.logInfo(TAG, "advPlatform=" + advPlatform);
        // Only the exact string "1" triggers the bind; a null referrer is passed through
        // StringUtils.nullStrToEmpty first.
        if (String.valueOf(1).equals(advPlatform)) {
            bindAndSendReferrer(bean.getPkgName_(), StringUtils.nullStrToEmpty(finalReferrer));
        }
    }

    @Nullable
    private String resolveReferrer(String referrer, String deepLinkOther, String provide) {
        if ("false".equals(provide)) {
            return null;
        }
        if (!TextUtils.isEmpty(referrer) && !referrer.equals("null") && !TextUtils.isEmpty(deepLinkOther)) {
            AppLogger2.logInfo(TAG, "other download form deeplink jump!");
            referrer = "organic";
        }
        return (!"organic".equals(referrer) || !HomeCountryUtils.isRegionFlagSet()) ? referrer : null;
    }

    /**
     * Fills the install fields from the download task and saves per-package init params, detail ID
     * and pkgChannelId as a side effect. It ends with fillReferrerInfo, which depends on the
     * fields set here and earlier.
     */
    private void fillInstallInfo(SessionDownloadTask task, ReportInstallResultReqBean bean) {
        bean.settId_(task.getSessionId());
        bean.setAccessId_(task.getAccessId());
        bean.setChannelExtraParam_(task.getExtraParam());
        bean.setAppId(task.getAppID());
        bean.setServiceType_(task.getServiceType());
        String universalUrl = task.getUniversalUrl();
        bean.setaId_(StringUtils.getValueOfUrl(universalUrl, "aId"));
        bean.setChannelNo_(getChannelNo(task));
        bean.setMaple_(task.getMaple());
        bean.setDetailId_(task.getDetailID());
        bean.setDlType(task.getDlType());
        bean.setInstallTypeCode(task.getExtendValue("installType"));
        // A missing or malformed cType, submitType or detailType leaves that field unset instead
        // of aborting the fill.
        parseNumericFields(task, bean);
        String universalUrl2 = task.getUniversalUrl();
        String subSource = StringUtils.getValueOfUrl(universalUrl2, "subsource");
        if (!TextUtils.isEmpty(subSource)) {
            bean.setSubSource(subSource);
        }
        String universalUrl3 = task.getUniversalUrl();
        String source = StringUtils.getValueOfUrl(universalUrl3, "source");
        if (!TextUtils.isEmpty(task.getInitParam())) {
            ThirdAppInitParams.getInstance().saveInitParams(task.getPackageName(), task.getInitParam(), task.getAppID());
        }
        // Only the first detail ID seen for a package is stored; later installs with a different
        // detail ID keep the earlier one.
        if (!TextUtils.isEmpty(task.getDetailID()) && TextUtils.isEmpty(ThirdAppDetailId.getInstance().getDetailId(task.getPackageName()))) {
            ThirdAppDetailId.getInstance().saveDetailId(task.getPackageName(), task.getDetailID());
        }
        String pkgChannelId = task.getExtendValue("pkgChannelId");
        if (!TextUtils.isEmpty(pkgChannelId)) {
            ThirdAppPkgChannelId.getInstance().savePkgChannelId(task.getPackageName(), pkgChannelId);
        }
        // A URL without a source parameter is reported as an empty string rather than null.
        if (source == null) {
            source = "";
        }
        bean.setSource_(source);
        // For dlType 4 the request turns off blockIfProtocolNotAgreed; every other dlType leaves
        // the bean's default.
        if (task.getDlType() == 4) {
            bean.setBlockIfProtocolNotAgreed(false);
        }
        fillReferrerInfo(task, bean);
    }

    /**
     * Opens the installed APK at its sourceDir read-only and hashes it through ApkSignatureUtils.
     * Any exception, such as the package not being installed or an IO error, is logged and yields
     * null. The try-with-resources closes the file on every path.
     */
    private String getApkHash(String pkgName) {
        String apkHash;
        try {
            String appDir = ApplicationWrapper.getInstance().getContext().getPackageManager().getPackageInfo(pkgName, 0).applicationInfo.sourceDir;
            try (RandomAccessFile apkFile = new RandomAccessFile(appDir, "r")) {
                apkHash = ApkSignatureUtils.computeHash(RandomAccessReaderFactory.createReader(apkFile));
            }
        } catch (Exception e) {
            AppLogger2.logError("ReportInstallResult", e.toString());
            return null;
        }
        return apkHash;
    }

    /**
     * The literal string "null" counts as empty, so a value serialized from a null reference never
     * wins.
     */
    private String firstNonEmpty(String paramStr, String strReferrer) {
        if (!TextUtils.isEmpty(paramStr) && !paramStr.equals("null")) {
            return paramStr;
        }
        if (!TextUtils.isEmpty(strReferrer) && !strReferrer.equals("null")) {
            return strReferrer;
        }
        return null;
    }

    private String getChannelNo(SessionDownloadTask sessionDownloadTask) {
        String universalUrl = sessionDownloadTask.getUniversalUrl();
        return StringUtils.getValueOfUrl(universalUrl, "channelNo");
    }

    /**
     * Returns seconds and defaults to the task submit time divided by 1000; for example, a submit
     * time of 5000 ms gives 5. A non-empty clickTime replaces that as parsed, and a non-numeric
     * one is logged while the default is kept.
     */
    private long getClickTime(SessionDownloadTask sessionDownloadTask) {
        String clickTime = sessionDownloadTask.getExtendValue("clickTime");
        long taskSubmitTime = sessionDownloadTask.getTaskSubmitTime() / 1000;
        try {
            if (!TextUtils.isEmpty(clickTime)) {
                taskSubmitTime = Long.parseLong(clickTime);
            }
        } catch (NumberFormatException e) {
            AppLogger2.logError("ReportInstallResult", "analyse click time NumberFormatException!");
        }
        return taskSubmitTime;
    }

    /**
     * Each call returns a separate instance with its own referrer connection, so unbinding has to
     * happen on the instance that bound.
     */
    public static InstallResultReporter create() {
        return new InstallResultReporter();
    }

    /**
     * Builds the analytics payload; LinkedHashMap keeps keys in insertion order. URL-derived
     * values can be null when the parameter is absent. isSuccess is always "1" here.
     */
    private LinkedHashMap<String, String> buildReportParams(ManagerTask managerTask, int installType, String installSource) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pkgName", managerTask.packageName);
        params.put("installer", installSource);
        params.put("installType", String.valueOf(installType));
        params.put("duration", String.valueOf(managerTask.updateTime));
        // Flag 128 is PackageManager.GET_META_DATA; a package that cannot be found simply leaves
        // out versionCode.
        PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(managerTask.packageName, ApplicationWrapper.getInstance().getContext(), 128);
        if (packageInfo != null) {
            params.put("versionCode", String.valueOf(packageInfo.versionCode));
        }
        Object extraObj = managerTask.extra;
        SessionDownloadTask sessionDownloadTask = null;
        if (extraObj instanceof SessionDownloadTask) {
            sessionDownloadTask = (SessionDownloadTask) extraObj;
        } else if (extraObj instanceof DownloadHistory) {
            sessionDownloadTask = ((DownloadHistory) extraObj).getDownloadTask();
        }
        if (sessionDownloadTask != null) {
            params.put("detailID", sessionDownloadTask.getDetailID());
            params.put("referrer", sessionDownloadTask.getExtendValue("referrer"));
            params.put("taskSubmitTime", String.valueOf(sessionDownloadTask.getTaskSubmitTime()));
            params.put("channelNo", getChannelNo(sessionDownloadTask));
            String universalUrl = sessionDownloadTask.getUniversalUrl();
            params.put("source", StringUtils.getValueOfUrl(universalUrl, "source"));
            params.put("callType", sessionDownloadTask.getExtendValue("callType"));
            // Unlike the request, this uses managerTask.update alone, so a type 3 install that
            // executeReportTask treats as an update can still show isAddInstall 1 here.
            params.put("isAddInstall", String.valueOf(!managerTask.update ? 1 : 0));
            String universalUrl2 = sessionDownloadTask.getUniversalUrl();
            String subSource = StringUtils.getValueOfUrl(universalUrl2, "subsource");
            if (!TextUtils.isEmpty(subSource)) {
                params.put("subSource", subSource);
            }
            params.put("dlType", String.valueOf(sessionDownloadTask.getDlType()));
        }
        params.put("isSuccess", String.valueOf(1));
        return params;
    }

    /**
     * Calls onFailure on every registered callback with the request and the raw extra, before the
     * request is sent; notifyResult later calls onSuccess on the same registry.
     */
    private void notifyExtensions(Object extra, ReportInstallResultReqBean request) {
        for (InstallResultCallbackRegistry.InstallResultCallback callback : InstallResultCallbackRegistry.getCallbacks()) {
            callback.onFailure(request, extra);
        }
    }

    /**
     * Identity is aId, installType, isAddInstall, pkgName, wishId and maple. Fields such as tId,
     * source or channelNo are ignored, so a record that differs only in those is updated rather
     * than added.
     */
    private boolean isSameInstall(InstallResultCache current, InstallResultCache previous) {
        return isEqualOrBothNull(previous.getaId_(), current.getaId_()) && previous.getInstallType_() == current.getInstallType_() && previous.getIsAddInstall_() == current.getIsAddInstall_() && isEqualOrBothNull(previous.getPkgName_(), current.getPkgName_()) && isEqualOrBothNull(previous.getWishId_(), current.getWishId_()) && previous.getMaple_() == current.getMaple_();
    }

    /**
     * Null-safe equality: two nulls match, but null and "" do not.
     */
    private boolean isEqualOrBothNull(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Stores a report that failed to go through. It does nothing when the package manager is
     * unavailable, and only logs a warning when the package is not installed. Existing rows with
     * the same pkgName and versionCode are searched for an identical install, which decides
     * whether to insert or update.
     */
    private void saveInstallRecord(ReportInstallResultReqBean bean) {
        if (ApplicationWrapper.getInstance().getContext().getPackageManager() != null) {
            PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(bean.getPkgName_(), ApplicationWrapper.getInstance().getContext(), 128);
            if (packageInfo != null) {
                String versionCode = Integer.toString(packageInfo.versionCode);
                InstallResultCache installResultCache = new InstallResultCache();
                installResultCache.setPkgName_(bean.getPkgName_());
                installResultCache.setAppId_(bean.getAppId());
                installResultCache.setSubSource_(bean.getSubSource());
                installResultCache.setaId_(bean.getaId_());
                installResultCache.setAccessId_(bean.getAccessId_());
                // The current time is only the default; a match below overwrites it with the
                // earlier record's time.
                installResultCache.setInstallTime_(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US).format(new Date(System.currentTimeMillis())));
                installResultCache.setVersionCode_(versionCode);
                installResultCache.setWishId_(bean.getWishId_());
                installResultCache.setChannelNo_(bean.getChannelNo_());
                installResultCache.setIsAddInstall_(bean.getIsAddInstall_());
                installResultCache.setInstallType_(bean.getInstallType_());
                installResultCache.settId_(bean.gettId_());
                installResultCache.setSource_(bean.getSource_());
                installResultCache.setMaple_(bean.getMaple_());
                installResultCache.setDetailId_(bean.getDetailId_());
                installResultCache.setCType(bean.getCtype());
                installResultCache.setSubmitType(bean.getSubmitType());
                installResultCache.setDetailType(bean.getDetailType());
                installResultCache.setInstallSource(bean.getInstallSource_());
                installResultCache.setInstallTypeCode(bean.getInstallTypeCode());
                InstallResultDao dao = InstallResultDao.getInstance();
                String[] queryArgs = {installResultCache.getPkgName_(), installResultCache.getVersionCode_()};
                StringBuilder sb = new StringBuilder();
                sb.append("pkgName = ? and versionCode = ?");
                List<InstallResultCache> dbInstallResultList = dao.query(sb.toString(), queryArgs);
                String installTime = "";
                // reuse the install time of an identical earlier record so that it gets updated instead of duplicated
                if (dbInstallResultList != null && !dbInstallResultList.isEmpty()) {
                    Iterator<InstallResultCache> it = dbInstallResultList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        InstallResultCache preCacheObj = it.next();
                        if (isSameInstall(installResultCache, preCacheObj)) {
                            installTime = preCacheObj.getInstallTime_();
                            installResultCache.setInstallTime_(installTime);
                            break;
                        }
                    }
                }
                // An empty installTime means no identical record was found, or the match itself
                // had an empty time; both cases insert a new row.
                if (TextUtils.isEmpty(installTime)) {
                    long rowId = dao.insert(installResultCache);
                    AppLogger2.logInfo("ReportInstallResult", "insert result:" + rowId);
                    return;
                }
                // The update targets the matched row by pkgName, versionCode and its earlier
                // installTime.
                String[] updateArgs = {installResultCache.getPkgName_(), installResultCache.getVersionCode_(), installResultCache.getInstallTime_()};
                StringBuilder sb2 = new StringBuilder();
                sb2.append("pkgName = ? and versionCode = ? and installTime = ?");
                int updateCount = dao.update(installResultCache, sb2.toString(), updateArgs);
                AppLogger2.logInfo("ReportInstallResult", "update result:" + updateCount);
                return;
            }
            AppLogger2.logWarning("ReportInstallResult", "saveInstallRecord exception: " + bean.getPkgName_());
        }
    }

    /**
     * The first call creates the connection holding this referrer and binds to the channel service
     * in the package returned by the package utility, with BIND_AUTO_CREATE. Later calls reuse the
     * pending connection through addReferrer and bump bindCount.
     */
    private void bindAndSendReferrer(String pkgName, String referrer) {
        if (referrerConnection == null) {
            referrerConnection = new ReferrerServiceConnection(pkgName, referrer);
            Intent intent = new Intent("com.huawei.android.hms.CHANNEL_SERVICE");
            Context context = ApplicationWrapper.getInstance().getContext();
            intent.setPackage(HMSPackageUtils.getHmsPackageName(context));
            context.bindService(intent, referrerConnection, Context.BIND_AUTO_CREATE);
        } else {
            bindCount.incrementAndGet();
            referrerConnection.addReferrer(pkgName, referrer);
        }
    }

    /**
     * Each of the three fields is parsed on its own. A missing extend value makes Integer.parseInt
     * throw NumberFormatException as well, so any absent or non-numeric value just leaves that
     * field unset.
     */
    private void parseNumericFields(SessionDownloadTask sessionDownloadTask, ReportInstallResultReqBean bean) {
        try {
            int ctype = Integer.parseInt(sessionDownloadTask.getExtendValue("cType"));
            bean.setCtype(ctype);
        } catch (NumberFormatException e) {
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose("ReportInstallResult", "catch an NumberFormatException when parse ctype");
            }
        }
        try {
            int submitType = Integer.parseInt(sessionDownloadTask.getExtendValue("submitType"));
            bean.setSubmitType(submitType);
        } catch (NumberFormatException e) {
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose("ReportInstallResult", "catch an NumberFormatException when parse submitType");
            }
        }
        try {
            int detailType = Integer.parseInt(sessionDownloadTask.getExtendValue("detailType"));
            bean.setDetailType(detailType);
        } catch (NumberFormatException e) {
            if (AppLogger2.isEnabled()) {
                AppLogger2.logVerbose("ReportInstallResult", "catch an NumberFormatException when parse detailType");
            }
        }
    }

    /**
     * Passes the UTF-8 bytes of the signature to SecurityProfileManager under the key
     * addDomainPolicy. A result of 0 under RESULT_addDomainPolicy counts as success; an absent key
     * defaults to -1 and is logged as a failure. A null bundle returns without logging.
     * NoSuchMethodError is caught for devices where the manager lacks this method.
     */
    private void addDomainPolicy(String greenSignature) {
        try {
            String logInfo;
            if (!TextUtils.isEmpty(greenSignature)) {
                byte[] signatureBytes = greenSignature.getBytes("UTF-8");
                SecurityProfileManager manager = SecurityProfileManager.getDefault();
                Bundle bundle = new Bundle();
                bundle.putByteArray("addDomainPolicy", signatureBytes);
                Bundle signedInfoToSEAPP = manager.setHwSignedInfoToSEAPP(bundle);
                if (signedInfoToSEAPP == null) {
                    return;
                }
                if (signedInfoToSEAPP.getInt("RESULT_addDomainPolicy", -1) == 0) {
                    logInfo = "Add domain policy successfully!";
                } else {
                    logInfo = "Failed to add domain policy!";
                }
            } else {
                logInfo = "GreenSignature is empty!";
            }
            AppLogger2.logInfo("ReportInstallResult", logInfo);
        } catch (NoSuchMethodError error) {
            AppLogger2.logError("ReportInstallResult", "No such method : " + error.getMessage());
        } catch (Exception e) {
            AppLogger2.logError("ReportInstallResult", "Failed to add domain policy: " + e.getMessage());
        }
    }

    @Override // com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // the record is kept locally unless the server accepted the report
        boolean addFlag = true;
        IServerCallBack delegate = this.delegate;
        if (delegate != null) {
            delegate.notifyResult(requestBean, responseBean);
        }
        // The cast relies on this callback only being registered for ReportInstallResultReqBean
        // requests, as executeReportTask does.
        ReportInstallResultReqBean req = (ReportInstallResultReqBean) requestBean;
        for (InstallResultCallbackRegistry.InstallResultCallback callback : InstallResultCallbackRegistry.getCallbacks()) {
            callback.onSuccess(req, responseBean);
        }
        final ReportInstallResultReqBean request = req;
        if (responseBean.getResponseCode() == 0) {
            if (responseBean instanceof ReportInstallResultResBean) {
                ReportInstallResultResBean response = (ReportInstallResultResBean) responseBean;
                AppLogger2.logInfo(TAG, response.toString());
                if (response.getRtnCode_() == 0) {
                    // Points are broadcast locally only when the gain is neither "0" nor blank;
                    // for example, "0" or "  " sends nothing.
                    if (!"0".equals(response.getPoints_()) && !StringUtils.isBlank(response.getPoints_())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("gain_points", response.getPoints_());
                        bundle.putString("user_points", response.getUserPoints_());
                        bundle.putString("pkgName", request.getPkgName_());
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setAction(WiseDistConstants.ScoreApp.SCROE_CHANGE_BROADCAST);
                        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
                    }
                    // The domain policy is applied on every accepted report, even when its green
                    // signature is empty; addDomainPolicy then only logs.
                    addDomainPolicy(response.getGreenSignature_());
                    addFlag = false;
                }
            } else {
                addFlag = false;
            }
        }
        if (addFlag) {
            // The save runs off the calling thread because it queries and writes the database; the
            // anonymous task holds a reference to this reporter until it finishes.
            new AsyncTask<Object, Void, Void>() {
                @Override // android.os.AsyncTask
                protected Void doInBackground(Object... voids) {
                    InstallResultReporter.this.saveInstallRecord(request);
                    return null;
                }
            }.execute(new Object[0]);
        }
    }

    @Override // com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        IServerCallBack delegate = this.delegate;
        if (delegate != null) {
            delegate.prePostResult(requestBean, responseBean);
        }
    }

    /**
     * lastInstallType 1 maps to install type 1 and any other value maps to 2; the installer
     * reported is the caller's own package name.
     */
    public void reportInstall(Context context, ManagerTask managerTask) {
        executeReportTask(context, managerTask, managerTask.lastInstallType != 1 ? 2 : 1, context.getPackageName());
    }

    /**
     * Install type 3 is reported only when ThirdInstallManager allows third-party installs; every
     * other type goes ahead. An empty package name stops the report with a warning.
     */
    public void executeReportTask(Context context, ManagerTask managerTask, int installType, String installSource) {
        AppLogger2.logInfo("ReportInstallResult", "ReportInstallResultTask execute start");
        if (3 != installType || ThirdInstallManager.getInstance().isThirdInstallAllowed()) {
            if (TextUtils.isEmpty(managerTask.packageName)) {
                AppLogger2.logWarning("ReportInstallResult", "ReportInstallResultTask execute packageName is null.");
                return;
            }
            ReportInstallResultReqBean request = new ReportInstallResultReqBean();
            String pkgName = managerTask.packageName;
            request.setAppId(managerTask.appId);
            request.setPkgName_(pkgName);
            // Every report built here records installResult_ 0.
            request.setInstallResult_(0);
            request.setInstallType_(installType);
            request.setInstallSource_(installSource);
            // The APK hash is computed only when DeviceInfo2 reports an SDK level of 17 or more;
            // otherwise it is left unset.
            if (DeviceInfo2.getInstance().getEmuiSdkInt() >= 17) {
                request.setApkHash_(getApkHash(pkgName));
            }
            PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(pkgName, ApplicationWrapper.getInstance().getContext(), 128);
            if (packageInfo != null) {
                request.setVersionCode_(packageInfo.versionCode);
                request.setMaple_(BasePackageUtils.getMapleFlag(packageInfo));
            } else {
                AppLogger2.logVerbose("ReportInstallResult", "can not get versionCode:" + pkgName);
            }
            boolean isUpdate = managerTask.update;
            // For example, a type 3 install with managerTask.update false, whose lastUpdateTime
            // differs from its firstInstallTime, is treated as an update, so isAddInstall_ becomes
            // 0.
            if (3 == installType && packageInfo != null && packageInfo.lastUpdateTime != packageInfo.firstInstallTime) {
                isUpdate = true;
            }
            // This must come before fillInstallInfo, because fillReferrerInfo decides on the track
            // id and attribution from this value.
            request.setIsAddInstall_(isUpdate ? 0 : 1);
            Object installTask = managerTask.extra;
            if (installTask instanceof SessionDownloadTask) {
                fillInstallInfo((SessionDownloadTask) installTask, request);
            } else if (installTask instanceof DownloadHistory) {
                fillInstallInfo(((DownloadHistory) installTask).getDownloadTask(), request);
            }
            notifyExtensions(managerTask.extra, request);
            // Passing this as the callback routes the response to notifyResult; the analytics
            // event is logged straight after the call, whatever the report's outcome.
            ServerAgent.invokeServer(request, this);
            AnalyticsApi.onEvent("061", buildReportParams(managerTask, installType, installSource));
        }
    }

    /**
     * Unbinds only while bindCount is zero or less. When it is positive, the connection stays
     * bound and referrerConnection is kept. Without a connection, it only resets the field to
     * null.
     */
    public void unbindReferrerService() {
        if (bindCount.get() <= 0) {
            if (referrerConnection != null) {
                ApplicationWrapper.getInstance().getContext().unbindService(referrerConnection);
            }
            referrerConnection = null;
        }
    }
}
