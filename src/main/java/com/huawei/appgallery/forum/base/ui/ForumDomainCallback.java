/*
 * Callback that receives the new uri when it changes.
 */
package com.huawei.appgallery.forum.base.ui;

public interface ForumDomainCallback {

    void onUriChanged(String uri);
}
