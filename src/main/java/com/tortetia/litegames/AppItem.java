package com.tortetia.litegames;

/**
 * One permission that the app asks for, with the text that explains it to the user and whether
 * a guide to the settings is shown when it is refused.
 */
public class AppItem {
    private String key;

    private String permission;

    private String title;

    private String description;

    private boolean showGuide;

    /**
     * The key under which equal notices are shown only once.
     */
    public String getKey() {
        return key;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
