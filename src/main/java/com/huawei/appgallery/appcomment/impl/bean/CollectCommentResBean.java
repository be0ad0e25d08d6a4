package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response to collecting or un-collecting a comment; the outcome is in rtnCode_ (0 on success).
 */
public class CollectCommentResBean extends BaseResponseBean {
}
