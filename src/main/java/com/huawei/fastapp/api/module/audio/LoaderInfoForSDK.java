package com.huawei.fastapp.api.module.audio;

/**
 * LoaderInfo内部类
 */
public class LoaderInfoForSDK {
    /**
     * Plain holder filled by LoaderCache.parseLoaderInfo. The setters store values as given,
     * including null.
     */
    private String icon;
    private String label;
    private String description;
    private String permissions;
    /**
     * packageName starts empty while the other fields start null, so getPackageName is non-null
     * until setPackageName is given null.
     */
    private String packageName = "";

    /**
     * 获取包名
     *
     * @return String 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取label
     *
     * @return String label
     */
    public String getLabel() {
        return label;
    }

    /**
     * 获取Icon
     *
     * @return String iCon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 获取权限
     *
     * @return String 权限
     */
    public String getPermissions() {
        return permissions;
    }

    /**
     * 设置Icon
     *
     * @param icon String
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 获取描述
     *
     * @return String 描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 设置label
     *
     * @param label String
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 设置描述
     *
     * @param description String
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置包名
     *
     * @param packageName String
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置权限
     *
     * @param permissions String
     */
    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }
}
