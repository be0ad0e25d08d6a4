/*
 * Holds routing settings: an entry name, an error page name, and a map from names to RouterInfo
 * pages. matchPage walks that map and returns the first page whose filters accept a URL. It writes
 * the URL and the matching filter's action onto that stored page before returning it.
 */
package com.huawei.fastapp.app.bean;

import java.util.HashMap;
import java.util.Map;

public class RouteConfig {

    private String entry;

    private String errorPage;

    private Map<String, RouterInfo> pages;

    {
        // Instance initializer, so every new object starts with an empty map; getPages returns
        // this same map, not a copy.
        pages = new HashMap<>();
    }

    public String getEntry() {
        return entry;
    }

    public String getErrorPage() {
        return errorPage;
    }

    public Map<String, RouterInfo> getPages() {
        return pages;
    }

    public RouterInfo matchPage(String url) {
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        // HashMap order is unspecified, so if several pages accept the same URL, which one is
        // returned is not fixed.
        for (Map.Entry<String, RouterInfo> item : pages.entrySet()) {
            RouterInfo info = item.getValue();
            FilterInfo filter = info.findFilter(url);
            if (filter != null) {
                // This changes the RouterInfo held in the map, so each later match overwrites the
                // uri and action left by an earlier one.
                info.setRouterUri(url);
                info.setRouterAction(filter.getAction());
                return info;
            }
        }
        return null;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setErrorPage(String errorPage) {
        this.errorPage = errorPage;
    }

}
