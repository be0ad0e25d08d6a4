/*
 * Gathers three ContentResolver-backed operators (installed apps, app processes held as widgetDb,
 * and rpk history) behind one facade, plus a few jobs that combine reads, rpk info lookups and
 * writes. Most methods delegate one call straight to an operator. The update helpers read a row by
 * package name, change fields on it and write it back as a one-element list through
 * insertOrUpdateApps. The methods that build a Runnable hand it to the BiReportManager executor
 * and return at once, so their writes finish later on another thread. The operators are created
 * only from a non-null Context; with a null one every operator field stays null.
 */
package com.huawei.fastapp.app.databasemanager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.http.RpkInfoManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.huawei.fastapp.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class FastAppDBManager {
    private InstalledAppOperator installedAppDb;

    private AppProcessOperator widgetDb;

    private RpkHistoryOperator timestampDb;

    /**
     * Each operator receives the same ContentResolver from the given context.
     */
    public FastAppDBManager(Context context) {
        if (context != null) {
            installedAppDb = new InstalledAppOperator(context.getContentResolver());
            widgetDb = new AppProcessOperator(context.getContentResolver());
            timestampDb = new RpkHistoryOperator(context.getContentResolver());
        }
    }

    public void removeWidgetByPkg(String processName) {
        // The given string is passed to deleteByPackageName, so it is matched as a package name.
        widgetDb.deleteByPackageName(processName);
    }

    public void removeInstalledApp(String pkgName) {
        installedAppDb.removeByPackageName(pkgName);
    }

    public void deleteOldHistory() {
        // Passes the current wall-clock time in milliseconds; which rows count as expired is
        // decided inside deleteExpiredItems.
        timestampDb.deleteExpiredItems(System.currentTimeMillis());
    }

    public void insertInfoToDb(final Context context, final ArrayList<String> updateField) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread: reads every installed app, asks RpkInfoManager for
                // each package's rpk info one at a time, and writes all items back in a single
                // updateAppFields call after the loop.
                List<InstalledAppItem> list = installedAppDb.queryAllApps();
                if (CollectionUtil.isEmpty(list)) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    InstalledAppItem installedAppItem = list.get(i);
                    String pkg = installedAppItem.getPackageName();
                    ShareInfoResponseBean rpkInfo =
                            RpkInfoManager.getInstance().getRpkInfo(pkg, context, true);
                    // Items whose lookup returns null keep the values read from the table, yet
                    // they are still part of the list written back.
                    if (rpkInfo != null) {
                        installedAppItem.setServiceType(rpkInfo.getIsGame());
                        installedAppItem.setIconUrl(rpkInfo.getIcon());
                        installedAppItem.setLeagueAppId(rpkInfo.getLeagueAppId());
                    }
                    FastLogUtils.i("FastAppDBManager", "insertInfoToDB request end, packageName: " + pkg);
                }
                // updateField is passed through unchanged, so the caller's list decides which
                // fields updateAppFields is given.
                installedAppDb.updateAppFields(list, updateField);
            }
        };
        // Returns before any lookup is made.
        BiReportManager.getInstance().execute(runnable);
    }

    public void insertNewHistory(RpkHistoryItem serviceInfoBean) {
        timestampDb.insertOrUpdateItem(serviceInfoBean);
    }

    public void insertWidgetInfos(List<AppProcessItem> widgetInfos) {
        widgetDb.insertOrUpdateAppProcessInfo(widgetInfos);
    }

    public void insertServiceInfos(List<RpkHistoryItem> listInfo) {
        timestampDb.insertOrUpdateItems(listInfo);
    }

    public void insertInstalledApps(List<InstalledAppItem> listInfo) {
        installedAppDb.insertOrUpdateApps(listInfo);
    }

    public List<AppProcessItem> queryAllWidgets() {
        return widgetDb.queryAllAppProcessInfo();
    }

    /**
     * The string is handed to the process-name lookup of the app-process operator.
     */
    public AppProcessItem queryWidgetByPkg(String processName) {
        return widgetDb.getItemByProcessName(processName);
    }

    /**
     * appId is handed to the package-name lookup of the app-process operator.
     */
    public AppProcessItem queryWidgetById(String appId) {
        return widgetDb.getItemByPackageName(appId);
    }

    public List<RpkHistoryItem> queryHistory() {
        return timestampDb.queryAllItems();
    }

    public InstalledAppItem queryInstalledAppByAppId(String appId) {
        return installedAppDb.queryByAppId(appId);
    }

    public InstalledAppItem queryInstalledAppByName(String appName) {
        // The name is used as a package name for the lookup.
        return installedAppDb.queryByPackageName(appName);
    }

    @NonNull
    public List<InstalledAppItem> queryAllInstalledApps() {
        return installedAppDb.queryAllApps();
    }

    public int countInstalledApps() {
        return installedAppDb.countNonPluginApps();
    }

    @NonNull
    public List<InstalledAppItem> queryInstalledAppsByStatus(int status) {
        return installedAppDb.queryLeastRecentlyUsedApps(status);
    }

    @NonNull
    public List<InstalledAppItem> queryAllInstalledAppsSorted() {
        return installedAppDb.queryNonPluginAppsByRecentUse();
    }

    @NonNull
    public List<InstalledAppItem> queryInstalledAppsByType(int type) {
        return installedAppDb.queryRecentlyUsedApps(type);
    }

    public void resetAppServiceType(Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<InstalledAppItem> list = installedAppDb.queryAllApps();
                if (!CollectionUtil.isEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        // Every installed app gets -1, and only the app_service_type column is
                        // named for the batch update.
                        list.get(i).setServiceType(-1);
                    }
                    ArrayList<String> updateField = new ArrayList<>();
                    updateField.add("app_service_type");
                    installedAppDb.updateAppFields(list, updateField);
                }
                // Logged even when there were no apps to reset.
                FastLogUtils.i("FastAppDBManager", "resetAppServiceType end");
            }
        };
        BiReportManager.getInstance().execute(runnable);
    }

    /**
     * Fills app_service_type of every my_app_info row from its rpk info, as insertInfoToDb does
     * for the installed apps. Returns at once; the requests and writes happen later on the
     * executor thread, after the running database upgrade.
     */
    public void upgradeMyAppInfo(final Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Opens its own MyAppDbLogic on the executor thread and closes it only after the
                // loop, once every row has been handled.
                MyAppDbLogic myAppDb = new MyAppDbLogic(context);
                ArrayList<String> updateField = new ArrayList<>();
                updateField.add("app_service_type");
                for (MyAppItem myAppItem : myAppDb.queryAllMyAppOrderByPosition()) {
                    ShareInfoResponseBean rpkInfo =
                            RpkInfoManager.getInstance().getRpkInfo(myAppItem.getPackageName(), context, true);
                    if (rpkInfo != null) {
                        myAppItem.setServiceType(rpkInfo.getIsGame());
                        // Only rows with rpk info are written, one update per row; the others keep
                        // their stored service type.
                        myAppDb.updateAppInfo(myAppItem, updateField);
                    }
                }
                myAppDb.closeDbHelper();
                FastLogUtils.i("FastAppDBManager", "upgradeMyAppInfo end");
            }
        };
        BiReportManager.getInstance().execute(runnable);
    }

    public void refreshAppInfoStatus(Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<InstalledAppItem> list = installedAppDb.queryAllApps();
                if (!CollectionUtil.isEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        InstalledAppItem installedAppInfo = list.get(i);
                        // Copies each app's icon into its processed-icon field before the batch
                        // write, so both hold the same value.
                        installedAppInfo.setIconProcess(installedAppInfo.getIcon());
                    }
                    installedAppDb.updateProcessedIcons(list);
                }
            }
        };
        BiReportManager.getInstance().execute(runnable);
    }

    public void updateInstallAppInfo(String packageName, String rpkPath, int version, String loadPathHash) {
        // Read-modify-write: the stored row supplies every field not set below, so the values
        // written for the other fields are the stored ones.
        InstalledAppItem info = installedAppDb.queryByPackageName(packageName);
        if (info != null) {
            info.setLoadPath(rpkPath);
            info.setAppVersion(version);
            info.setLoadPathHash(loadPathHash);
            // rpkType and needUpdate are both reset to 0 whenever a new load path is recorded.
            info.setRpkType(0);
            info.setNeedUpdate(0);
            List<InstalledAppItem> tempInstalledRPKInfoBeanList = new ArrayList<>();
            tempInstalledRPKInfoBeanList.add(info);
            installedAppDb.insertOrUpdateApps(tempInstalledRPKInfoBeanList);
        } else {
            // An unknown package is only logged; no row is created.
            FastLogUtils.e("FastAppDBManager", "updateInstallAppInfo: queryInstalledAppByPkgName is null: pkgName=" +
                    packageName);
        }

    }

    public void updateAppFields(List<InstalledAppItem> app, ArrayList<String> updateFields) {
        installedAppDb.updateAppFields(app, updateFields);
    }

    public void updateNeedUpdateInfo(InstalledAppItem installedRpkInfoBean, int needUpdate) {
        if (installedRpkInfoBean == null) {
            return;
        }
        List<InstalledAppItem> tempInstalledRPKInfoBeanList = new ArrayList<>();
        // The stored row, not the caller's object, is written back, so needUpdate is the only
        // value taken from the caller.
        InstalledAppItem info = installedAppDb.queryByPackageName(installedRpkInfoBean.getPackageName());
        if (info != null) {
            FastLogUtils.e("FastAppDBManager", "needUpdate updateNeedUpdateInfo" + needUpdate);
            info.setNeedUpdate(needUpdate);
            tempInstalledRPKInfoBeanList.add(info);
        } else {
            FastLogUtils.e("FastAppDBManager", "updateInstallAppInfo: queryInstalledAppByPkgName is null: pkgName=" +
                    installedRpkInfoBean.getPackageName());
        }
        // When no row matched, the list is empty and is still passed on.
        installedAppDb.insertOrUpdateApps(tempInstalledRPKInfoBeanList);
    }

    public void updateShortcutExistInfo(String pkgName, int isShortcutExist) {
        FastLogUtils.d("FastAppDBManager", "updateShortcutExistInfo:," +
                "pkgName:" + pkgName + ",isShortcutExist:" + isShortcutExist);
        // Same read-modify-write as updateInstallAppInfo, changing only the shortcut-exist flag.
        InstalledAppItem info = installedAppDb.queryByPackageName(pkgName);
        if (info != null) {
            info.setShortcutExist(isShortcutExist);
            List<InstalledAppItem> tempInstalledRPKInfoBeanList = new ArrayList<>();
            tempInstalledRPKInfoBeanList.add(info);
            installedAppDb.insertOrUpdateApps(tempInstalledRPKInfoBeanList);
        } else {
            FastLogUtils.e("FastAppDBManager", "updateInstallAppInfo: queryInstalledAppByPkgName is null: pkgName=" +
                    pkgName);
        }
    }
}
