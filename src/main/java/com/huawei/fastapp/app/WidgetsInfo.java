package com.huawei.fastapp.app;

/**
 * Mutable holder for one widget's metadata: path, id, name, component, distribute value and
 * minimum platform version, each with a plain getter and setter.
 */
public class WidgetsInfo {
    private String widgetPath;

    /**
     * Reads as 0 until setMinPlatformVersion is called. The String fields read as null until they
     * are set.
     */
    private int minPlatformVersion;

    private String widgetId;

    private String widgetName;

    private String widgetDistribute;

    private String widgetComponent;

    public String getWidgetId() {
        return this.widgetId;
    }

    public String getWidgetComponent() {
        return this.widgetComponent;
    }

    public int getMinPlatformVersion() {
        return this.minPlatformVersion;
    }

    public String getWidgetName() {
        return this.widgetName;
    }

    public String getWidgetPath() {
        return this.widgetPath;
    }

    public String getWidgetDistribute() {
        return this.widgetDistribute;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setWidgetComponent(String widgetComponent) {
        this.widgetComponent = widgetComponent;
    }

    public void setWidgetDistribute(String widgetDistribute) {
        this.widgetDistribute = widgetDistribute;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public void setWidgetPath(String widgetPath) {
        this.widgetPath = widgetPath;
    }
}
