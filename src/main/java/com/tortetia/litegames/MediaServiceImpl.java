/*
 * Registers an empty MediaApiMarker implementation under that interface through @ApiDefine.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.common.media.api.MediaApiMarker;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = MediaApiMarker.class)
public class MediaServiceImpl implements MediaApiMarker {
}
