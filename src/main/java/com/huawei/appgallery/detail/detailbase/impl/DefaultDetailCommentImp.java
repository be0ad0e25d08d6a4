package com.huawei.appgallery.detail.detailbase.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.detail.detailbase.api.QueryAppCommentCallback;
import com.huawei.appgallery.detail.detailbase.api.dependent.CommentAppInfo;
import com.huawei.appgallery.detail.detailbase.api.dependent.CommentContent;
import com.huawei.appgallery.detail.detailbase.api.dependent.CommentInfo;
import com.huawei.appgallery.detail.detailbase.api.dependent.IDetailComment;
import com.huawei.appgallery.detail.detailbase.api.dependent.UserCommentInfo;

/**
 * @ClassName: DefaultDetailCommentImp
 * @Package: com.huawei.appgallery.detail.detailbase.impl
 */
public class DefaultDetailCommentImp implements IDetailComment {

    /**
     * 创建一个评论列表Fragment对象
     *
     * @param hostActivity 宿主
     * @param config       配置
     * @return Fragment
     */
    @Override
    public Fragment createCommentListFragment(Activity hostActivity, CommentAppInfo config) {
        // Returns a blank Fragment so callers always get a non-null fragment, even though this
        // default has no comment list.
        return new Fragment();
    }

    /**
     * 查询评论
     *
     * @param detailId 详情id
     * @param callback 查询评论callback
     */
    @Override
    public void queryComment(String detailId, QueryAppCommentCallback callback) {
        //NA
    }

    /**
     * 启动用户评论列表Activity
     *
     * @param context 上下文
     * @param info    UserCommentInfo
     */
    @Override
    public void startUserCommentListActivity(Context context, UserCommentInfo info) {
        //NA
    }

    /**
     * Returns the time string unchanged with no formatting, so a null time comes back as null.
     */
    @Override
    public String commentTimeFormat(Context context, String time) {
        return time;
    }

    /**
     * 启动回复评论列表Activity
     *
     * @param context 上下文
     * @param info    CommentInfo
     */
    @Override
    public void startCommentReplyActivity(Context context, CommentInfo info) {

    }

    /**
     * 查询评论
     */
    @Override
    public void lookupAppComment() {
        //NA
    }

    /**
     * 发表评论
     *
     * @param hostActivity   宿主
     * @param commentContent 评论内容
     */
    @Override
    public void commitComment(Activity hostActivity, CommentContent commentContent) {
        //NA
    }
}
