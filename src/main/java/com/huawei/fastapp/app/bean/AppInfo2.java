package com.huawei.fastapp.app.bean;

import com.huawei.fastapp.app.WidgetInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Application information as RpkParser reads it from the manifest: everything AppInfo holds,
 * plus the route config, widgets and permission texts of the manifest.
 */
public class AppInfo2 extends AppInfo {

    private RouteConfig routeConfig;

    private ArrayList<WidgetInfo> widgets;

    private Map<String, String> permissionDesc;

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
}
