/*
 * Holds the server's answer to a request to dislike a comment, with named integer result codes; it
 * adds no fields beyond its base response bean.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class DissCommentResBean extends BaseResponseBean {

    //点踩成功
    public static final int DISS_SUCC = 0;
    //已点踩当前评论
    public static final int HAVE_DISS = 1;
    //已取消点踩当前评论
    public static final int HAVE_DISS_CANCEL = 2;
    //点踩成功取消自己点赞
    public static final int DISS_SUCC_CANCEL_APPROVE = 10;
}
