/*
 * Keeps a per-package record of each installed APK: its SHA-256 hash, file modification time,
 * version and installing package. Records are stored through AppFileInfoDao, and the hashes are
 * mirrored in a static map from package name to hash that every method and background task shares.
 * Deletion, initialization and refresh requests become AsyncTasks on InitDataTask's single-thread
 * executor, so they run one at a time in the order they were submitted, each between acquireDB and
 * releaseDB. batchUpdateAppInfo and dealFileHashData instead hash APKs on the calling thread.
 */
package com.huawei.appgallery.updatemanager.impl.fileinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.impl.fileinfo.dao.AppFileInfo;
import com.huawei.appgallery.updatemanager.impl.fileinfo.dao.AppFileInfoDao;
import com.huawei.appgallery.updatemanager.impl.keysets.AppKeySetsManager;
import com.huawei.appgallery.updatemanager.impl.keysets.dao.AppKeySetsDao;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.huawei.appmarket.sdk.foundation.pm.PackageKit;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.InitDataTask;
import com.huawei.appmarket.support.storage.DbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppFileInfoManager {
    
    private static final String TAG = "AppFileInfoManager";

    /**
     * Cache from package name to APK SHA-256 hash; it holds no version, so a hit is returned
     * whatever version is asked for.
     */
    private static Map<String, String> map = Collections.synchronizedMap(new HashMap<String, String>());
    
    
    /**
     * Finds the updatable apps, both recommended and not recommended, that are installed. For each
     * one it looks for a stored record with the same package, the same old version code and the
     * same file modification time. A match means the stored hash still fits the file. Without one,
     * the APK is hashed again and a new record is written to the DAO and the map.
     */
    public static void batchUpdateAppInfo() {
        List<AppFileInfo> appFileInfoList = AppFileInfoDao.getInstance().queryAll();
        ArrayList<ApkUpgradeInfo> allApps = new ArrayList<ApkUpgradeInfo>();
        IUpdateDataManager updateSDK = HMFUtils.createService(IUpdateDataManager.class);
        List<ApkUpgradeInfo> needUpdateApps = updateSDK.getRecomUpdateApps(false, 0);
        List<ApkUpgradeInfo> notRecommendApps = updateSDK.getNotRecommendApps(false, 0);
        allApps.addAll(needUpdateApps);
        allApps.addAll(notRecommendApps);
        
        for (ApkUpgradeInfo apkUpgradeInfo : allApps) {
            PackageInfo pi = PackageKit.getPackageInfo(apkUpgradeInfo.getPackage_(),
                    ApplicationWrapper.getInstance().getContext(), PackageManager.GET_SIGNATURES);
            if (pi != null) {
                if (pi.applicationInfo != null) {
                    AppFileInfo selectedAppFileInfo = null;
                    // The installed APK's modification time is the freshness test: for example, a
                    // stored time of 1000 against a file time of 2000 forces a rehash.
                    File selectedfile = new File(pi.applicationInfo.sourceDir);

                    for (AppFileInfo temp : appFileInfoList) {
                        if (apkUpgradeInfo.getPackage_().equals(temp.getPackageName_())
                                && apkUpgradeInfo.getOldVersionCode_() == temp.getVersionCode_()) {                        
                            if (temp.getLastModifyTime_() == selectedfile.lastModified()) {
                                selectedAppFileInfo = temp;
                                break;
                            }
                        }
                    }

                    if (selectedAppFileInfo != null) {
                        // Taking the matched record out of the local list stops a later entry for
                        // the same package in allApps from matching it again.
                        appFileInfoList.remove(selectedAppFileInfo);

                    } else {
                        AppFileInfo info = new AppFileInfo();
                        info.setPackageName(apkUpgradeInfo.getPackage_());
                        // The new record takes the installed version code from PackageInfo, not
                        // the old version code used for matching.
                        info.setVersionCode_(pi.versionCode);
                        info.setFileSha256_(
                                FileUtil.getFileHashData(pi.applicationInfo.sourceDir, "SHA-256"));
                        info.setLastModifyTime_(selectedfile.lastModified());
                        info.setLastestInstaller(getInstallerPackage(apkUpgradeInfo.getPackage_()));
                        
                        AppFileInfoDao.getInstance().refreshAppFileInfo(info);
                        refreshMapAppFileInfo(info);
                        
                        UpdateManagerLog.LOG.i(TAG, "create app md5, packageName = " + apkUpgradeInfo.getPackage_());
                    }
                }
            } else {
                UpdateManagerLog.LOG.e(TAG, "pi is null, apkUpgradeInfo.package_ = " + apkUpgradeInfo.getPackage_());
            }
        }        
    }
    
    
    /**
     * Returns the cached hash when the map has one for the package; versionCode plays no part in
     * that lookup. Otherwise it hashes the installed APK, stores a record under the given
     * versionCode and caches the hash. It returns null when the package or its application info
     * cannot be found.
     */
    public static String dealFileHashData(String packageName, Integer versionCode) {
        String fileHash = null;
        if (map.get(packageName) == null) {
            PackageInfo pi = PackageKit.getPackageInfo(packageName, ApplicationWrapper.getInstance().getContext(),
                    PackageManager.GET_SIGNATURES);
            if (pi != null && pi.applicationInfo != null) {
                fileHash = FileUtil.getFileHashData(pi.applicationInfo.sourceDir, "SHA-256");

                AppFileInfo info = new AppFileInfo();
                info.setPackageName(packageName);
                info.setVersionCode_(versionCode);             
                info.setLastestInstaller(getInstallerPackage(packageName));
                File selectedfile = new File(pi.applicationInfo.sourceDir);

                info.setFileSha256_(fileHash);
                info.setLastModifyTime_(selectedfile.lastModified());

                AppFileInfoDao.getInstance().refreshAppFileInfo(info);
                refreshMapAppFileInfo(info);
            }
            
        } else {
            fileHash = map.get(packageName);
        }
        return fileHash;
    }

    public static void deleteAppInfo(String packageName, boolean isReplace) {
        DelAppFileInfoTask delAppFileInfoTask = new DelAppFileInfoTask(packageName, isReplace);
        // Queued behind any earlier task on the single-thread executor, so a refresh submitted
        // before this deletion finishes first.
        delAppFileInfoTask.executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR, new Void[] {});
    }

    private static class DelAppFileInfoTask extends AsyncTask<Void, Void, Void> {

        private String mPackageName;

        private boolean mIsReplace;

        public DelAppFileInfoTask(String packageName, boolean isReplace) {
            mPackageName = packageName;
            mIsReplace = isReplace;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DbHelper.getInstance().acquireDB();

            // The flag given to setInstallRecord follows isReplace: an uninstall passes false and
            // is logged as a delete, while a replace passes true and is logged as keeping the
            // latest installer.
            if (!mIsReplace) {
                AppFileInfoDao.getInstance().setInstallRecord(mPackageName, false);
                UpdateManagerLog.LOG.i(TAG, "delete AppFileInfo:" + mPackageName);
            } else {
                AppFileInfoDao.getInstance().setInstallRecord(mPackageName, true);
                UpdateManagerLog.LOG.i(TAG, "clear AppFileInfo but LastestInstaller:" + mPackageName);
            }

            AppKeySetsDao.getInstance().deleteAppKeySets(mPackageName);
            
            // Dropping the cached hash makes the next dealFileHashData call hash the APK again
            // instead of returning a stale value.
            map.remove(mPackageName);
            
            UpdateManagerLog.LOG.i(TAG, "delete AppKeySets:" + mPackageName);
            DbHelper.getInstance().releaseDB();
            return null;
        }

    }

    public static void initAllInstalledApps(boolean needInit) {
        InitInstalledApp aytc = new InitInstalledApp(needInit);
        aytc.executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR, new Void[] {});
    }

    private static class InitInstalledApp extends AsyncTask<Void, Void, Void> {

        private boolean mIsWantInit = false;

        public InitInstalledApp(boolean wantInit) {
            mIsWantInit = wantInit;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DbHelper.getInstance().acquireDB();
            // The first run does a full pass and sets the shared-preference flag only when that
            // pass succeeds, so a failed pass is tried again next time. Later runs do the
            // incremental pass unless needInit is true, in which case nothing happens.
            if (!UpdateManagerSp.getInstance().isInitAllInstalledApps()) {
                if (initInstalledApp()) {
                    UpdateManagerSp.getInstance().initAllInstalledApps();
                }
            } else {                
                if(!mIsWantInit) {
                    incrementalInstalledApp();
                }               
            }
            DbHelper.getInstance().releaseDB();

            return null;
        }

    }

    public static void refreshAppInfo(String packageName) {
        GetAppFileInfoTask aytc = new GetAppFileInfoTask(packageName);
        aytc.executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR, new Void[] {});
    }

    private static class GetAppFileInfoTask extends AsyncTask<Void, Void, Void> {

        private String mPackageName;

        public GetAppFileInfoTask(String packageName) {
            mPackageName = packageName;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DbHelper.getInstance().acquireDB();

            // Unlike the other lookups, this one passes no GET_SIGNATURES flag. The key sets below
            // are used here only for the count in the log.
            PackageInfo pi = PackageKit.getPackageInfo(mPackageName, ApplicationWrapper.getInstance().getContext());
            if (pi != null && pi.applicationInfo != null) {
                AppFileInfo info = new AppFileInfo();
                info.setPackageName(mPackageName);
                // Builds a complete record, including version name, hash, modification time and
                // installer, which replaces the stored one and updates the map.
                info.setVersionCode_(pi.versionCode);
                info.setVersionName_(pi.versionName);

                File selectedfile = new File(pi.applicationInfo.sourceDir);
                info.setFileSha256_(FileUtil.getFileHashData(pi.applicationInfo.sourceDir, "SHA-256"));
                info.setLastModifyTime_(selectedfile.lastModified());
                info.setLastestInstaller(getInstallerPackage(mPackageName));
                
                AppFileInfoDao.getInstance().refreshAppFileInfo(info);
                refreshMapAppFileInfo(info);
                
                List<String> keySets = AppKeySetsManager.getAppKeySets(pi);
                int keysetSize = 0;
                if (keySets != null) {
                    keysetSize = keySets.size();
                }
                UpdateManagerLog.LOG.i(TAG, "getAppFileHash and KeySetss:" + keysetSize);
            }
            DbHelper.getInstance().releaseDB();
            return null;
        }

    }

    /**
     * Records are indexed by package name joined with version code, for example "com.example" and
     * 12 give "com.example12". An installed package at the same version therefore updates its
     * existing record instead of getting a new one. It returns false when the package list is null
     * or when any exception is thrown, which leaves the init flag unset.
     */
    private static boolean initInstalledApp() {
        List<PackageInfo> pInfos = PackageKit.getInstalledPackages(
                ApplicationWrapper.getInstance().getContext(), true);
        if (pInfos == null) {
            UpdateManagerLog.LOG.i(TAG, "get installed app failed");
            return false;
        }

        try {
            List<AppFileInfo> infos = AppFileInfoDao.getInstance().queryAll();            
            Map<String, AppFileInfo> infosMap = new HashMap<String, AppFileInfo>();
            for (AppFileInfo info : infos) {
                if (info != null) {                    
                    infosMap.put(info.getPackageName_()+info.getVersionCode_(), info);                    
                }
            }
            
            for (PackageInfo pInfo : pInfos) {
                if (pInfo != null && pInfo.applicationInfo != null) {                    
                    // refreshInfo sets no hash or modification time, so records created here carry
                    // neither until a hashing path fills them in.
                    refreshInfo(pInfo, infosMap.get(pInfo.packageName+pInfo.versionCode));
                } else {
                    UpdateManagerLog.LOG.i(TAG, "packageInfo null");
                }
            }
        } catch (Exception e) {
            UpdateManagerLog.LOG.e(TAG, "init lastestInstaller exception");
            return false;
        }

        UpdateManagerLog.LOG.i(TAG, "init lastestInstaller finish");

        return true;
    }

    /**
     * Refreshes only packages with no record for their current version, or whose APK modification
     * time differs from the stored one. When the installed package list is null it returns without
     * doing anything.
     */
    private static void incrementalInstalledApp() {
        List<PackageInfo> pInfos = PackageKit.getInstalledPackages(
                ApplicationWrapper.getInstance().getContext(), true);
        if (pInfos == null) {
            return;
        }
        List<AppFileInfo> infos = AppFileInfoDao.getInstance().queryAll();
        Map<String, AppFileInfo> infosMap = new HashMap<String, AppFileInfo>();
        for (AppFileInfo temp : infos) {
            if (null != temp) {
                infosMap.put(temp.getPackageName_() + temp.getVersionCode_(), temp);
            }            
        }
        
        for (PackageInfo pInfo : pInfos) {
            if (pInfo != null && pInfo.applicationInfo != null) {
                AppFileInfo appFileInfo = infosMap.get(pInfo.packageName + pInfo.versionCode);
                if (appFileInfo != null) {                   
                    File selectedfile = new File(pInfo.applicationInfo.sourceDir);
                    // The hash is not recomputed here; only the installer and version fields are
                    // refreshed.
                    if (selectedfile.lastModified() != appFileInfo.getLastModifyTime_()) {
                        refreshInfo(pInfo, appFileInfo);
                    }
                    
                } else {
                    refreshInfo(pInfo, null);
                }
            }
        }
        UpdateManagerLog.LOG.i(TAG, "Incremental lastestInstaller finish");
    }
    
    /**
     * Reusing the stored record keeps its hash and modification time. Only package name, version
     * code, version name and installer are overwritten, and the hash map is left unchanged.
     */
    private static void refreshInfo(PackageInfo pi, AppFileInfo temInfo) {
        AppFileInfo info = temInfo;
        if (info == null) {
            info = new AppFileInfo();
        }
        info.setPackageName(pi.packageName);
        info.setVersionCode_(pi.versionCode);
        info.setVersionName_(pi.versionName);        
        info.setLastestInstaller(getInstallerPackage(pi.packageName));
        
        AppFileInfoDao.getInstance().refreshAppFileInfo(info);
    }

    /**
     * Fills the map only for packages that have no cached hash yet, so a hash cached earlier wins
     * over the stored one.
     */
    public static List<AppFileInfo> getAllAppFileInfos() {
        List<AppFileInfo> infos = AppFileInfoDao.getInstance().queryAll();
        
        for (AppFileInfo temp : infos) {     
            if(map.get(temp.getPackageName_()) == null){
                map.put(temp.getPackageName_(), temp.getFileSha256_());
            }      
        }
        return infos;
    }

    /**
     * Exactly one stored record for the package and version is returned. None returns null. More
     * than one removes every record for the package and its cached hash, then returns null.
     */
    public static AppFileInfo getAppFileSha256(String packageName, int versionCode) {
        List<AppFileInfo> infos = AppFileInfoDao.getInstance().queryByPackageAndVersion(packageName, versionCode);
        if (null == infos) {
            return null;
        } else if (1 == infos.size()) {
            return infos.get(0);
        } else if (infos.size() > 1) {
            // duplicate records: drop all records of this package
            UpdateManagerLog.LOG.i(TAG, "too many AppFileInfo of " + packageName);
            AppFileInfoDao.getInstance().setInstallRecord(packageName, false);
            map.remove(packageName);
        }
        return null;
    }
    
    private static void refreshMapAppFileInfo(AppFileInfo info) {
        map.put(info.getPackageName_(), info.getFileSha256_());
    }
    
    /**
     * Returns the shared map itself, not a copy. Because the DAO is read only when the map is
     * empty, a map that already holds a single entry, for example one added by dealFileHashData,
     * is not completed from storage.
     */
    public static Map<String, String> getMapAppFileInfos() {
        if(!map.isEmpty()){
            return map;
        }                
        List<AppFileInfo> infos = AppFileInfoDao.getInstance().queryAll();
        for (AppFileInfo info : infos) {     
            if(map.get(info.getPackageName_()) == null){
                map.put(info.getPackageName_(), info.getFileSha256_());
            }
        }        
        return map;
    }
    
    /**
     * Returns an empty string for an empty package name, for a package with no recorded installer,
     * and for a package the PackageManager does not know, which it reports as
     * IllegalArgumentException.
     */
    private static String getInstallerPackage(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            UpdateManagerLog.LOG.e(TAG, "pkg is null");
            return "";
        }
        String installPkg = "";
        try {
            installPkg = ApplicationWrapper.getInstance().getContext().getPackageManager().getInstallerPackageName(pkg);
            if (TextUtils.isEmpty(installPkg)) {
                return "";
            }
        } catch (IllegalArgumentException e) {
            UpdateManagerLog.LOG.e(TAG, "can not find installer pkg." + pkg);
            installPkg = "";
        }        
        return installPkg;
    }
    
    public static String getLastestInstaller(String packageName) {
        String result = "";

        // When several records exist for the package, the first one the DAO returns decides; with
        // none, the result is an empty string.
        List<AppFileInfo> infoList = AppFileInfoDao.getInstance().queryByPackageName(packageName);
        if (infoList != null && !infoList.isEmpty()) {
            result = infoList.get(0).getLastestInstaller_();
        }
        
        return result;
    }
}
