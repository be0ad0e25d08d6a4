/*
 * Pairs a view name with an ordered map of string values; both are set only in the constructor and
 * returned unchanged by the getters.
 */
package com.tortetia.litegames;

import java.util.LinkedHashMap;

// 上报事件对象
public class ViewEvent {
    private String viewName;
    private LinkedHashMap<String, String> mapValue;

    public ViewEvent(String viewName, LinkedHashMap<String, String> mapValue) {
        this.viewName = viewName;
        this.mapValue = mapValue;
    }

    public String getViewName() {
        return viewName;
    }

    public LinkedHashMap<String, String> getMapValue() {
        return mapValue;
    }
}
