package com.huawei.fastapp.api.module.media.imgviewer;

/**
 * long click listener
 *
 */
public interface IOnLongClickListener {
    /**
     * long click on image
     *
     * @param index image position
     * @param pictureUrl image url
     */
    void onLongClick(int index, String pictureUrl);

    /**
     * click on image
     *
     * @param index image position
     * @param pictureUrl image url
     */
    void onPhoneTapListener(int index, String pictureUrl);
}
