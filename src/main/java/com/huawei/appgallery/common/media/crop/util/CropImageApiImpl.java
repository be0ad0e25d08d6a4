/*
 * Empty implementation registered through @ApiDefine as the provider of CropImageApi.
 */
package com.huawei.appgallery.common.media.crop.util;

import com.huawei.appgallery.common.media.api.CropImageApi;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = CropImageApi.class)
public class CropImageApiImpl implements CropImageApi {
}
