/*
 * Serializable set of window display settings: title bar, status bar, navigation bar, menu,
 * orientation, soft input mode and display modes. Setters and getters read and write fields
 * directly, with no checks. isTitleBarVisible is the only getter that derives its result,
 * combining titleBar with HostUtil.isEnhancedHost and enhancedDisplayMode. Field initializers
 * supply the values a newly constructed object has before any setter runs.
 */
package com.huawei.fastapp.core;

import com.huawei.fastapp.utils.HostUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class WindowStyleConfig implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized streams readable while the field layout
     * stays compatible; changing it makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -975578690379430281L;

    /**
     * Shown by default; isTitleBarVisible can still report true when this is false.
     */
    private boolean titleBar = true;
    private String titleBarText;
    private String titleBarTextColor;
    private String titleBarBackgroundColor;
    private float titleBarBackgroundColorOpacity;
    private boolean fullScreen = false;
    private boolean menu = false;
    private String orientation;
    /**
     * Boxed, so setCanMove(null) stores null and getCanMove returns it; callers that unbox the
     * result must handle that case.
     */
    private Boolean canMove = false;
    private String windowSoftInputMode = "adjustPan";
    private String menuBarStyle;

    private boolean statusBarImmersive;
    private String statusBarBackgroundColor;
    private float statusBarBackgroundOpacity;
    /**
     * Null means not set, which differs from an explicit true or false; getStatusBarVisible
     * returns it as is, so callers can tell the three cases apart.
     */
    private Boolean statusBarVisible = null;

    private boolean navigationBarVisible = true;

    private String statusBarTextStyle = "auto";
    private String textSizeAdjust;
    /**
     * Defaults to 1; a value of 0 forces the title bar visible on enhanced hosts.
     */
    private int enhancedDisplayMode = 1;

    private boolean transparentBackground = false;

    private int screenOrientationLock = 0;
    private int sessionId = -1;
    private boolean immersiveMode = false;
    private int themeMode = -1;
    private String statusBarMode;
    private String cutoutMode;

    /**
     * Only restores fields by the default mechanism, and field initializers do not run during
     * deserialization. A field missing from the stream therefore gets false, 0 or null; for
     * example, enhancedDisplayMode would be 0, not 1.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
    }

    public String getTitleBarText() {
        return titleBarText;
    }

    public String getTitleBarTextColor() {
        return titleBarTextColor;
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

    public boolean isStatusBarImmersive() {
        return statusBarImmersive;
    }

    public Boolean getStatusBarVisible() {
        return statusBarVisible;
    }

    /**
     * <p>
     * 增强显示模式为0时，强制显示titleBar。
     *
     * @return titleBarVisible
     */
    public boolean isTitleBarVisible() {

        // On hosts that are not enhanced, titleBar alone decides, whatever enhancedDisplayMode
        // holds.
        if (!HostUtil.isEnhancedHost()) {
            return titleBar;
        }
        // Example: titleBar false with enhancedDisplayMode 0 gives true; with mode 1, the default,
        // it gives false.
        return titleBar || (this.enhancedDisplayMode == 0);
    }

    public void setCanMove(Boolean canMove) {
        this.canMove = canMove;
    }

    public void setEnhancedDisplayMode(int enhancedDisplayMode) {
        this.enhancedDisplayMode = enhancedDisplayMode;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public void setMenuBarStyle(String menuBarStyle) {
        this.menuBarStyle = menuBarStyle;
    }

    public void setNavigationBarVisible(boolean navigationBarVisible) {
        this.navigationBarVisible = navigationBarVisible;
    }

    public void setThemeMode(int themeMode) {
        this.themeMode = themeMode;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setStatusBarBackgroundColor(String statusBarBackgroundColor) {
        this.statusBarBackgroundColor = statusBarBackgroundColor;
    }

    /**
     * Stored as given; no range is enforced, so callers must keep the opacity within whatever
     * range the consumer expects.
     */
    public void setStatusBarBackgroundOpacity(float statusBarBackgroundOpacity) {
        this.statusBarBackgroundOpacity = statusBarBackgroundOpacity;
    }

    public void setStatusBarImmersive(boolean statusBarImmersive) {
        this.statusBarImmersive = statusBarImmersive;
    }

    public void setStatusBarTextStyle(String statusBarTextStyle) {
        this.statusBarTextStyle = statusBarTextStyle;
    }

    /**
     * Passing null returns the field to its unset state.
     */
    public void setStatusBarVisible(Boolean statusBarVisible) {
        this.statusBarVisible = statusBarVisible;
    }

    public void setTextSizeAdjust(String textSizeAdjust) {
        this.textSizeAdjust = textSizeAdjust;
    }

    public void setTitleBar(boolean titleBar) {
        this.titleBar = titleBar;
    }

    public void setTitleBarBackgroundColor(String titleBarBackgroundColor) {
        this.titleBarBackgroundColor = titleBarBackgroundColor;
    }

    /**
     * Stored without any range check, like the status bar opacity.
     */
    public void setTitleBarBackgroundColorOpacity(float titleBarBackgroundColorOpacity) {
        this.titleBarBackgroundColorOpacity = titleBarBackgroundColorOpacity;
    }

    public void setTitleBarText(String titleBarText) {
        this.titleBarText = titleBarText;
    }

    public void setTitleBarTextColor(String titleBarTextColor) {
        this.titleBarTextColor = titleBarTextColor;
    }

    public void setWindowSoftInputMode(String windowSoftInputMode) {
        this.windowSoftInputMode = windowSoftInputMode;
    }

    public Boolean getCanMove() {
        return canMove;
    }

    public int getEnhancedDisplayMode() {
        return enhancedDisplayMode;
    }

    public String getMenuBarStyle() {
        return menuBarStyle;
    }

    public String getOrientation() {
        return orientation;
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

    public void setStatusBarMode(String statusBarMode) {
        this.statusBarMode = statusBarMode;
    }

    public void setCutoutMode(String cutoutMode) {
        this.cutoutMode = cutoutMode;
    }
}
