/*
 * Contract for comment features reached from the detail page; it extends IApi and has a
 * DefaultImpl annotation naming DefaultDetailCommentImp. Beans from this package carry the data:
 * CommentContent for submission, CommentInfo for replies and CommentAppInfo for the list fragment.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.detail.detailbase.api.QueryAppCommentCallback;
import com.huawei.appgallery.detail.detailbase.impl.DefaultDetailCommentImp;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

@DefaultImpl(DefaultDetailCommentImp.class)
public interface IDetailComment extends IApi {
    void lookupAppComment();

    /**
     * The result arrives through the callback rather than as a return value, and the callid string
     * keys the request.
     */
    void queryComment(String callid, QueryAppCommentCallback callback);

    /**
     * 应用评论提交界面
     */
    void commitComment(Activity activity, CommentContent content);

    /**
     * 跳转到用户全部评论列表
     *
     * @param commentAppInfo 传递给用户评论列表界面的参数
     */
    void startUserCommentListActivity(Context context, UserCommentInfo commentAppInfo);

    /**
     * 跳转到用户评论回复详情
     *
     * @param commentInfo 传递给回复评论列表界面的参数
     */
    void startCommentReplyActivity(Context context, CommentInfo commentInfo);


    /**
     * 时间转化
     */
    String commentTimeFormat(Context context, String commentTime);

    /**
     * 创建用户评论Fragment
     */
    Fragment createCommentListFragment(Activity activity, CommentAppInfo commentAppInfo);
}
