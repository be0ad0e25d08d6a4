/*
 * Singleton registry that pairs each subpackage name with a LoadInfo and decides when a downloaded
 * subpackage is loaded. It looks up resource folders in the configured Subpackages. It also keeps
 * the base-loaded flag and app path that ServiceManager.startWebapp sets. subPackageDownload runs
 * when a download finishes. It registers the package if it is not yet known, and once the base app
 * is loaded and a path is set, asks ServiceManager to load it and marks it loaded.
 */
package com.huawei.fastapp.webapp.subpackage;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.page.bean.Subpackages;
import com.huawei.fastapp.webapp.service.ServiceManager;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewSubpackageManager {

    private static final String TAG = "WebViewSubpackageManager";

    private static final WebViewSubpackageManager INSTANCE
            = new WebViewSubpackageManager();

    /**
     * Static, though reached through the singleton. Writes go through the lock; lookups and the
     * values view read it without the lock.
     */
    private static ConcurrentHashMap<String, LoadInfo> subpackageList
            = new ConcurrentHashMap<>();

    /**
     * Serializes registration with the check-then-load in subPackageDownload, so one package
     * cannot be registered twice by racing calls.
     */
    private static final Object lock = new Object();

    private boolean isBaseLoad = false; //base是否已经被主线程加载的标志

    private Subpackages subpackagesInfo;

    private String appPath; //subpackage root folder

    public static WebViewSubpackageManager getInstance() {
        return INSTANCE;
    }

    public void addSubpackageLoadInfo(LoadInfo loadInfo) {
        synchronized (lock) {
            // A second LoadInfo with the same name replaces the first. A null name throws
            // NullPointerException, because ConcurrentHashMap rejects null keys.
            subpackageList.put(loadInfo.getName(), loadInfo);
        }
    }

    public String getAppPath() {
        return appPath;
    }

    public LoadInfo getSubpackageLoadInfo(String name) {
        return subpackageList.get(name);
    }

    /**
     * 根据子包名返回子包目录
     *
     * @param subpackageName 子包名
     */
    public String getSubpackageResource(String subpackageName) {
        // Null when no subpackage info is set, the name is empty, or the name is not listed. The
        // caller then loads from the folder named after the subpackage.
        if (subpackagesInfo == null || TextUtils.isEmpty(subpackageName)) {
            return null;
        }

        Subpackages.Subpackage subpackage = subpackagesInfo.getSubpackageByName(subpackageName);
        if (subpackage == null) {
            FastLogUtils.e(TAG, "it not subpackage: " + subpackageName);
            return null;

        }
        return subpackage.getResource();
    }

    public Collection<LoadInfo> getSubpackages() {
        // Live view of the map's values, so it reflects later additions.
        return subpackageList.values();
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setBaseLoad(boolean baseLoad) {
        isBaseLoad = baseLoad;
    }

    public void setSubpackagesInfo(Subpackages subpackagesInfo) {
        this.subpackagesInfo = subpackagesInfo;
    }

    /**
     * 子包下载完成的回调函数
     *
     * @param packageName 子包名
     */
    public void subPackageDownload(String packageName) {
        synchronized (lock) {
            LoadInfo loadInfo = subpackageList.get(packageName);
            if (loadInfo == null) {
                //子包已经下载完成，但是加快应用首页还没有运行，subpackageList还没有初始化，此时把加载信息添加到list中
                FastLogUtils.iF(TAG, "Subpackage downloaded but not loaded.");
                loadInfo = new LoadInfo(packageName);
                loadInfo.setLoad(false);
                subpackageList.put(packageName, loadInfo);

            }
            // Otherwise the package stays registered with isLoad false. The lock is held across
            // loadSubpackage, which does not block here because the base latch is already open
            // once isBaseLoad is true.
            if (isBaseLoad && !TextUtils.isEmpty(appPath)) {
                //加快应用基包已经添加到引擎中，则加载子包
                ServiceManager.getInstance().loadSubpackage(packageName, appPath);
                //标志该子包已经被主线程加载完成
                loadInfo.setLoad(true);
            }
        }
    }
}
