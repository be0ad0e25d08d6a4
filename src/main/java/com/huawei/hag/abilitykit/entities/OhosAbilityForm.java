/*
 * One form an ability can show, as listed in FaCardInfo's abilityForms: its name, size,
 * description, snapshot image URL and whether it is the main size.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * 查询能力请求中的OhosAbilityForm字段
 */
public class OhosAbilityForm {
    /**
     * Defaults to false and is read through getIsMainFormDimension.
     */
    private boolean isMainFormDimension;
    private String name;
    private String dimension;
    private String description;
    /**
     * A per-form snapshot URL, separate from the snapshotUrl field on AbilityBasicInfo.
     */
    private String snapshotUrl;

    public String getDescription() {
        return this.description;
    }

    public String getDimension() {
        return this.dimension;
    }

    public boolean getIsMainFormDimension() {
        return this.isMainFormDimension;
    }

    public String getName() {
        return this.name;
    }

    public String getSnapshotUrl() {
        return this.snapshotUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setIsMainFormDimension(boolean isMainFormDimension) {
        this.isMainFormDimension = isMainFormDimension;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }
}
