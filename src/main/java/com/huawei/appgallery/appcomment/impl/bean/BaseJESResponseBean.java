/*
 * Empty response base that pairs with BaseJESRequestBean.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class BaseJESResponseBean extends BaseResponseBean
{
}
