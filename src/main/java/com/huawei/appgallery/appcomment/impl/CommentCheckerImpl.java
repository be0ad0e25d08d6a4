/*
 * Exposes the comment pre-publish check and time formatting through ICommentChecker by delegating
 * to CommentController and CommentTimeUtil.
 */
package com.huawei.appgallery.appcomment.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.appcomment.api.ICommentChecker;
import com.huawei.appgallery.appcomment.api.ICommentPrepareChecker;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.utils.CommentTimeUtil;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = ICommentChecker.class)
public class CommentCheckerImpl implements ICommentChecker {
    @Override
    public void commentCheck(Activity activity, ICommentPrepareChecker iCommentPrepareChecker) {
        // A fresh controller is built on each call, so no state carries over between checks; the
        // caller's checker is passed through to verifyPublish.
        new CommentController(activity, iCommentPrepareChecker).verifyPublish();
    }

    @Override
    public String getShowTime(Context context, String time) {
        // Pure delegation; the context and time string go to CommentTimeUtil unchanged.
        return CommentTimeUtil.getShowTime(context, time);
    }
}
