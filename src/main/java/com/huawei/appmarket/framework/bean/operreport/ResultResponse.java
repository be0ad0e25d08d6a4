package com.huawei.appmarket.framework.bean.operreport;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response of the operation report (client.operReport): the server answers with its return code
 * and description only.
 */
public class ResultResponse extends BaseResponseBean {
}
