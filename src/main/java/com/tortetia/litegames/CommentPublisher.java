/*
 * Opens the app comment page for a caller's Activity. show records the Activity and comment data
 * and stops with a no-network toast when offline. Otherwise it hands control to a
 * CommentController, passing this object as its CommentStateListener. The listener callbacks then
 * do one of two things: onStart finishes the Activity with result 102 when interruptible, and
 * onFinish starts CommentActivity for a result. Both callbacks do nothing until show has stored an
 * Activity.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;

import com.huawei.appgallery.appcomment.api.CommentInfo;
import com.huawei.appgallery.appcomment.api.CommentLauncher;
import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.ui.CommentActivity;
import com.huawei.hmf.annotation.ApiDefine;

/**
 * 评论实现类
 */
@ApiDefine(uri = CommentLauncher.class)
public class CommentPublisher implements CommentLauncher, CommentStateListener {
    private Activity activity;

    /**
     * False by default, so onStart only logs unless setInterruptible(true) was called first.
     */
    private boolean interruptible = false;

    private CommentInfo params;

    /**
     * 评论实现中断
     */
    @Override
    public void onStart() {
        AppCommentType.INSTANCE.i("PublishAppCommentImpl", "Comment interrupt");
        if (activity != null && interruptible) {
            int interruptCode = 102;
            activity.setResult(interruptCode);
            activity.finish();
        }
    }

    /**
     * 公开外部使用的评论接口
     * @param context 上下文
     * @param commentData 评论详情
     */
    @Override
    public void show(Activity context, CommentInfo commentData) {
        if (context == null) {
            return;
        }
        activity = context;
        this.params = commentData;
        if (!DeviceStateKit.isNetworkConnected(context)) {
            ToastManager.show(context.getString(AnalyticsEvents.no_network_prompt), 0);
            return;
        }
        CommentController controller = new CommentController(context, this);
        controller.verifyReply();
    }

    /**
     * 是否可中断
     *
     * @param interruptible 是否可中断
     */
    public void setInterruptible(boolean interruptible) {
        this.interruptible = interruptible;
    }

    /**
     * 启动评论页面
     */
    @Override
    public void onFinish() {
        if (activity != null) {
            Intent intent = new Intent(activity, CommentActivity.class);
            // The extras are built from the params stored by show; the result returns to the
            // caller Activity under request code 1001, and a launch failure is only logged.
            intent.putExtras(CommentUtil.buildCommentBundle(params));
            try {
                int commentReqCode = 1001;
                activity.startActivityForResult(intent, commentReqCode);
            } catch (Exception e) {
                AppCommentType.INSTANCE.w("PublishAppCommentImpl", "ActivityNotFoundException :" + e.toString());
            }
        }
    }
}
