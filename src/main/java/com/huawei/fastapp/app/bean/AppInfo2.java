package com.huawei.fastapp.app.bean;

import com.huawei.fastapp.app.WidgetInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Application information as RpkParser reads it from the manifest and BaseLoaderActivity uses
 * it: everything AppInfo holds, plus the route config, widgets and permission texts of the
 * manifest and the package details that the loader hands on to the page.
 */
public class AppInfo2 extends AppInfo {

    private RouteConfig routeConfig;

    private ArrayList<WidgetInfo> widgets;

    private Map<String, String> permissionDesc;

    private String certificateHash;

    private String rpkSource;

    private String vendor;

    private String description;

    private String category;

    private String subCategory;

    private String permissions;

    private String appKey;

    private String ageRating;

    private int targetPlatformVersion;

    /**
     * 1 marks an app under age rating control; BaseLoaderActivity starts anti-addiction listening
     * only then.
     */
    private int appMode;

    public RouteConfig getRouteConfig() {
        return routeConfig;
    }

    public void setRouteConfig(RouteConfig routeConfig) {
        this.routeConfig = routeConfig;
    }

    public ArrayList<WidgetInfo> getWidgets() {
        return widgets;
    }

    public void setWidgets(ArrayList<WidgetInfo> widgets) {
        this.widgets = widgets;
    }

    public void setPermissionDesc(Map<String, String> permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public String getCertificateHash() {
        return certificateHash;
    }

    public String getRpkSource() {
        return rpkSource;
    }

    public String getVendor() {
        return vendor;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAgeRating() {
        return ageRating;
    }

    public int getTargetPlatformVersion() {
        return targetPlatformVersion;
    }

    public int getAppMode() {
        return appMode;
    }

    public void setAppMode(int appMode) {
        this.appMode = appMode;
    }
}
