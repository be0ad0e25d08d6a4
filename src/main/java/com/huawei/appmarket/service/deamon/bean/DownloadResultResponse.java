package com.huawei.appmarket.service.deamon.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response of the download-result report (client.downloadResultRep): return code and description only.
 */
public class DownloadResultResponse extends BaseResponseBean {
}
