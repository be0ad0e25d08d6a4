/*
 * Single callback the video controller runs when share is tapped.
 */
package com.huawei.appgallery.detail.detailbase.video;

public interface ShareAction {

    void share();
}
