/*
 * Holds one app's config values: a log level, a design width, the recreateOnFolding text, raw JSON
 * objects for data, network and request settings, a debug switch, a set of feature names and a
 * list of about-page objects. Everything is plain storage apart from the two add methods, which
 * grow the collections in place.
 */
package com.huawei.fastapp.app.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Config {

    /**
     * Used when setLogLevel is never called; that setter accepts any string, null included.
     */
    private static final String DEFAULT_LOG_LEVEL = "log";

    private String logLevel = DEFAULT_LOG_LEVEL;

    private String designWidth = null;

    private String recreateOnFolding = null;

    private JSONObject data = null;

    private JSONObject netWork = null;

    /**
     * The manifest's "debug" switch; off unless the config turns it on.
     */
    private boolean debugFlag = false;

    /**
     * The manifest's "request" object; null until set.
     */
    private JSONObject requestConfig = null;

    /**
     * A HashSet, so adding the same feature name twice keeps one entry and insertion order is
     * lost; getFeatures returns this live set.
     */
    private Set<String> features = new HashSet<>();

    /**
     * A list that keeps insertion order and duplicates; getAboutPages hands out the live list.
     */
    private List<JSONObject> aboutPages = new ArrayList<>();

    public Set<String> getFeatures() {
        return features;
    }

    public void addFeature(String featuresName) {
        this.features.add(featuresName);
    }

    public void addAboutPage(JSONObject aboutPageConfig) {
        this.aboutPages.add(aboutPageConfig);
    }

    public JSONObject getData() {
        return data;
    }

    public String getDesignWidth() {
        return designWidth;
    }

    public List<JSONObject> getAboutPages() {
        return aboutPages;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public JSONObject getNetWork() {
        return netWork;
    }

    public String getRecreateOnFolding() {
        return recreateOnFolding;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setDesignWidth(String designWidth) {
        this.designWidth = designWidth;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setNetWork(JSONObject netWork) {
        this.netWork = netWork;
    }

    public void setRecreateOnFolding(String recreateOnFolding) {
        this.recreateOnFolding = recreateOnFolding;
    }

    public boolean getDebugFlag() {
        return debugFlag;
    }

    public void setDebugFlag(boolean debugFlag) {
        this.debugFlag = debugFlag;
    }

    public JSONObject getRequestConfig() {
        return requestConfig;
    }

    public void setRequestConfig(JSONObject requestConfig) {
        this.requestConfig = requestConfig;
    }
}
