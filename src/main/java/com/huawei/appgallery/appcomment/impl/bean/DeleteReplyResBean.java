package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response to deleting a reply; the outcome is in rtnCode_ (0 on success, -1 when the server failed).
 */
public class DeleteReplyResBean extends BaseResponseBean {
}
