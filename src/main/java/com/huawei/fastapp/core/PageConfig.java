/*
 * Serializable holder of page and app display settings, such as title, start page, colors, images,
 * bar visibility, swipe-back, orientation, loading screen and cache level, with plain getters and
 * setters. Most fields take defaults from their initializers. isEnabled is the only accessor with
 * logic: on debug hosts it combines enabled with cacheLevel.
 */
package com.huawei.fastapp.core;

import com.huawei.fastapp.utils.HostUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * App 配置
 */
public class PageConfig implements Serializable {

    /**
     * Fixed so that streams written with this value stay readable; changing it makes those streams
     * fail to deserialize.
     */
    private static final long serialVersionUID = -975578690379430281L;

    /**
     * Defaults to true, so a config is enabled unless setEnabled(false) is called.
     */
    private boolean enabled = true;

    private String title;

    private String startPage;

    private String pageName;

    /**
     * Primitive floats such as textSize and fontScale read as 0 when they are never set.
     */
    private float textSize;

    /**
     * Boxed, so setDebugMode(null) is possible and isDebugMode may then return null; unboxing that
     * value would throw.
     */
    private Boolean debugMode = false;

    private String launchMode;

    private String iconPath;

    private String backgroundColor;

    private String splashImage;

    private float fontScale;

    private boolean hideActionBar = false;

    private boolean hideStatusBar = false;

    private boolean swipeBack = true;

    private String screenFit = "fitScreen";

    private String screenOrientation = "auto";

    private String softInputMode = "adjustPan";

    private boolean showLoading;

    /**
     * Defaults to 1; a value of 0 lets isEnabled return true on debug hosts even when enabled is
     * false.
     */
    private int cacheLevel = 1;

    /**
     * Null until set, which gives three states; callers must check for null before unboxing.
     */
    private Boolean statusBarVisible = null;

    private boolean preload = false;

    private int retryCount = 0;

    private int requestCode = -1;

    private boolean nightMode = false;

    /**
     * Deserialization fills fields from the stream only. Initializers such as enabled = true or
     * cacheLevel = 1 do not run, so a field missing from the stream gets 0, false or null.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
    }

    /**
     * 获取应用程序的背景颜色
     *
     * @return 应用程序的背景颜色
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 获取应用程序的标题
     *
     * @return 应用程序的标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取应用程序的文字缩放因子
     *
     * @return 应用程序的文字缩放因子
     */
    public float getFontScale() {
        return fontScale;
    }

    /**
     * 获取启动界面图片
     *
     * @return 返回启动界面图片
     */
    public String getSplashImage() {
        return splashImage;
    }

    /**
     * Get iconPath.
     *
     * @return iconPath
     */
    public String getIconPath() {
        return iconPath;
    }

    /**
     * isHideActionBar
     *
     * @return isHideActionBar
     */
    public boolean isHideActionBar() {
        return hideActionBar;
    }

    /**
     * isHideStatusBar
     *
     * @return hideStatusBar
     */
    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    /**
     * Whether support screenSwipeback.
     *
     * @return screenSwipeback
     */
    public boolean isSwipeBack() {
        return swipeBack;
    }

    /**
     * 获取是否显示加载界面
     *
     * @return boolean
     */
    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * Get statusBar visible.
     *
     * @return statusBarVisible
     */
    public Boolean getStatusBarVisible() {
        return statusBarVisible;
    }

    /**
     * 获取应用使能状态
     *
     * @return 应用使能状态；在该宿主下cacheLevel为0时也视为使能
     */
    public boolean isEnabled() {
        if (!HostUtil.isDebugHost()) {
            return enabled;
        }
        // Example: with enabled false and cacheLevel 0, this returns true on a debug host and
        // false on any other host; with enabled true, it returns true on any host.
        return enabled || cacheLevel == 0;
    }

    public void setDebugMode(Boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * set cacheLevel.
     *
     * @param cacheLevel 设置cacheLevel
     */
    public void setCacheLevel(int cacheLevel) {
        // No range check; any value other than 0 leaves isEnabled equal to enabled.
        this.cacheLevel = cacheLevel;
    }

    /**
     * 设置hideActionBar
     *
     * @param hideActionBar 是否隐藏ActionBar
     */
    public void setHideActionBar(boolean hideActionBar) {
        this.hideActionBar = hideActionBar;
    }

    /**
     * 设置hideStatusBar
     *
     * @param hideStatusBar 是否隐藏StatusBar
     */
    public void setHideStatusBar(boolean hideStatusBar) {
        this.hideStatusBar = hideStatusBar;
    }

    /**
     * 设置startPage
     */
    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }


    /**
     * 设置 swipeBack
     */
    public void setSwipeBack(boolean swipeBack) {
        this.swipeBack = swipeBack;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setLaunchMode(String launchMode) {
        this.launchMode = launchMode;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Accepts any string without checking it against known orientation names.
     */
    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setStatusBarVisible(Boolean statusBarVisible) {
        this.statusBarVisible = statusBarVisible;
    }

    /**
     * May return null if setDebugMode was given null.
     */
    public Boolean isDebugMode() {
        return debugMode;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getCacheLevel() {
        return cacheLevel;
    }

    public void setSoftInputMode(String softInputMode) {
        this.softInputMode = softInputMode;
    }

    public String getStartPage() {
        return startPage;
    }

    public String getPageName() {
        return pageName;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }
}
