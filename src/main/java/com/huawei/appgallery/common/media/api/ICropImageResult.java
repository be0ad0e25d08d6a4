package com.huawei.appgallery.common.media.api;

import com.huawei.hmf.services.ui.PojoObject;

/**
 * Cropping result handed back to callers through an ActivityCallback.
 */
public interface ICropImageResult extends PojoObject {

    /**
     * 获取裁剪过后的图片ImageBean
     * @return 裁剪过后的图片ImageBean
     */
    ImageBean getCropImage();

    /**
     * 设置图片裁剪过后的ImageBean
     * @param imageBean 图片裁剪过后的ImageBean
     */
    void setCropImage(ImageBean imageBean);
}
