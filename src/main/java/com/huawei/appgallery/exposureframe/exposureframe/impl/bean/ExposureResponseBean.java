package com.huawei.appgallery.exposureframe.exposureframe.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * The server's answer to an exposure upload; only its return code is read.
 */
public class ExposureResponseBean extends BaseResponseBean {
}
