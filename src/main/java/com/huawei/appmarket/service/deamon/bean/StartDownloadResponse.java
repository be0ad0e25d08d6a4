package com.huawei.appmarket.service.deamon.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response of the download-start report (client.startDownloadRep): return code and description only.
 */
public class StartDownloadResponse extends BaseResponseBean {
}
