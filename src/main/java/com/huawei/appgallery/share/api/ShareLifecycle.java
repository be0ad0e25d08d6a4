/*
 * Setup and teardown hooks for a share component.
 */
package com.huawei.appgallery.share.api;

public interface ShareLifecycle {

    void init();

    void release();
}
