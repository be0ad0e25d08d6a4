package com.huawei.fastapp.app.databasemanager;

/**
 * Class identifying a barrier record
 */
public class BarrierItem {
    /**
     * app packageName
     */
    private String packageName;

    /**
     * barrier key
     */
    private String key;

    /**
     * app id
     */
    private String appId;

    /**
     * barrier notification
     */
    private String notification;

    /**
     * Get packageName
     *
     * @return packageName in String format.
     */
    public String getPackageName() {
        // Plain holder with no validation: every field stays null until its setter is called.
        return packageName;
    }

    /**
     * key
     *
     * @return key in String format.
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns null until setAppId is called; nothing here links the app id to the package name.
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Set appId
     *
     * @param appId app id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }


    /**
     * Set key
     *
     * @param key barrier key
     */
    public void setKey(String key) {
        this.key = key;
    }


    /**
     * notification
     *
     * @return notification in String format.
     */
    public String getNotification() {
        return notification;
    }

    /**
     * Set notification
     *
     * @param notification barrier notification
     */
    public void setNotification(String notification) {
        this.notification = notification;
    }

    /**
     * Set packageName
     *
     * @param packageName app packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
