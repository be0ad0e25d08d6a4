package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response to deleting a comment; the outcome is in rtnCode_ (0 on success).
 */
public class DeleteCommentResBean extends BaseResponseBean {
}
