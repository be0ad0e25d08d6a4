/*
 * Response bean that adds nothing to BaseResponseBean; an empty subclass.
 */
package com.huawei.appgallery.accountkit.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class BaseResponseHolder extends BaseResponseBean {
}
