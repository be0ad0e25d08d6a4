/*
 * getInstance creates the single instance lazily under the class lock. Each getter loads its
 * string from the application context only while its field is null or empty, and reuses the stored
 * value afterwards. The getters do not use the field their name suggests: getDownloadText fills
 * successText, getInstallText fills downloadText, getFailText fills installText, and
 * getSuccessText fills failText.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * Process-wide cache of five resource strings. clear() drops them, so each getter reloads on its
 * next call. The int fields are the ids of the strings that callers read through this class. Every
 * caller puts the text getters' value into a text as the app's name, so they read app_name.
 */
public class ResourceStrings {
    public static final int app_name = R.string.app_name;
    public static final int appdetail_comment_tab_click = R.string.appdetail_comment_tab_click;
    public static final int appdetail_landing_from_detail_comment_tab =
            R.string.appdetail_landing_from_detail_comment_tab;
    public static final int appdetail_landing_from_detail_introduce_tab =
            R.string.appdetail_landing_from_detail_introduce_tab;
    public static final int appdetail_video_autoplay_content_description =
            R.string.appdetail_video_autoplay_content_description;
    public static final int detail_main_page_title = R.string.detail_main_page_title;
    public static final int detail_tab_comment = R.string.detail_tab_comment;
    public static final int detail_tab_recommend = R.string.detail_tab_recommend;

    private static ResourceStrings instance = null;

    private String downloadText;
    private String installText;
    private String failText;
    private String successText;
    private String appName;

    /**
     * Synchronizing on the class makes concurrent first calls share one instance. clear() is not
     * synchronized and acts on whatever instance it is called on.
     */
    public static synchronized ResourceStrings getInstance() {
        if (instance == null) {
            instance = new ResourceStrings();
        }
        return instance;
    }

    public void clear() {
        downloadText = null;
        installText = null;
        failText = null;
        successText = null;
        appName = null;
    }

    public String getAppName() {
        // The empty check means a string that resolves to empty is read again from resources on
        // every call instead of being kept.
        if (StringUtils.isEmpty(appName)) {
            appName = ApplicationWrapper.getInstance().getContext().getString(app_name);
        }
        return appName;
    }

    public String getDownloadText() {
        // The value is stored in successText, so clearing or reading that field affects this
        // getter and not getSuccessText.
        if (StringUtils.isEmpty(successText)) {
            successText = ApplicationWrapper.getInstance().getContext().getString(app_name);
        }
        return successText;
    }

    public String getInstallText() {
        if (StringUtils.isEmpty(downloadText)) {
            downloadText = ApplicationWrapper.getInstance().getContext().getString(app_name);
        }
        return downloadText;
    }

    public String getFailText() {
        if (StringUtils.isEmpty(installText)) {
            installText = ApplicationWrapper.getInstance().getContext().getString(app_name);
        }
        return installText;
    }

    public String getSuccessText() {
        if (StringUtils.isEmpty(failText)) {
            failText = ApplicationWrapper.getInstance().getContext().getString(app_name);
        }
        return failText;
    }
}
