/*
 * Plain holder for one manifest widget entry, filled by RpkManifestParser.parseWidgets with its
 * name, path, distribute value, id, component and minimum platform version; only the path and the
 * version have getters.
 */
package com.huawei.fastapp.app;

public class WidgetInfo {
    private String name;

    private String path;

    private String distribute;

    private String id;

    private String component;

    /**
     * Stays 0 when the widget declares no minPlatformVersion.
     */
    private int minPlatformVersion = 0;

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public String getPath() {
        return path;
    }

    public void setMinPlatformVersion(int minInt) {
        minPlatformVersion = minInt;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setDistribute(String distribute) {
        this.distribute = distribute;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
