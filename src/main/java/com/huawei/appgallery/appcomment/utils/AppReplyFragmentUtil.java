/*
 * Builds the request URI string for loading a comment's replies and pulls the reply list out of
 * the server's response. The two static methods share no state; REPLY_URL is the fixed prefix of
 * every URI.
 */
package com.huawei.appgallery.appcomment.utils;

import android.text.TextUtils;

import com.huawei.appgallery.appcomment.impl.bean.CommentReplyCardBean;
import com.huawei.appgallery.appcomment.impl.bean.GetReplyResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.tortetia.litegames.ListUtils;

import java.util.List;

/**
 * 评论回复请求参数拼接与响应解析工具类
 *
 */
public class AppReplyFragmentUtil {
    private static String REPLY_URL = "forum|review_detail";

    /**
     * 拼接请求参数
     *
     * @param courseId 课程id
     * @param commentId 评论id
     * @param sort 排序标志
     * @return 请求参数
     */
    public static String getRequestUriParam(String courseId, String commentId, int sort) {
        StringBuilder builder = new StringBuilder();
        builder.append(REPLY_URL);
        // Each id segment is skipped when empty, so courseId "c1", commentId "r9" and sort 1 give
        // "forum|review_detail|c1,replyId_r9,sort_1", while an empty courseId gives
        // "forum|review_detail,replyId_r9,sort_1".
        if (!TextUtils.isEmpty(courseId)) {
            builder.append("|").append(courseId);
        }
        if (!TextUtils.isEmpty(commentId)) {
            builder.append(",replyId_").append(commentId);
        }
        // The sort segment is always appended, even when both ids are empty.
        builder.append(",sort_").append(sort);
        return builder.toString();
    }

    /**
     * 返回一个评论回复集合
     *
     * @param response S层交互返回的数据
     * @return requestResponse中的第一个评论回复集合，找不到则为null
     */
    public static GetReplyResBean parseResponse(TaskFragment.ResultPair response) {
        // response must not be null. Only the first item of the first layout data is examined, and
        // any other shape of response yields null.
        ResponseBean resBean = response.response;
        CommentReplyCardBean cardBean = null;
        GetReplyResBean replyBean = null;
        if (resBean instanceof BaseDetailResponse) {
            List layoutDatas = ((BaseDetailResponse) resBean).getLayoutData_();
            if (!ListUtils.isEmpty(layoutDatas)) {
                List list = ((BaseDetailResponse.LayoutData) layoutDatas.get(0)).getDataList();
                if (!ListUtils.isEmpty(list) && list.get(0) instanceof CommentReplyCardBean) {
                    cardBean = (CommentReplyCardBean) list.get(0);
                }
            }
        }
        if (null != cardBean) {
            replyBean = cardBean.getCommentReplyListResp_();
        }
        return replyBean;
    }
}
