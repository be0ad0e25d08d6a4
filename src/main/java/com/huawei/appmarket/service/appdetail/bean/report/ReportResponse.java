package com.huawei.appmarket.service.appdetail.bean.report;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response of the content check report (client.checkContent): return code and description only.
 */
public class ReportResponse extends BaseResponseBean {
}
