/*
 * Prepares and starts installs and download tasks for pre-downloaded app updates. The install path
 * runs checkAndInstall, which builds a bit mask of scene restrictions, then
 * installIfSpaceAvailable, which gates on storage space and canInstallNow. Last comes
 * startPackageInstall, which raises the per-mode running counter in
 * PreDownloadManagerThread.counters and hands an InstallRequest to the PackageManager module with
 * a PreDownloadInstallCallback that lowers it again. The download path runs resolveDownloadTask,
 * which reuses a stored task only while its version and URL path still match; otherwise it
 * composes a new task and delivers it, or null on failure, to the caller's TaskCallback. All
 * members are static and the class keeps no state besides its constants.
 */
package com.huawei.appmarket.service.predownload.thread;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.packagemanager.api.bean.TaskPriority;
import com.huawei.appgallery.packagemanager.api.bean.InstallRequest;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.utils.InstallUtils;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadButtonHelper;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.huawei.appmarket.service.deamon.download.DownloadProxy;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;
import com.huawei.appmarket.service.predownload.database.PreDownloadDatabase;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.gamebox.BundleInfoLoader;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.gamebox.ConfigUtils;
import com.huawei.gamebox.DownloadHistoryManager;
import com.huawei.gamebox.DownloadInfo;
import com.huawei.gamebox.DownloadTaskAssembler;
import com.huawei.gamebox.DownloadTaskAssemblerManager;
import com.huawei.gamebox.DownloadTaskHolder;
import com.tortetia.litegames.AnalyticsApi;
import com.huawei.gamebox.ExpireTimeService;
import com.huawei.gamebox.InstallSceneChecker;
import com.tortetia.litegames.ListUtils;
import com.tortetia.litegames.Logger4;
import com.huawei.hmf.services.Module;
import com.huawei.gamebox.ModuleManager;
import com.huawei.gamebox.OnCompleteListener2;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.appgallery.packagemanager.api.IPackageInstaller;
import com.huawei.gamebox.PreDownloadInstallRecorder;
import com.huawei.gamebox.StorageInstallUtils;
import com.huawei.gamebox.TaskAssembleExecutor;
import com.huawei.gamebox.TaskProgressCallback;
import com.huawei.gamebox.UriUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;

public class DataProcessUtils
{
    public static final String downloadEventId = "980201";

    private static final String LOG_TAG = "DataProcessUtils";

    /**
     * Linear scan that returns the first non-null task whose package name equals pkg, or null when
     * none matches or the list is empty.
     */
    public static SessionDownloadTask findTaskByPackage(List<SessionDownloadTask> tasks, String pkg)
    {
        int count = tasks.size();
        for (int i = 0; i < count; i++)
        {
            SessionDownloadTask t = tasks.get(i);
            if (t != null && t.getPackageName().equals(pkg))
            {
                return t;
            }
        }
        return null;
    }
    
    public static String appendUrlParam(String url, String key, String value){
        if(TextUtils.isEmpty(url)){
            return"";
        }
        
        Uri uri = Uri.parse(url);
        String flagWord = UriUtils.getQueryParameter(uri, key);
        if(TextUtils.isEmpty(flagWord)){
            String param = key + "=" + value;
            String query = uri.getQuery();
            if(query !=null){
                query = query + "&" + param;
            } else{
                query = param;
            }
            String tmpUrl = null;
            // The five-part java.net.URI constructor quotes characters that are illegal in each
            // component, so the query taken decoded from the Uri is encoded again here.
            try{
                tmpUrl =new URI(uri.getScheme(),uri.getAuthority(),uri.getPath(),query,uri.getFragment()).toString();
            }catch(URISyntaxException e){
                Logger4.error("DataProcessUtils", "error uri");
                return url;
            }
            
            return tmpUrl;
        }else{
            return url;
        }
    }

    /**
     * 安装的时候检查通知安装的条件
     */
    public static void checkAndInstall(final ApkUpgradeInfo infor, final int predownloadMode)
    {
        // A null update installs nothing.
        if (infor == null)
        {
            return;
        }

        if (0 != infor.getSameS_())
        {
            // 仅当getSameS_()为0时才检查安装条件
            return;
        }

        Context context = ApplicationWrapper.getInstance().getContext();
        // Bit 0x8 is always set. Bits 0x20, 0x40, 0x80 and 0x800 added below are the ones
        // canInstallNow tests. With game and music installs both disallowed and no navigation or
        // WebView match, the mask is 0x28 | 0x40 = 0x68.
        int flag = 0x8;
        if (!PreDownloadTaskConfig.getInstance().isInstallInGameScenes())
        {
            // 游戏运行时不安装
            flag = 0x28;
        }
        if (!PreDownloadTaskConfig.getInstance().isInstallInMusicScenes())
        {
            // 音乐正在播放时不安装
            flag = flag | 0x40;
        }
        if(PreDownloadDatabase.getInstance(context).getNaviPackages().contains(infor.getPackage_())){
            // 导航应用使用中时不安装
            flag = flag | 0x80;
        }
        // The WebView bit needs the config switch, API level 23 or higher, and an update package
        // equal to the configured one; a null configured name never matches.
        if (PreDownloadTaskConfig.getInstance().isWebViewConfig() && Build.VERSION.SDK_INT >= 23)
        {
            String webViewPkg = PreDownloadTaskConfig.getInstance().getPackageName();
            if (webViewPkg != null && webViewPkg.equals(infor.getPackage_()))
            {
                // webView应用使用中时不安装
                flag = flag | 0x800;
            }
        }

        // Silent updates add 0x200 and are recorded before the space and scene checks, so the
        // record is written even when the install is then held back.
        if (PreDownloadManagerThread.isSilentUpdate(infor, predownloadMode))
        {
            flag = flag | 0x200;
            PreDownloadInstallRecorder.recordSilentUpdate(infor.getPackage_());
        }
        installIfSpaceAvailable(context, infor, predownloadMode, flag);
    }

    private static void installIfSpaceAvailable(Context context, ApkUpgradeInfo infor, int predownloadMode, int flag)
    {
        // Space is checked first and && short-circuits, so canInstallNow, which reports the
        // blocking reason to TaskProgressCallback, runs only when there is room.
        if (InterfaceBusManager.callMethod(ExpireTimeService.class).hasEnoughSpace(context, infor.getPackage_()) && canInstallNow(context,
                infor.getPackage_(), flag))
        {
            startPackageInstall(context, infor, predownloadMode, flag);
        }
        else
        {
            Logger4.info(LOG_TAG, "The device didn't have enough storage space to install the app, or for some other reasons");
        }
    }

    /**
     * Restarts an install for an existing ManagerTask, as PreDownloadInstallCallback does after
     * error -22. It reuses the task's flag instead of rebuilding the scene mask and skips the
     * space and scene checks. Bit 0x400 is added when skip-verify is enabled. Modes 1, 3 and 5 are
     * recorded as install types "1", "2" and "3"; any other mode records an empty string.
     */
    public static void startInstallTask(Context context,final ManagerTask task, ApkUpgradeInfo infor, int predownloadMode)
    {
        int installedScenes = task.flag;
        if (PreDownloadTaskConfig.getInstance().isSkipVerifyEnabled())
        {
            installedScenes = installedScenes | 0x400;
        }
        String pType = "";
        if (predownloadMode == 1)
        {
            pType = "1";
        }
        else if (predownloadMode == 3)
        {
            pType = "2";
        }
        else if (predownloadMode == 5)
        {
            pType = "3";
        }
        PreDownloadInstallRecorder.recordInstallType(infor.getPackage_(), pType);
        startPackageInstall(context, infor, predownloadMode, installedScenes);
    }

    /**
     * Combines the caller's mask with StorageInstallUtils.buildInstallFlags(3) and submits one
     * install request.
     */
    private static void startPackageInstall(Context context, ApkUpgradeInfo infor, int predownloadMode, int flag)
    {
        int flagEx = StorageInstallUtils.buildInstallFlags(3);
        int installedFlag = flag | flagEx;
        PreDownloadInstallCallback callback = new PreDownloadInstallCallback(infor,predownloadMode);

        // If the PackageManager module or its IPackageInstaller is missing, the method logs and
        // returns before the running counter is raised and before any request carries the
        // callback.
        Module pkgManager = ModuleManager.getInstance().lookup("PackageManager");
        if (pkgManager == null)
        {
            Logger4.error(LOG_TAG, "can not found PackageManager module");
            return;
        }
        DownloadHistory history = null;
        // The stored download history for the package goes with the request; it stays null when
        // none is found.
        DownloadHistory historyRec = DownloadHistoryManager.getInstance()
                .queryByPackageName(infor.getPackage_());
        if (historyRec != null)
        {
            history = historyRec;
        }
        IPackageInstaller api = pkgManager.create(IPackageInstaller.class);
        if (api == null)
        {
            Logger4.error(LOG_TAG, "can not found IPackageInstaller Api");
            return;
        }
        // The running counter is raised just before submission and lowered by
        // PreDownloadInstallCallback on an end status; a mode with no counter is not counted here.
        PreDownloadCounter pdc = PreDownloadManagerThread.counters.get(predownloadMode);
        if (pdc != null)
        {
            pdc.running.incrementAndGet();
        }

        InstallRequest.Builder installReqBuilder = new InstallRequest.Builder().setPackageName(infor.getPackage_())
                .setVersionCode(infor.getVersionCode_())
                .setAppId(infor.getId_()).setFlags(installedFlag).setPriority(TaskPriority.UNCONCERN)
                .setCallback(callback).setDownloadHistory(history);
        api.install(context, installReqBuilder.build());
    }
    
    /**
     * Decides whether a stored task can be reused. It survives only when its version code equals
     * the update's and its universal URL has the same path as getFullDownUrl_(). Otherwise its
     * background download is cancelled silently and a new task is composed. A reused task goes to
     * the callback at once, while a composed one comes from the loader's or assembler's callback.
     */
    public static void resolveDownloadTask(
        final ApkUpgradeInfo info, SessionDownloadTask task, final String downloadPath, final int dlType,
        final String trace, final DownloadButtonHelper.TaskCallback callback){
        boolean needDeleteDownloadingFile = true;
        if (task != null)
        {
            // Only URL paths are compared, so a different host or query, such as an added
            // subsource parameter, does not force a rebuild, while version 10 against a stored 9
            // does.
            needDeleteDownloadingFile = (info.getVersionCode_() != task.getVersionCode())
                    || (!isSameUrlPath(task.getUniversalUrl(),info.getFullDownUrl_()));
            if (needDeleteDownloadingFile)
            {
                Logger4.warn(LOG_TAG, "db data is out time,delete zhe temp file");
                DownloadProxy.getInstance().cancelBackgroundTaskSilently(task.getPackageName());
                task = null;
            }
        }
        if (null == task){
            Logger4.info(LOG_TAG, "composeDownloadTask");
            composeDownloadTask(info, downloadPath, dlType, trace, callback);
        }else{
            Logger4.info(LOG_TAG, "DownloadTask exist:" + task.getSessionId());
            if(callback != null){
                callback.onResult(task);
            }
        }
    }
    
    /**
     * Builds a task for packing type 3 with the assembler registered for that type, run by a
     * TaskAssembleExecutor; an assembler failure delivers null to the callback.
     */
    private static void composeSplitDownloadTask(final ApkUpgradeInfo infor, final String downloadPath, final int dlType,
        final String trace, DownloadButtonHelper.TaskCallback callback){
        DownloadTaskAssembler downloadTaskAssembler = DownloadTaskAssemblerManager.createDownloadTaskAssembler(infor.getPackingType_());
        if(downloadTaskAssembler != null){
            TaskAssembleExecutor<DownloadTaskAssembler> taskLoader = new TaskAssembleExecutor<DownloadTaskAssembler>(downloadTaskAssembler);
            DownloadTaskHolder download = new DownloadTaskHolder.Builder().setUpgradeInfo(infor)
                .setDownloadInfo(DownloadInfo.PRE_DOWNLOAD)
                .setOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null){
                            callback.onResult(null);
                        }
                    }
                })
                .setOnSuccessListener(new OnCompleteListener2<SessionDownloadTask>() {
                    @Override
                    public void onSuccess(SessionDownloadTask bundleTask) {
                        // The trace string becomes the subsource parameter on the task URL and on
                        // each split URL, and on a split's diff URL only when its diff size is
                        // positive.
                        bundleTask.setUniversalUrl(appendUrlParam(infor.getFullDownUrl_(),"subsource",trace));
                        List<SplitTask> splits = bundleTask.getSplitTasks();
                        if (!ListUtils.isEmpty(splits)){
                            int i = 0;
                            for(SplitTask task:splits){
                                task.setUrl(appendUrlParam(task.getUrl(),"subsource",trace));
                                if(task.getDiffSize()>0){
                                    task.setDiffUrl(appendUrlParam(task.getDiffUrl(),"subsource",trace));
                                }
                                // Each split gets its own file named downloadPath + package + app
                                // id + "_" + session id + index, so "/d/", "com.a", "C1", session
                                // 7 and index 0 give "/d/com.aC1_70".
                                task.setFilepath(downloadPath + infor.getPackage_() + infor.getId_() + "_"
                                    + bundleTask.getSessionId() + i);
                                i++;
                            }
                            // dlType is set only when the task has splits.
                            bundleTask.setDlType(dlType);
                        }
                        if (callback != null){
                            callback.onResult(bundleTask);
                        }
                    }
                })
                .build();
            taskLoader.execute(download);
        }
    }

    /**
     * Compares only the path parts of two URLs; a null or malformed URL gives false.
     */
    private static boolean isSameUrlPath(String string1, String string2){
        try{
            URL url1 = new URL(string1);
            URL url2 = new URL(string2);
            if(url1.getPath().equals(url2.getPath())){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            Logger4.error(LOG_TAG, "url is invalid: " + e.toString());
        }
        return false;
    }

    private static void composeDownloadTask(final ApkUpgradeInfo info, final String downloadPath, final int dlType,
        final String trace, final DownloadButtonHelper.TaskCallback callback)
    {
        // Packing type 3 goes through the split assembler instead of BundleInfoLoader.
        if(info.getPackingType_() == 3){
            composeSplitDownloadTask(info, downloadPath, dlType, trace, callback);
            return;
        }

        // The card bean carries the version code as a decimal string.
        BaseDistCardBean bean = BundleInfoLoader.createCardBean(info.getPackage_(), info.getPackingType_(),
            info.getVersionCode_() + "");
        BundleInfoLoader loader = new BundleInfoLoader();
        loader.load(bean, new BundleInfoLoader.LoadCallback() {
            @Override
            public void onLoaded(SessionDownloadTask bundleTask) {
                // A null bundle from the loader skips all setup and reaches the callback as null.
                if (bundleTask != null)
                {
                    // Packing type 0 gets one split built from the update info, with its hash,
                    // package and size.
                    if(info.getPackingType_() == 0){
                        SplitTask split = new SplitTask();
                        // Diff case: url is the full getFullDownUrl_() and diffUrl is getDownUrl_().
                        // getDownUrl_() must not end in "apk", otherwise event "055" code 001 is
                        // reported. Full case: url is getDownUrl_() and it must end in "apk" (code
                        // 002). Either failure passes null to the callback.
                        if(info.getDiffSize_() > 0){
                            split.setDiffSha256(info.getDiffSha2_());
                            split.setDiffSize(info.getDiffSize_());
                            split.setDiffUrl(appendUrlParam(info.getDownUrl_(),"subsource",trace));
                            split.setUrl(appendUrlParam(info.getFullDownUrl_(),"subsource",trace));

                            // 差分包地址不应以apk结尾
                            if(!isNonApkUrl(info.getDownUrl_())){
                                String errorMsg = "composeDownloadTask diffDownload|" + info.getFullDownUrl_() + "|" +
                                    info.getSize_() + "|" + info.getDownUrl_() + "|" + info.getDiffSize_();
                                LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
                                map.put("error_code","001");
                                map.put("error_desc",errorMsg);
                                AnalyticsApi.onEvent("055",map);
                                if (callback != null){
                                    callback.onResult(null);
                                }
                                return;
                            }
                        } else{
                            split.setUrl(appendUrlParam(info.getDownUrl_(),"subsource",trace));
                            // A malformed full URL counts as not non-APK, so it passes this check.
                            if(isNonApkUrl(info.getDownUrl_())){
                                String errorMsg = "composeDownloadTask fullDownload|" + info.getFullDownUrl_() + "|" +
                                    info.getSize_() + "|" + info.getDownUrl_() + "|" + info.getDiffSize_();
                                LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
                                map.put("error_code","002");
                                map.put("error_desc", errorMsg);
                                AnalyticsApi.onEvent("055",map);
                                if (callback != null){
                                    callback.onResult(null);
                                }
                                return;
                            }
                        }
                        
                        split.setSha256(info.getSha256_());
                        split.setPackageName(info.getPackage_());
                        split.setSize(info.getSize_());
                        bundleTask.addSplitTask(split);
                    }
                    
                    bundleTask.setPackageName(info.getPackage_());
                    bundleTask.setPackingType(info.getPackingType_());
                    bundleTask.setUniversalUrl(appendUrlParam(info.getFullDownUrl_(),"subsource",trace));
                    bundleTask.setName(info.getName_());
                    bundleTask.setAppID(info.getId_());
                    bundleTask.setIconUrl(info.getIcon_());
                    bundleTask.setVersionCode(info.getVersionCode_());
                    bundleTask.setDetailID(info.getDetailId_());
                    bundleTask.setMaple(info.getMaple_());
                    // Card type, submit type and detail type are appended as key=value extend
                    // entries.
                    bundleTask.appendExtend("cType=" + info.ctype_);
                    bundleTask.appendExtend("submitType=" + info.submitType_);
                    bundleTask.appendExtend("detailType=" + info.detailType_);

                    // File paths follow the same naming scheme as in the split assembler path.
                    List<SplitTask> splits = bundleTask.getSplitTasks();
                    if (!ListUtils.isEmpty(splits))
                    {
                        int i = 0;
                        for (SplitTask split : splits)
                        {
                            split.setFilepath(downloadPath + info.getPackage_() + info.getId_() + "_"
                                + bundleTask.getSessionId() + i);
                            i++;
                        }

                        bundleTask.setDlType(dlType);
                    }
                }
                if (callback != null)
                {
                    callback.onResult(bundleTask);
                }
            }

            @Override
            public void onFailed() {
                if (callback != null)
                {
                    callback.onResult(null);
                }
            }
        });
    }
    
    public static boolean isNonApkUrl(String url){
        try{
            URL u = new URL(url);
            String path = u.getPath();
            if(path.endsWith("apk")){
                return false;
            }else{
                return true;
            }
        }catch(Exception e){
            Logger4.error(LOG_TAG, "url is invalid: " + e.toString());
            return false;
        }
    }
    
    /**
     * Runs the checks in a fixed order and stops at the first that blocks. An app-in-use check
     * always runs; then come game (0x20), navigation (0x80), WebView (0x800) and music (0x40),
     * each only when its bit is set. Each blocking case logs and passes the package name to
     * TaskProgressCallback, plus the running game package for games, before returning false. Bits
     * 0x8 and 0x200 are not examined here.
     */
    private static boolean canInstallNow(Context context, String pkgName, int flag)
    {
        if(ConfigUtils.isAppUsing(context, pkgName)){
            Logger4.info(LOG_TAG, "app can not be installed when app is using");
            TaskProgressCallback callback = InterfaceBusManager.callMethod(TaskProgressCallback.class);
            callback.setTitle(pkgName);
            return false;
        }

        // 0x20: 游戏运行时不安装
        if ((0x20 & flag) != 0)
        {
            String gameApp = InstallSceneChecker.getRunningGamePackage();
            if (!TextUtils.isEmpty(gameApp))
            {
                Logger4.info(LOG_TAG, "app can not be installed when game app("+gameApp+") is running, install app:" + pkgName);
                TaskProgressCallback callback = InterfaceBusManager.callMethod(TaskProgressCallback.class);
                callback.setAppInfo(pkgName,gameApp);
                return false;
            }
        }

        // 0x80: 导航应用使用中时不安装
        if ((0x80 & flag) != 0)
        {
            // This check asks whether the package being installed is itself in the foreground.
            if (InstallUtils.isAppForeground(context, pkgName))
            {
                Logger4.info(LOG_TAG, "navigation app is using: " + pkgName);
                TaskProgressCallback callback = InterfaceBusManager.callMethod(TaskProgressCallback.class);
                callback.putExtra("052", pkgName);
                return false;
            }
        }

        // 0x800: webView应用使用中时不安装
        if ((0x800 & flag) != 0)
        {
            if (InstallUtils.isWebViewAppActive(context, pkgName))
            {
                Logger4.info(LOG_TAG, "webView app is using: " + pkgName);
                TaskProgressCallback callback = InterfaceBusManager.callMethod(TaskProgressCallback.class);
                callback.putExtra("052", pkgName);
                return false;
            }
        }
        // 0x40: 音乐播放时不安装
        if ((0x40 & flag) != 0)
        {
            if (InstallUtils.isMusicPlaying(context, pkgName))
            {
                Logger4.info(LOG_TAG, "music is playing: " + pkgName);
                TaskProgressCallback callback = InterfaceBusManager.callMethod(TaskProgressCallback.class);
                String reasonPkg = pkgName;
                callback.putExtra("056",reasonPkg);
                return false;
            }
        }
        return true;
    }
}
