/*
 * Serializable holder for the details of one page launch, mostly plain getters and setters. Launch
 * mode is kept within fixed values, and parameters arrive as text but are stored as parsed JSON.
 */
package com.tortetia.litegames;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.bean.FastAppOptions;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.Serializable;

public class RpkPageInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 6321099514219022763L;

    private String pageName;
    private String pageType;
    private String pageKey;
    private String pageUrl;
    private String fromPage;
    private String rpkPath;
    private String query;
    private JSONObject params;
    /**
     * 2 applies until a setter changes it.
     */
    private int launchMode = 2;
    private boolean cached;
    private String sourceId;
    private boolean ready;
    private FastAppOptions appInfo;
    private String pageVersion;

    public String getQuery() {
        return query;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    /**
     * Values outside 0 to 4 are ignored and the previous mode stays. Example: setLaunchMode(7)
     * right after construction leaves the mode at 2.
     */
    public void setLaunchMode(int launchMode) {
        switch (launchMode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                this.launchMode = launchMode;
                break;
            default:
                break;
        }
    }

    /**
     * Always overwrites the mode with 1 for true and 0 for false, so this overload cannot set 2, 3
     * or 4.
     */
    public void setLaunchMode(boolean singlePage) {
        this.launchMode = singlePage ? 1 : 0;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setAppInfo(FastAppOptions appInfo) {
        this.appInfo = appInfo;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Text that fails to parse sets params to null rather than keeping the old value, and the
     * exception itself is dropped.
     */
    public void setParams(String paramsString) {
        JSONObject params;
        try {
            params = JSON.parseObject(paramsString);
        } catch (Exception e) {
            FastLogUtils.e("RpkPageInfo", "ignore");
            params = null;
        }
        this.params = params;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setRpkPath(String rpkPath) {
        this.rpkPath = rpkPath;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getFromPage() {
        return fromPage;
    }

    public FastAppOptions getAppInfo() {
        return appInfo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPageName() {
        return pageName;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRpkPath() {
        return rpkPath;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public boolean isCached() {
        return cached;
    }
}
