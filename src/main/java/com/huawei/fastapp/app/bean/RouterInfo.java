/*
 * Describes one routable page: its path, component, params, query, launch mode and widget flag,
 * plus a list of URL filters. addViewFilter builds filters from a JSON object's "view" entry.
 * findFilter returns the first stored filter that accepts a URI. RouteConfig.matchPage calls
 * findFilter and, on a match, records the URI and the filter's action through setRouterUri and
 * setRouterAction.
 */
package com.huawei.fastapp.app.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RouterInfo {

    private String redirect;

    private String path;

    private String component;

    private JSONObject params;

    private JSONObject query;

    private String pageName;

    private String launchMode;

    private boolean widget;

    /**
     * Set by RouteConfig.matchPage to the URL that matched; routerAction is set at the same time
     * from the matching filter.
     */
    private String routerUri;

    private String routerAction;

    /**
     * Stays null until addViewFilter is first called, and findFilter treats null or empty as no
     * match.
     */
    private List<FilterInfo> filters;

    public void addViewFilter(JSONObject filters) {
        // The list is created even when the argument is null, so after any call to this method the
        // list is non-null.
        if (this.filters == null) {
            this.filters = new ArrayList<>();
        }
        if (filters != null) {
            FilterInfo filter = new FilterInfo();
            // Only the "view" key is read: {"view":{"uri":"a/b"}} adds one filter with action
            // "view" and url "a/b", while {"other":{}} adds nothing.
            JSONObject view = filters.getJSONObject("view");
            if (view != null) {
                filter.setAction("view");
                filter.setUrl(view.getString("uri"));
                this.filters.add(filter);
            }
        }
    }

    public String getComponent() {
        return component;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public String getPageName() {
        return pageName;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getPath() {
        return path;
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

    public FilterInfo findFilter(String routerUri) {
        if (this.filters != null && !this.filters.isEmpty()) {
            // Filters are tried in the order they were added, so the earliest one that matches
            // wins.
            for (FilterInfo filter : this.filters) {
                if (filter.matchesUrl(routerUri)) {
                    return filter;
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
