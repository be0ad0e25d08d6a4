// Stand-in for the fast-app card engine's widget description: name, id and app of a card.
package com.huawei.fastengine.fastview;

public class WidgetInfo {
    private String name;
    private String id;
    private FastAppInfo fastAppInfo;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFastAppInfo(FastAppInfo fastAppInfo) {
        this.fastAppInfo = fastAppInfo;
    }

    @Override
    public String toString() {
        return "WidgetInfo{" + name + ", " + id + ", " + fastAppInfo + '}';
    }
}
