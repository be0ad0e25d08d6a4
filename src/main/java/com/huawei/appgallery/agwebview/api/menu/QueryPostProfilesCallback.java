/*
 * Signals that a post profile query started through ForumMenuControl has finished.
 */
package com.huawei.appgallery.agwebview.api.menu;

public interface QueryPostProfilesCallback {
    void onQueryFinish();
}
