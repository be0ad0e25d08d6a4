/*
 * Reply to a ThumbOperationRequest; it adds no fields to BaseResponseBean.
 */
package com.huawei.gamebox.service.store.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class ThumbOperationResponse extends BaseResponseBean {
}
