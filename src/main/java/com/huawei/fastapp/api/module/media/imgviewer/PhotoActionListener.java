package com.huawei.fastapp.api.module.media.imgviewer;

/**
 * 图片操作回调接口，用于单击、长按回调
 *
 */
public interface PhotoActionListener {

    /**
     * 点击事件
     *
     * @param position position
     * @param url url
     */
    void onPhotoTap(int position, String url);

    /**
     * 长按事件
     *
     * @param position position
     * @param url url
     */
    void onPhotoLongPress(int position, String url);
}
