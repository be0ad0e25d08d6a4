/*
 * Empty contract for image cropping that declares no methods.
 */
package com.huawei.appgallery.common.media.api;

public interface CropImageApi {
}
