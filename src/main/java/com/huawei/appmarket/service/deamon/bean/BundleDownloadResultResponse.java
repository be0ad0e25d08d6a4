package com.huawei.appmarket.service.deamon.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response of the bundle download-result report (client.bundleDlresultRep): return code and description only.
 */
public class BundleDownloadResultResponse extends BaseResponseBean {
}
