/*
 * Holds one app's display and management data: identity (appId, package name, label, title), file
 * details (path, size, version, update time), listing data (category, source, priority, level),
 * state flags and its permission list. The appId is fixed at construction and the rest is set
 * through setters. findPermission looks up a permission in the stored list by name.
 */
package com.huawei.fastapp.app.management.bean;

import com.huawei.fastapp.api.permission.PermissionInfo2;

import java.util.List;

/**
 * <p>Class name: AppInfo2</p>
 * <p>Description: Apps information structure.</p>
 */
public class AppInfo2 {
    /**
     * Null until setPermissions is called; findPermission treats null as having no permissions.
     */
    private List<PermissionInfo2> permissions;

    /**
     * Starts true, so a new instance reports enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;

    private boolean selected = false;

    /**
     * 是否隐藏应用
     */
    private boolean hidden;

    private String label;

    private String packageName;

    private String description;

    private String path;

    private String version;

    private String category;

    private long updateTime;

    private long fileSize;

    private String source;

    private int priority;

    private String title;

    private int level;

    private String appId;

    /**
     * appId has no setter, so the value given here is kept for the life of the object.
     */
    public AppInfo2(String appId) {
        this.appId = appId;
    }

    public void setPermissions(List<PermissionInfo2> permissions) {
        this.permissions = permissions;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getPriority() {
        return priority;
    }

    public int getLevel() {
        return level;
    }

    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Searches the list in order and returns the first entry whose getName equals name, or null
     * when the list is unset or nothing matches. With [A, B], looking up B returns the second
     * entry and looking up C returns null. name must be non-null because equals is called on it,
     * while entries whose getName is null never match.
     */
    public PermissionInfo2 findPermission(String name) {
        if (permissions != null) {
            for (PermissionInfo2 info : permissions) {
                if (name.equals(info.getName())) {
                    return info;
                }
            }
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUpdateTime(long time) {
        this.updateTime = time;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
