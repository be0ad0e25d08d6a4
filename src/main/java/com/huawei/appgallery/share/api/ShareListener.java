/*
 * Callback pair reporting whether a share finished successfully or failed.
 */
package com.huawei.appgallery.share.api;

public interface ShareListener {

    void onShareSuccess();

    void onShareFailed();

}
