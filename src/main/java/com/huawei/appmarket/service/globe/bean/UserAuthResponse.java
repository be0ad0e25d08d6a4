package com.huawei.appmarket.service.globe.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response of the user authentication call (client.https.userAuth): return code and description
 * only.
 */
public class UserAuthResponse extends BaseResponseBean {
}
