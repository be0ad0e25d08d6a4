/*
 * Response type for the share-confirmation request; it adds no fields to the base response.
 */
package com.huawei.appgallery.share.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class ConfirmUsageSharesResBean extends BaseResponseBean {


    public ConfirmUsageSharesResBean(){}

}
