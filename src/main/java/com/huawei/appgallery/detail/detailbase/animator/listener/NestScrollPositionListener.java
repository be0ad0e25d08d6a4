/*
 * Callback that receives the new integer position each time a position change is reported.
 */
package com.huawei.appgallery.detail.detailbase.animator.listener;

public interface NestScrollPositionListener {
    public void onPositionChange(int position);
}
