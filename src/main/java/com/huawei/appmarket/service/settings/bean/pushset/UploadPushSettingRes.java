package com.huawei.appmarket.service.settings.bean.pushset;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response of the push-setting upload (client.uploadSetting): the server answers with its return
 * code and description only.
 */
public class UploadPushSettingRes extends BaseResponseBean {
}
