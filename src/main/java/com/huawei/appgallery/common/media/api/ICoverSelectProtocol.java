package com.huawei.appgallery.common.media.api;

import com.huawei.hmf.services.ui.PojoObject;

/**
 * 封面选择协议
 */
public interface ICoverSelectProtocol extends PojoObject {

    /**
     * 获取视频的路径
     * @return 视频的路径
     */
    String getVideoPath();

}
