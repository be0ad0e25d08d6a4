package com.huawei.appgallery.agwebview.api;

/**
 * The web view module's entry that its implementation registers through ApiDefine.
 */
public interface AgWebViewApi {
}
