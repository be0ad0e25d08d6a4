/*
 * Describes one page: its name, component, launch mode, path, params, query, redirect and widget
 * flag, plus a list of URL filters. addFilterInfo fills the list from JSON, and findFilter scans
 * it for a URL. Router.matchPage calls findFilter and, on a match, writes the URL and the filter's
 * action back through setRouterUri and setRouterAction. So those two fields only reflect the last
 * successful match.
 */
package com.huawei.fastapp.app.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Page Info
 *
 */
public class PageInfo {
    private String pageName;

    private String component;

    private String launchMode;

    private JSONObject params;

    private String path;

    private JSONObject query;

    private String redirect;

    private String routerAction;

    /**
     * Written by Router.matchPage together with routerAction, not during page parsing.
     */
    private String routerUri;

    private boolean widget;

    private List<FilterInfo> filterInfos;

    public String getPageName() {
        return pageName;
    }

    public String getComponent() {
        return component;
    }

    /**
     * Add filter information
     * @param filterInfo filterInfo
     */
    public void addFilterInfo(JSONObject filterInfo) {
        // The list is created lazily before the null check. After any call, even with a null
        // argument, filterInfos is non-null, though it may still be empty.
        if (filterInfos == null) {
            filterInfos = new ArrayList<FilterInfo>();
        }
        if (filterInfo != null) {
            FilterInfo cfi = new FilterInfo();
            // Only the "view" key is read, and it is recorded with action "view". For example,
            // {"view":{"uri":"a/b"}} adds one FilterInfo with url "a/b", while {"edit":{...}} adds
            // nothing.
            JSONObject viewInfo = filterInfo.getJSONObject("view");
            if (viewInfo != null) {
                cfi.setAction("view");
                cfi.setUrl(viewInfo.getString("uri"));
                filterInfos.add(cfi);
            }
        }

    }

    public JSONObject getParams() {
        return params;
    }

    public String getPath() {
        return path;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public JSONObject getQuery() {
        return query;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getRouterAction() {
        return routerAction;
    }

    public String getRouterUri() {
        return routerUri;
    }

    public boolean isWidget() {
        return widget;
    }

    /**
     * find Filter
     * @param uri uri
     * @return FilterInfo
     */
    public FilterInfo findFilter(String uri) {
        // The first filter in insertion order that accepts the URI wins. Null is returned when no
        // filter was ever added, the list is empty, or none matches.
        if (filterInfos != null && !filterInfos.isEmpty()) {
            for (FilterInfo filterInfo : filterInfos) {
                if (filterInfo.matchesUrl(uri)) {
                    return filterInfo;
                }
            }
        }
        return null;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setLaunchMode(String launchMode) {
        this.launchMode = launchMode;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setQuery(JSONObject query) {
        this.query = query;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setRouterAction(String routerAction) {
        this.routerAction = routerAction;
    }

    public void setRouterUri(String routerUri) {
        this.routerUri = routerUri;
    }

    public void setWidget(boolean widget) {
        this.widget = widget;
    }
}
