package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

/**
 * 媒体接口实现
 */
@ApiDefine(uri = com.huawei.appgallery.common.media.api.MediaApiMarker.class)
public class MediaApiProvider implements com.huawei.appgallery.common.media.api.MediaApiMarker {
}
