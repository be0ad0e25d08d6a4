/*
 * Routing table of an app: the entry page, the error page, and a map of PageInfo values. matchPage
 * resolves a URL to the first page whose filter list accepts it. It also records that URL and the
 * filter's action on the returned page, so callers read the match result from the PageInfo itself.
 */
package com.huawei.fastapp.app.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Router
 *
 */
public class Router {
    private String entry;

    private Map<String, PageInfo> pages = new HashMap<String, PageInfo>();

    private String errorPage;

    /**
     * match Page
     *
     * @param url url
     * @return PageInfo
     */
    public PageInfo matchPage(String url) {
        // setPages can store null, so this guard keeps matchPage from throwing and makes it return
        // null instead.
        if (pages != null && !pages.isEmpty()) {
            // HashMap iteration order is unspecified. When several pages accept the same URL,
            // which one is returned is not fixed.
            for (Map.Entry<String, PageInfo> entry : pages.entrySet()) {
                PageInfo pageInfo = entry.getValue();
                FilterInfo finfo = pageInfo.findFilter(url);
                if (finfo != null) {
                    // This mutates the shared PageInfo held in the map, so a later match on the
                    // same page overwrites these values.
                    pageInfo.setRouterUri(url);
                    pageInfo.setRouterAction(finfo.getAction());
                    return pageInfo;
                }
            }
        }
        return null;
    }

    public String getErrorPage() {
        return errorPage;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setErrorPage(String errorPage) {
        this.errorPage = errorPage;
    }

    public Map<String, PageInfo> getPages() {
        return pages;
    }

    public void setPages(Map<String, PageInfo> pages) {
        this.pages = pages;
    }
}
