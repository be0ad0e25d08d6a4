package com.huawei.appgallery.agwebview.api;

/**
 * Which JS objects a web view is given: the full set for the store's own pages, or the extra
 * set for other pages.
 */
public enum JsObjectType {
    INTERNAL,
    EXTRA
}
