package com.huawei.appgallery.logupload.impl.upload.server;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Answer to UploadLogRequest; the return code alone tells whether the log was taken.
 */
public class UploadLogResponse extends BaseResponseBean {
}
