/*
 * Fails the chain when the forum user profile marks the user as silenced, showing a toast with the
 * silence message first. Any other user passes at once. The useTransferActivity flag only changes
 * how the toast is raised.
 */
package com.huawei.appgallery.forum.base.permission;

import android.content.Context;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.ForumResources;
import com.tortetia.litegames.ExportComponentChecker;
import com.huawei.appgallery.forum.base.user.IForumUserProfile;
import com.tortetia.litegames.ToastManager;

public class SilenceChecker extends ExportComponentChecker {
    private boolean useTransferActivity;

    public SilenceChecker(Context context) {
        this(context, false);
    }

    public SilenceChecker(Context context, boolean useTransferActivity) {
        this.context = context;
        this.useTransferActivity = useTransferActivity;
    }

    @Override
    public void doCheck() {
        ForumLog.info("SilenceChecker", "start check if the user is silence");
        // The silence flag is read from IForumUserProfile.INSTANCE each time the check runs.
        if (IForumUserProfile.INSTANCE.isSilence()) {
            ForumLog.debug("SilenceChecker", "the user is silence");
            // The transfer path resolves the string and shows it. The direct path passes
            // the resource id to ToastManager. Both use duration 1.
            if (useTransferActivity) {
                ToastManager.show(context.getString(ForumResources.SILENCE_TOAST_MESSAGE), 1);
            } else {
                ToastManager.makeText(context, ForumResources.SILENCE_TOAST_MESSAGE,
                        1).show();
            }
            // Failure is reported straight after the toast call, without waiting on the toast.
            checkFailed();
        } else {
            checkSuccess();
        }

    }

    @Override
    public String getName() {
        return "SilenceChecker";
    }
}
