/*
 * Callbacks for the back, search and share actions of an action bar.
 */
package com.huawei.appgallery.appcomment.api;

public interface ActionbarClickListener {
    void onBackClick();

    void onSearchClick();

    void onShareClick();
}
