/*
 * Keeps one process-wide record of the running page's details for the audio player: name, source
 * URL and icon read from the instance's platform config, plus a PageInfo filled through the
 * platform bridge. The getters return null until parseLoaderInfo has run. The audio module calls
 * it just before starting its play service. Repeated calls overwrite the fields and reuse the same
 * PageInfo object.
 */
package com.huawei.fastapp.api.module.audio;

import android.content.Context;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.SettingsProvider;

/**
 * Audio extraPlayerInfo
 */
public class AudioLoaderHolder {
    private static final String TAG = "AudioModule";

    private String pageName;
    private String pageUrl;
    private String iconUrl;
    private PageInfo loaderInfo;

    private static AudioLoaderHolder instance;

    private AudioLoaderHolder() {}

    /**
     * Lazily creates the single instance; synchronized so two threads calling it at once cannot
     * create two.
     */
    public static synchronized AudioLoaderHolder getInstance() {
        if (instance == null) {
            instance = new AudioLoaderHolder();
        }
        return instance;
    }

    public String getPageName() {
        return pageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public PageInfo getLoaderInfo() {
        return loaderInfo;
    }

    /**
     * The three config fields are written before the bridge and context checks, so they are
     * updated even when the method returns early. In that case loaderInfo keeps what it held
     * before, which is an empty PageInfo on the first call.
     */
    public void parseLoaderInfo(FastSDKInstance fastInstance) {
        if (fastInstance == null) {
            FastLogUtils.e(TAG, "parseLoaderInfo: param is null");
            return;
        }
        if (loaderInfo == null) {
            loaderInfo = new PageInfo();
        }
        pageName = fastInstance.getPlatformConfig().getName();
        pageUrl = fastInstance.getPlatformConfig().getSourceUrl();
        iconUrl = fastInstance.getPlatformConfig().getIcon();
        // The package name is both the key passed to every bridge lookup and the value stored as
        // the PageInfo page name.
        String extra = fastInstance.getPlatformConfig().getPackageName();
        SettingsProvider cardConfig = fastInstance.getPlatformBridge();
        if (cardConfig == null) {
            FastLogUtils.e(TAG, "card not support this function");
            return;
        }
        Context context = fastInstance.getContext();
        if (context == null) {
            FastLogUtils.e(TAG, "parseLoaderInfo: " + "context is null");
            return;
        }

        loaderInfo.setPageUrl(cardConfig.getPageUrl(context, extra));
        loaderInfo.setPageName(extra);
        loaderInfo.setIconUrl(cardConfig.getIconUrl(context, extra));
        loaderInfo.setResourcePath(cardConfig.getResourcePath(context, extra));
    }
}
