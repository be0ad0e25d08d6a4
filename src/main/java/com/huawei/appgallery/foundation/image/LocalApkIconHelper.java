package com.huawei.appgallery.foundation.image;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tortetia.litegames.LocalApkIconLoader;

import java.lang.reflect.InvocationTargetException;

/**
 * 本地应用图标加载类。
 * 
 */
public final class LocalApkIconHelper
{
    
    /**
     * 加载图片
     * 
     * @param pkgName pkgName
     * @param displayCache displayCache
     * @return Bitmap
     */
    public static Bitmap getAppBitmap(String pkgName, boolean displayCache) {

        // Instance calls go through the LocalApkIconLoader singleton; only getAssetManager is static.
        return LocalApkIconLoader.getInstance().loadBitmap(pkgName, displayCache);
    }


    /**
     * getAssetManager
     * 
     * @param dexPath dexPath
     * @return AssetManager 
     */
    public static AssetManager getAssetManager(String dexPath)
            throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, InstantiationException {
        // The four reflection exceptions are not handled here. They pass straight to the caller.
        return LocalApkIconLoader.createAssetManager(dexPath);
    }

    public static void loadLocalApkImage(String packageArchiveInfo,
            ImageView img) {
        ((LocalApkIconLoader) LocalApkIconLoader.getInstance()).displayIcon(packageArchiveInfo, img);
    }

    public static void loadLocalAppIcon(ImageView imgView, String appName) {
        LocalApkIconLoader.getInstance().displayImage(imgView, appName);
    }

    public static void setLoadingImage(int resId) {
        ((LocalApkIconLoader) LocalApkIconLoader.getInstance()).setLoadingImage(resId);
    }

    /**
     * The flag is set on the shared singleton, so it affects every user of LocalApkIconLoader, not just
     * callers of this helper.
     */
    public static void setPauseWork(boolean pauseWork) {
        LocalApkIconLoader.getInstance().setCacheEnabled(pauseWork);
    }
}
