/*
 * Result contract through which cover selection hands back the chosen cover image.
 */
package com.huawei.appgallery.common.media.api;

import com.huawei.hmf.services.ui.PojoObject;

public interface ICoverSelectResult extends PojoObject {

    /**
     * 设置封面的ImageBean
     * @param imageBean 封面的ImageBean
     */
    void setCoverImageBean(ImageBean imageBean);

}
