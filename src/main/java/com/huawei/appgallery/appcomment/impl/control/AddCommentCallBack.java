/*
 * Handles the server result of posting a comment. It picks a toast message from the transport code
 * and the server return code, shows it, and on success closes the comment screen with result code
 * 103. On a successful post it also sends a local CommentAdded broadcast carrying the target id,
 * review id, rating and content. Context, activity and title view are held weakly, so a callback
 * that outlives its screen does nothing.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.appcomment.impl.bean.AddCommentReqBeanJfas;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentResBeanJfas;
import com.huawei.appgallery.appcomment.ui.CommentActivity;
import com.huawei.appgallery.appcomment.ui.view.AddCommentTitle;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ValueConstants;

import java.lang.ref.WeakReference;

public class AddCommentCallBack implements IServerCallBack {
    /**
     * Weak references keep the pending request from holding the screen in memory; each referent is
     * checked for null before use.
     */
    private WeakReference<Context> contextRef;

    private WeakReference<CommentActivity> activityRef;

    private WeakReference<AddCommentTitle> titleRef;

    /**
     * A type of 2 makes the broadcast use the course id instead of the app id and adds the
     * stage-name extra.
     */
    private int type;
    private String stageName;

    public AddCommentCallBack(Context context, CommentActivity activity,
                              AddCommentTitle commentViewHolder, int type) {
        this.contextRef = new WeakReference(context);
        this.activityRef = new WeakReference(activity);
        this.titleRef = new WeakReference(commentViewHolder);
        this.type = type;
    }

    @Override
    public void notifyResult(RequestBean req, ResponseBean response) {
        Context context = contextRef.get();
        AddCommentTitle commentViewHolder = titleRef.get();
        // Returns silently if the context or title view has been collected or no response arrived;
        // no toast is shown then.
        if ((null == context) || (null == response) || (null == commentViewHolder)) {
            return;
        }

        // Runs before the outcome is examined, so it happens for every result that gets past the
        // null checks.
        commentViewHolder.setCommentLayoutStatus(true);
        int resId = AnalyticsEvents.requestFailedToast;
        // Response code 3 selects the no-network toast. Code 0 with the expected bean type defers
        // to getResultResId, and anything else keeps the generic failure toast.
        if (response.getResponseCode() == 3) {
            resId = AnalyticsEvents.noNetworkToast;
        } else if ((response.getResponseCode() == 0)
                && response instanceof AddCommentResBeanJfas) {

            resId = getResultResId((AddCommentResBeanJfas) response,(AddCommentReqBeanJfas) req, context);

        } else {
            resId = AnalyticsEvents.requestFailedToast;
        }

        ToastManager.show(context.getResources().getString(resId), 0);
        CommentActivity activity = activityRef.get();
        // Finishing depends only on the server return code being 0 and the activity still
        // existing, not on which toast was chosen.
        if (null != activity && response != null && response.getRtnCode_() == 0) {
            activity.setResultCode(103);
            activity.finish();
        }

    }

    /**
     * Maps the return code to a string resource, and only code 0 broadcasts the new comment. Code
     * 400026 also clears the cached real-name result before reporting failure. For example, 400024
     * yields addCommentTip400024, and an unlisted code such as 500 yields addCommentFailed.
     */
    private int getResultResId(AddCommentResBeanJfas commentResBean, AddCommentReqBeanJfas commentReqBean, Context context) {
        int resultString = AnalyticsEvents.addCommentFailed;
        if (commentResBean.getRtnCode_() == 0) {

            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.CommentAdded");
            String tmpStr;
            if (type == 2) {
                tmpStr = commentReqBean.getCourseId();
            } else {
                tmpStr = commentReqBean.getAppId_();
            }
            intent.putExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_APPID", tmpStr);
            intent.putExtra("ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID", commentResBean.getReviewId());
            intent.putExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_RATING", String.valueOf(commentReqBean.getRating_()));
            intent.putExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT", commentReqBean.getContent_());
            if (type == 2) {
                intent.putExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_STAGENAME", stageName);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            resultString = AnalyticsEvents.commentAddSuccess;
            AppCommentType.INSTANCE.i("AddCommentCallBack",
                    "notifyResult, ACTION_COMMENT_ADDED, lastCommentID:" + commentResBean.getReviewId());

        } else if (commentResBean.getRtnCode_() == 400023) {
            resultString = ValueConstants.seventhValue;
        } else if (commentResBean.getRtnCode_() == 400024) {
            resultString = AnalyticsEvents.addCommentTip400024;
        } else if (commentResBean.getRtnCode_() == 400025) {
            resultString = AnalyticsEvents.addCommentTip400025;
        } else if (commentResBean.getRtnCode_() == 400026) {
            CommentController.clearRealNameResult();
            resultString = AnalyticsEvents.addCommentFailed;
        } else if (commentResBean.getRtnCode_() == 400030) {
            resultString = AnalyticsEvents.rtnCode400030Tip;
        } else if (commentResBean.getRtnCode_() == 400029) {
            resultString = AnalyticsEvents.rtnCode400029Tip;
        } else {
            resultString = AnalyticsEvents.addCommentFailed;
        }
        AppCommentType.INSTANCE.i("AddCommentCallBack", "getCommentResId RtnCode:" + commentResBean.getRtnCode_());
        return resultString;
    }

    @Override
    public void prePostResult(RequestBean req, ResponseBean response) {

    }

}
