/*
 * Starts the comment flow from an activity. It checks the network, then runs the CommentController
 * pre-publish check with itself as the ICommentPrepareChecker. On continue it opens
 * CommentActivity for result, carrying the comment bundle. The activity and bean stored by comment
 * are reused by both callbacks. thirdCommentFlag, set from outside, decides whether an
 * interruption finishes the activity.
 */
package com.huawei.appgallery.appcomment.impl;

import android.app.Activity;
import android.content.Intent;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.api.CommentBean;
import com.huawei.appgallery.appcomment.api.IComment;
import com.huawei.appgallery.appcomment.api.ICommentPrepareChecker;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.ui.CommentActivity;
import com.huawei.appgallery.appcomment.utils.CommentUtil;
import com.tortetia.litegames.DeviceStateKit;
import com.huawei.appgallery.foundation.ui.toast.GalleryToast;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IComment.class)
public class PublishAppCommentImpl implements IComment, ICommentPrepareChecker {
    private final static String TAG = "PublishAppCommentImpl";
    private Activity mActivity;
    private CommentBean mCommentParam;
    /**
     * Defaults to false, so onCommentInterrupt only logs unless setThirdCommentFlag(true) was
     * called before.
     */
    private boolean thirdCommentFlag = false;

    @Override
    public void comment(Activity activity, CommentBean commentBean) {
        // A null activity is ignored and leaves the stored fields unchanged.
        if (activity != null) {
            this.mActivity = activity;
            this.mCommentParam = commentBean;
            // When offline, only a toast is shown, so neither callback is invoked.
            if (!DeviceStateKit.isNetworkConnected(activity)) {
                GalleryToast.show(activity.getString(R.string.no_available_network_prompt_toast), 0);
            } else {
                new CommentController(activity, this).verifyPublish();
            }
        }
    }

    @Override
    public void onCommentInterrupt() {
        AppCommentLog.LOG.i(TAG, "Comment interrupt");
        // Result 102 and finish happen only for third-party comments; otherwise the activity stays
        // open.
        if (this.mActivity != null && this.thirdCommentFlag) {
            this.mActivity.setResult(102);
            this.mActivity.finish();
        }
    }

    @Override
    public void onCommentContinue() {
        if (this.mActivity != null) {
            // Explicit intent to CommentActivity, carrying the bundle built from the stored
            // comment bean.
            Intent intent = new Intent(this.mActivity, CommentActivity.class);
            intent.putExtras(CommentUtil.createCommentInfoBundle(this.mCommentParam));
            try {
                // Request code 1001; a launch failure is only logged.
                this.mActivity.startActivityForResult(intent, 1001);
            } catch (Exception e) {
                AppCommentLog.LOG.w(TAG, "ActivityNotFoundException :" + e.toString());
            }
        }
    }

    public void setThirdCommentFlag(boolean thirdCommentFlag) {
        this.thirdCommentFlag = thirdCommentFlag;
    }
}
