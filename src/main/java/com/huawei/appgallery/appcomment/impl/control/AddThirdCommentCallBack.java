/*
 * Handles the server result of posting a comment from the third-party comment dialog. Unlike the
 * full comment screen, a successful post shows no toast, because -1 stands for "no message". On
 * success it broadcasts CommentAdded with the app id, review id, rating and content. It then
 * switches the dialog to its score state, unless the dialog has already jumped to the full comment
 * page.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Intent;

import com.huawei.appgallery.appcomment.impl.bean.AddCommentReqBeanJfas;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentResBeanJfas;
import com.huawei.appgallery.appcomment.ui.thirdcomment.ThirdCommentDialog;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;

public class AddThirdCommentCallBack implements IServerCallBack {
    /**
     * Held weakly so a dialog closed before the reply arrives can be collected; a null referent
     * skips the dialog update.
     */
    private WeakReference<ThirdCommentDialog> dialogRef;

    public AddThirdCommentCallBack(ThirdCommentDialog dialog)
    {
        this.dialogRef = new WeakReference(dialog);
    }

    @Override
    public void notifyResult(RequestBean req, ResponseBean response)
    {
        // Only a null response stops early. The toast uses the application context, so it is shown
        // even if the dialog is gone.
        if (response == null) {
            return;
        }
        int resId = AnalyticsEvents.requestFailedToast;
        if (response.getResponseCode() == 3) {
            resId = AnalyticsEvents.noNetworkToast;
        } else if ((response.getResponseCode() == 0)
                && response instanceof AddCommentResBeanJfas) {
            resId = getResultResId((AddCommentResBeanJfas) response, (AddCommentReqBeanJfas) req);
        }
        // -1 comes only from getResultResId on success; every other path yields a real resource
        // id.
        if (resId != -1)
        {
            ToastManager.show(ApplicationWrapper.getInstance().getContext().getResources().getString(resId), 0);
        }
        ThirdCommentDialog dialog = dialogRef.get();
        // The return code alone decides this step, whatever toast was chosen. Success flips the
        // dialog to scoring and records that the comment went through.
        if ((dialog != null) && (response.getRtnCode_() == 0) &&
                (!dialog.isJumpedToComment()))
        {
            dialog.switchToScoreState();
            dialog.setCommentSuccess(true);
        }
    }

    /**
     * Codes 400023, 400029 and 400030 get their own tips. 400026 clears the cached real-name
     * result and reports failure, and any other non-zero code gives thirdCommentFailed. On code 0
     * the broadcast uses the app id only.
     */
    private int getResultResId(AddCommentResBeanJfas commentResBean, AddCommentReqBeanJfas commentReqBean) {
        int resultString = -1;
        if (commentResBean.getRtnCode_() == 0) {

            Intent intent = new Intent("com.huawei.appmarket.service.broadcast.CommentAdded");
            String tmpStr = commentReqBean.getAppId_();
            intent.putExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_APPID", tmpStr);
            intent.putExtra("ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID", commentResBean.getReviewId());
            intent.putExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_RATING", String.valueOf(commentReqBean.getRating_()));
            intent.putExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT", commentReqBean.getContent_());
            LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
            AppCommentType.INSTANCE.i("AddThirdCommentCallBack",
                    "notifyResult, ACTION_COMMENT_ADDED, lastCommentID:" + commentResBean.getReviewId());
            // no toast is shown on success
            resultString = -1;

        } else if (commentResBean.getRtnCode_() == 400023) {
            resultString = AnalyticsEvents.thirdCommentTip400023;
        } else if (commentResBean.getRtnCode_() == 400026) {
            CommentController.clearRealNameResult();
            resultString = AnalyticsEvents.thirdCommentFailed;
        } else if (commentResBean.getRtnCode_() == 400030) {
            resultString = AnalyticsEvents.rtnCode400030Tip;
        } else if (commentResBean.getRtnCode_() == 400029) {
            resultString = AnalyticsEvents.rtnCode400029Tip;
        } else {
            resultString = AnalyticsEvents.thirdCommentFailed;
        }
        AppCommentType.INSTANCE.i("AddThirdCommentCallBack", "getCommentResId RtnCode:" + commentResBean.getRtnCode_());
        return resultString;
    }


    @Override
    public void prePostResult(RequestBean req, ResponseBean response)
    {
    }
}
