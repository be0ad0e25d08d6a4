/*
 * Holds an app's window and bar appearance settings, plus a map from string keys to further
 * Display objects. The constructor picks defaults from the app type, each WithDefault setter
 * chooses between a supplied value and a fallback, and copy() duplicates most settings into a
 * fresh instance. Text fallbacks test with TextUtils.isEmpty, so null and "" are treated alike,
 * while opacity fallbacks also cover text that Float.valueOf cannot parse. Boolean-object fields
 * stay null until set, which lets readers tell an unspecified setting from an explicit false.
 */
package com.huawei.fastapp.app.bean;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.Map;

public class Display {

    /**
     * These two defaults match the fastapp case; the String constructor flips both for any other
     * non-empty type.
     */
    private boolean fullScreen = false;

    private boolean titleBar = true;

    private String backgroundColor;

    private String titleBarBackgroundColor;

    private String titleBarTextColor;

    private String titleBarText;

    private String orientation = "portrait";

    /**
     * Null means never given; setMenu stores whatever Boolean it receives, null included.
     */
    private Boolean menu = null;

    /**
     * Null until setCanMove runs; that setter takes a primitive boolean, so once called this can
     * no longer become null.
     */
    private Boolean canMove = null;

    private Boolean menuBar;

    private String designWidth;

    private String menuBarStyle;

    /**
     * The WithDefault setter may replace this with an empty or null fallback, since it stores
     * defMode unchecked.
     */
    private String windowSoftInputMode = "adjustPan";

    private Boolean statusBarImmersive = null;

    /**
     * Both text-style setters pass through setStatusBarTextStyle, which puts "auto" back whenever
     * the value given is empty.
     */
    private String statusBarTextStyle = "auto";

    private String statusBarBackgroundColor;

    /**
     * Starting opacities are -1 here and 1 for the title bar; no opacity setter checks a range, so
     * parsed text such as "2" or "-5" is stored as given.
     */
    private float statusBarBackgroundOpacity = -1;

    private float titleBarBackgroundOpacity = 1;

    private String textSizeAdjust = null;

    private int enhancedDisplayMode = 1;

    private int nightMode = 0;

    private int themeMode = -1;

    /**
     * The manifest's "statusBarMode"; null when not set.
     */
    private String statusBarMode;

    /**
     * The manifest's "fitCutout" (for example "portrait", "landscape" or "none"); null when not set.
     */
    private String cutoutMode;

    /**
     * Starts as an empty HashMap; setPages swaps in the caller's map by reference, null included.
     */
    private Map<String, Display> pages = new HashMap<>();

    /**
     * Delegates with a null type, which keeps the fastapp defaults: not full screen and title bar
     * shown.
     */
    public Display() {
        this(null);
    }

    /**
     * show display information
     *
     * @param appType appType for default
     */
    public Display(String appType) {
        // Any non-empty type other than the exact, case-sensitive "fastapp" turns on full screen
        // and hides the title bar. Example: "fastgame" or "webapp" give fullScreen true and
        // titleBar false, while null, "" or "fastapp" keep the defaults.
        if (!TextUtils.isEmpty(appType) && !appType.equals("fastapp")) {
            fullScreen = true;
            titleBar = false;
        }
    }


    public void setMenuBarStyle(String style) {
        this.menuBarStyle = style;
    }

    public void setNightMode(int mode) {
        this.nightMode = mode;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPages(Map<String, Display> pages) {
        this.pages = pages;
    }

    public void setStatusBarBackgroundColor(String color) {
        this.statusBarBackgroundColor = color;
    }

    /**
     * Falls back to defColor when color is null or empty; defColor itself is stored unchecked, so
     * it may be null.
     */
    public void setStatusBarBackgroundColorWithDefault(String color, String defColor) {
        if (!TextUtils.isEmpty(color)) {
            setStatusBarBackgroundColor(color);
        } else {
            setStatusBarBackgroundColor(defColor);
        }
    }

    public void setStatusBarBackgroundOpacity(float opacity) {
        this.statusBarBackgroundOpacity = opacity;
    }

    /**
     * Parses the text with Float.valueOf; unparsable text logs an error and stores defOpacity, and
     * null or "" stores defOpacity without logging. Example: "0.5" stores 0.5f, while "x" stores
     * defOpacity.
     */
    public void setStatusBarBackgroundOpacityWithDefault(String opacity, float defOpacity) {
        if (!TextUtils.isEmpty(opacity)) {
            try {
                setStatusBarBackgroundOpacity(Float.valueOf(opacity));
            } catch (NumberFormatException e) {
                setStatusBarBackgroundOpacity(defOpacity);
                FastLogUtils.e("[parse display] parse statusBar opacity error");
            }
        } else {
            setStatusBarBackgroundOpacity(defOpacity);
        }
    }

    public Boolean getCanMove() {
        return canMove;
    }

    public String getBackgroundColor(){
        return backgroundColor;
    }

    /**
     * Starts from the no-arg constructor and overwrites each copied field, so the result does not
     * depend on type defaults. Every setting is copied except designWidth, textSizeAdjust and
     * pages, which are null, null and a new empty map in the result. The copied String and Boolean
     * values are immutable, so sharing their references is enough.
     */
    public Display copy() {
        Display display = new Display();
        display.backgroundColor = backgroundColor;
        display.fullScreen = fullScreen;
        display.titleBar = titleBar;
        display.titleBarBackgroundColor = titleBarBackgroundColor;
        display.titleBarTextColor = titleBarTextColor;
        display.titleBarText = titleBarText;
        display.menu = menu;
        display.canMove = canMove;
        display.menuBar = menuBar;
        display.menuBarStyle = menuBarStyle;
        display.windowSoftInputMode = windowSoftInputMode;
        display.orientation = orientation;
        display.titleBarBackgroundOpacity = titleBarBackgroundOpacity;
        display.statusBarImmersive = statusBarImmersive;
        display.statusBarTextStyle = statusBarTextStyle;
        display.statusBarBackgroundColor = statusBarBackgroundColor;
        display.statusBarBackgroundOpacity = statusBarBackgroundOpacity;
        display.enhancedDisplayMode = enhancedDisplayMode;
        display.nightMode = nightMode;
        display.themeMode = themeMode;
        display.statusBarMode = statusBarMode;
        display.cutoutMode = cutoutMode;
        return display;
    }


    public int getEnhancedDisplayMode() {
        return enhancedDisplayMode;
    }

    public Boolean getMenuBar() {
        return menuBar;
    }


    public String getDesignWidth(){
        return designWidth;
    }


    public void setStatusBarImmersive(Boolean statusBarImmersive) {
        this.statusBarImmersive = statusBarImmersive;
    }

    /**
     * Empty or null input stores "auto", so this field is never empty after a call.
     */
    public void setStatusBarTextStyle(String statusBarTextStyle) {
        if(TextUtils.isEmpty(statusBarTextStyle)){
            this.statusBarTextStyle = "auto";
        }else {
            this.statusBarTextStyle = statusBarTextStyle;
        }
    }

    /**
     * When both arguments are empty the inner setter still yields "auto"; for example ("", null)
     * ends as "auto" and ("", "light") as "light".
     */
    public void setStatusBarTextStyleWithDefault(String statusBarTextStyle, String defValue) {
        if (!TextUtils.isEmpty(statusBarTextStyle)) {
            setStatusBarTextStyle(statusBarTextStyle);
        } else {
            setStatusBarTextStyle(defValue);
        }
    }

    public void setTextSizeAdjust(String textSizeAdjust){
        this.textSizeAdjust = textSizeAdjust;
    }

    public void setThemeMode(int mode) {
        this.themeMode = mode;
    }

    public void setTitleBar(boolean titleBar) {
        this.titleBar = titleBar;
    }

    public void setTitleBarBackgroundColor(String titleBarBackgroundColor) {
        this.titleBarBackgroundColor = titleBarBackgroundColor;
    }


    public void setTitleBarBackgroundColorWithDefault(String titleBarBackgroundColor, String defColor) {
        if (!TextUtils.isEmpty(titleBarBackgroundColor)) {
            setTitleBarBackgroundColor(titleBarBackgroundColor);
        } else {
            setTitleBarBackgroundColor(defColor);
        }
    }


    public void setTitleBarBackgroundOpacity(float titleBarBackgroundOpacity) {
        this.titleBarBackgroundOpacity = titleBarBackgroundOpacity;
    }

    /**
     * Same rule as the status bar version: empty text gives defOpacity silently, and unparsable
     * text gives defOpacity plus a logged error.
     */
    public void setTitleBarBackgroundOpacityWithDefault(String opacity, float defOpacity) {
        if (!TextUtils.isEmpty(opacity)) {
            try {
                setTitleBarBackgroundOpacity(Float.valueOf(opacity));
            } catch (NumberFormatException e) {
                setTitleBarBackgroundOpacity(defOpacity);
                FastLogUtils.e("[parse display] parse titleBar opacity error");
            }
        } else {
            setTitleBarBackgroundOpacity(defOpacity);
        }
    }


    public void setTitleBarText(String titleBarText) {
        this.titleBarText = titleBarText;
    }

    public void setTitleBarTextWithDefault(String titleBarText, String defText) {
        if (!TextUtils.isEmpty(titleBarText)) {
            setTitleBarText(titleBarText);
        } else {
            setTitleBarText(defText);
        }
    }

    public void setTitleBarTextColor(String titleBarTextColor) {
        this.titleBarTextColor = titleBarTextColor;
    }


    public void setTitleBarTextColorWithDefault(String titleBarTextColor, String defColor) {
        if (!TextUtils.isEmpty(titleBarTextColor)) {
            setTitleBarTextColor(titleBarTextColor);
        } else {
            setTitleBarTextColor(defColor);
        }
    }

    public void setWindowSoftInputMode(String windowSoftInputMode) {
        this.windowSoftInputMode = windowSoftInputMode;
    }

    /**
     * Writes the field directly instead of going through the plain setter; unlike the text-style
     * setters, an empty or null defMode is stored as is.
     */
    public void setWindowSoftInputModeWithDefault(String mode, String defMode) {
        if (!TextUtils.isEmpty(mode)) {
            this.windowSoftInputMode = mode;
        } else {
            this.windowSoftInputMode = defMode;
        }
    }


    public String getMenuBarStyle() {
        return menuBarStyle;
    }

    public int getNightMode() {
        return nightMode;
    }

    public String getOrientation() {
        return orientation;
    }

    public Map<String, Display> getPages() {
        return pages;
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

    public String getTextSizeAdjust(){
        return textSizeAdjust;
    }


    public int getThemeMode() {
        return themeMode;
    }

    public String getTitleBarBackgroundColor() {
        return titleBarBackgroundColor;
    }

    public float getTitleBarBackgroundOpacity() {
        return titleBarBackgroundOpacity;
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


    public boolean isFullScreen() {
        return fullScreen;
    }

    public Boolean getMenu() {
        return menu;
    }

    public Boolean getStatusBarImmersive() {
        return statusBarImmersive;
    }

    public boolean isTitleBar() {
        return titleBar;
    }

    public void setBackgroundColor(String color) {
        this.backgroundColor = color;
    }


    public void setBackgroundColorWithDefault(String color, String defColor) {
        if (!TextUtils.isEmpty(color)) {
            setBackgroundColor(color);
        } else {
            setBackgroundColor(defColor);
        }
    }

    public void setDesignWidth(String designWidth) {
        this.designWidth = designWidth;
    }


    /**
     * Autoboxes the argument, so canMove is a non-null Boolean from here on.
     */
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setEnhancedDisplayMode(int enhancedDisplayMode) {
        this.enhancedDisplayMode = enhancedDisplayMode;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setMenu(Boolean menu) {
        this.menu = menu;
    }

    public void setMenuBar(Boolean menuBar) {
        this.menuBar = menuBar;
    }

    public String getStatusBarMode() {
        return statusBarMode;
    }

    public void setStatusBarMode(String statusBarMode) {
        this.statusBarMode = statusBarMode;
    }

    public String getCutoutMode() {
        return cutoutMode;
    }

    public void setCutoutMode(String cutoutMode) {
        this.cutoutMode = cutoutMode;
    }
}
