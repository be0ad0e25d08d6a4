/*
 * Single-callback contract that VideoShareImpl implements to start a share.
 */
package com.huawei.appgallery.detail.detailbase.video;

public interface VideoShareListener {
    void share();
}
