/*
 * Holds a page's display and sharing settings: bars, orientation, cutout and wide-screen fitting,
 * night mode, soft-keyboard mode, the unload alert and the share data. It is a plain Serializable
 * holder whose setters store values and whose getters return them, except that getPlatforms copies
 * its array and isTitleBarShown combines the title-bar flag with the enhanced display mode on
 * enhanced hosts. Field initializers supply the defaults, so a fresh instance pans for the soft
 * keyboard, fits wide screens with fitScreen, shows the title and navigation bars and uses
 * enhanced mode 1.
 */
package com.huawei.fastapp.core;

import com.huawei.fastapp.utils.HostUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;

public class DisplayInfo implements Serializable {

    /**
     * A fixed id keeps serialized instances readable for as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -975578690379430281L;

    public DisplayInfo() {

    }


    /**
     * Only the default field restore runs; initializers of this class do not run during
     * deserialization, so a field absent from the stream gets 0, false or null rather than the
     * default written here.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

    public String getAlertBeforeUnloadMessage() {
        return alertBeforeUnloadMessage;
    }

    public String getFitCutout() {
        return fitCutout;
    }

    public String getFitWideScreenMode() {
        return fitWideScreenMode;
    }

    public String getMenuBarStyle() {
        return menuBarStyle;
    }

    public String getOrientation() {
        return orientation;
    }

    /**
     * Boxed and FALSE until set, so unboxing is safe unless setCanMove(null) was called.
     */
    public Boolean getCanMove() {
        return canMove;
    }


    /**
     * Returns a copy, so callers cannot change the stored array through it; returns null when
     * platforms were never set.
     */
    public String[] getPlatforms() {
        if (platforms != null) {
            return Arrays.copyOf(platforms, platforms.length);
        }
        return null;
    }

    public String getShareButtonRef() {
        return shareButtonRef;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareParams() {
        return shareParams;
    }

    public String getSharePath() {
        return sharePath;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStatusBarBackgroundColor() {
        return statusBarBackgroundColor;
    }

    public float getStatusBarBackgroundOpacity() {
        return statusBarBackgroundOpacity;
    }

    public String getStatusBarTextStyle() {
        return statusBarTextStyle;
    }

    public String getTextSizeAdjust() {
        return textSizeAdjust;
    }

    public String getTitleBarBackgroundColor() {
        return titleBarBackgroundColor;
    }

    public float getTitleBarBackgroundColorOpacity() {
        return titleBarBackgroundColorOpacity;
    }

    public String getTitleBarText() {
        return titleBarText;
    }

    public String getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public String getWindowSoftInputMode() {
        return windowSoftInputMode;
    }

    /**
     * Null until setMenuBar is called; callers that unbox it must check for null first.
     */
    public Boolean getMenuBar() {
        return menuBar;
    }


    /**
     * Null means visibility was never set, which is distinct from false.
     */
    public Boolean getStatusBarVisible() {
        return statusBarVisible;
    }


    /**
     * Null until setShareCurrentPage is called with a value.
     */
    public Boolean getShareCurrentPage() {
        return shareCurrentPage;
    }


    public void setAlertBeforeUnload(boolean enableAlertBeforeUnload) {
        alertBeforeUnload = enableAlertBeforeUnload;
    }

    public void setAlertBeforeUnloadMessage(String enableAlertBeforeUnloadMessage) {
        alertBeforeUnloadMessage = enableAlertBeforeUnloadMessage;
    }

    public void setCanMove(Boolean boole){
        canMove = boole;
    }


    public void setFitCutout(String fittingMode) {
        this.fitCutout = fittingMode;
    }


    public void setFitScreenApplied(boolean fitScreenApplied) {
        this.fitScreenApplied = fitScreenApplied;
    }

    public void setFitWideScreenMode(String fitWideScreenMode) {
        this.fitWideScreenMode = fitWideScreenMode;
    }

    public void setFromShareButton(boolean fromShareButton) {
        this.fromShareButton = fromShareButton;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }



    public void setMenuBar(boolean menuBar) {
        this.menuBar = menuBar;
    }

    public void setMenuBarStyle(String style) {
        menuBarStyle = style;
    }


    public void setMenu(boolean menu) {
        this.menu = menu;
    }


    public void setNavigationBarVisible(boolean visible) {
        this.navigationBarVisible = visible;
    }



    public void setNightModeEnable(boolean isNightModeEnable) {
        this.nightModeEnable = isNightModeEnable;
    }

    public void setNightMode(int mNightMode) {
        this.nightMode = mNightMode;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }


    /**
     * Keeps the caller's array reference exactly as passed in.
     */
    public void setPlatforms(String[] platforms) {
        this.platforms = platforms;
    }



    public void setShareButtonRef(String shareButtonRef) {
        this.shareButtonRef = shareButtonRef;
    }

    public void setShareCurrentPage(Boolean shareCurrentPage) {
        this.shareCurrentPage = shareCurrentPage;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareParams(String shareParams) {
        this.shareParams = shareParams;
    }


    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public void setShareTitle(String title) {
        this.shareTitle = title;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStatusBarBackgroundColor(String color) {
        this.statusBarBackgroundColor = color;
    }



    public void setStatusBarBackgroundOpacity(float opacity) {
        this.statusBarBackgroundOpacity = opacity;
    }

    public void setStatusBarTextStyle(String textStyle) {
        this.statusBarTextStyle = textStyle;
    }



    public void setTextSizeAdjust(String textSizeAdjust) {
        this.textSizeAdjust = textSizeAdjust;
    }



    public void setTitleBarBackgroundColor(String color) {
        this.titleBarBackgroundColor = color;
    }

    public void setTitleBarBackgroundColorOpacity(float opacity) {
        this.titleBarBackgroundColorOpacity = opacity;
    }
    public void setStatusBarImmersive(boolean statusBarImmersive){
        this.statusBarImmersive = statusBarImmersive;
    }

    public boolean isStatusBarImmersive(){
        return statusBarImmersive;
    }

    public void setTitleBarText(String text) {
        this.titleBarText = text;
    }

    public void setStatusBarVisible(Boolean statusBarVisible) {
        this.statusBarVisible = statusBarVisible;
    }



    public void setTitleBarTextColor(String color) {
        this.titleBarTextColor = color;
    }

    public void setUsePageParams(Boolean usePageParams) {
        this.usePageParams = usePageParams;
    }

    public void setWindowSoftInputMode(String windowSoftInputMode) {
        this.windowSoftInputMode = windowSoftInputMode;
    }

    public boolean isFitScreenApplied() {
        return fitScreenApplied;
    }

    public boolean isFromShareButton() {
        return fromShareButton;
    }



    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isMenu() {
        return menu;
    }


    public boolean isNavigationBarVisible() {
        return navigationBarVisible;
    }



    public boolean isAlertBeforeUnload() {
        return alertBeforeUnload;
    }

    public boolean isNightModeEnable() {
        return nightModeEnable;
    }







    public int getNightMode() {
        return nightMode;
    }


    public Boolean usePageParams() {
        return usePageParams;
    }
    /**
     * Returns the stored mode as an int; the default is 1.
     */
    public int isEnhancedDisplayMode() {
        return enhancedDisplayMode;
    }

    /**
     * On hosts that are not enhanced only titleBar counts; on enhanced hosts mode 0 shows the bar
     * even when titleBar is false. Example: with titleBar false, mode 0 returns true and the
     * default mode 1 returns false.
     */
    public boolean isTitleBarShown() {
        if(!HostUtil.isEnhancedHost()){
            return titleBar;
        }
        return titleBar || enhancedDisplayMode == 0;
    }

    public void setTitleBar(boolean titleBar){
        this.titleBar = titleBar;
    }

    public void setEnhancedDisplayMode(int enhancedDisplayMode){
        this.enhancedDisplayMode = enhancedDisplayMode;
    }

    /**
     * Defaults to adjustPan; windowAdjustResize is the other named value for this field.
     */
    private String windowSoftInputMode = DisplayInfo.windowAdjustPan;

    private Boolean statusBarVisible = null;


    private boolean statusBarImmersive;
    private Boolean menuBar;
    private boolean menu = false;
    private boolean navigationBarVisible = true;
    private String textSizeAdjust;
    private String menuBarStyle;


    private Boolean usePageParams;
    /**
     * The status bar text style defaults to "auto" until set.
     */
    private String statusBarTextStyle = "auto";

    /**
     * Default 1; together with titleBar true, this makes isTitleBarShown return true on any host.
     */
    private int enhancedDisplayMode = 1;
    private boolean nightModeEnable = false;
    private int nightMode = 0;
    private int extraMode = -1;

    //标题栏
    private boolean titleBar = true;
    private boolean fullScreen = false;
    private String statusBarBackgroundColor;
    /**
     * The opacity fields default to 0f when never set.
     */
    private float statusBarBackgroundOpacity;
    private String titleBarBackgroundColor;
    private String titleBarText;
    private String titleBarTextColor;
    private float titleBarBackgroundColorOpacity;
    private String orientation;
    private String fitCutout;

    /**
     * Soft-input mode strings used as the values of windowSoftInputMode.
     */
    public final static String windowAdjustResize = "adjustResize";
    public final static String windowAdjustPan = "adjustPan";
    //是否可以移动
    private Boolean canMove = Boolean.FALSE;

    private boolean alertBeforeUnload;
    private String alertBeforeUnloadMessage;

    private String shareTitle;
    private String[] platforms;
    private String shareDescription;
    private String shareIcon;
    private String shareParams;
    private String sharePath;
    private String shareUrl;
    private Boolean shareCurrentPage;
    private String shareButtonRef;
    private boolean fromShareButton = false;

    /**
     * Defaults to fitScreen; scaleOriginal and scaleFillScreen are the other named scale strings.
     */
    private String fitWideScreenMode = DisplayInfo.scaleFitScreen;

    //fitScreen是否已经应用
    private boolean fitScreenApplied;

    /**
     * Color strings in #rrggbb form.
     */
    public final static String defaultDarkColor = "#171717";
    public final static String defaultLightColor = "#ffffff";
    public final static int modeZero = 0;
    public final static int modeOne = 1;
    public final static int levelZero = 0;
    public final static int levelMinusOne = -1;
    public final static int levelOne = 1;
    public final static int stateZero = 0;
    public final static int stateOne = 1;
    public final static int stateMinusOne = -1;
    public final static String scaleOriginal = "original";
    public final static String scaleFitScreen = "fitScreen";
    public final static String scaleFillScreen = "fillScreen";
}
