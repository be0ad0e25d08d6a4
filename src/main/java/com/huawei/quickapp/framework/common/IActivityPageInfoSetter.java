package com.huawei.quickapp.framework.common;

/**
 * The page that the activity hosting an instance shows; the router, request and report code read
 * it through the instance.
 */
public interface IActivityPageInfoSetter {
    /**
     * @return name of the current page
     */
    String getPageName();

    /**
     * @return path of the current page
     */
    String getPagePath();

    /**
     * Closes the current page.
     */
    void finishPage();
}
