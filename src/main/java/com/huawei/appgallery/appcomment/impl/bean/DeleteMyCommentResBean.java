package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response to deleting one of the user's own comments; the outcome is in rtnCode_ (0 on success).
 */
public class DeleteMyCommentResBean extends BaseResponseBean {
}
