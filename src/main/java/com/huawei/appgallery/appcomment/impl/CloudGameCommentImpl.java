/*
 * Decides whether the user has played a cloud game long enough to review it, and answers through a
 * Boolean task. hasEnoughPlayDuration first checks the network. If the user is logged in it
 * queries at once; otherwise it registers a one-shot account observer and starts login, and the
 * query runs after a successful login. queryPlayDuration sends a profile request, and a good reply
 * goes to successPrecess, which compares the play duration with the server's minimum. The activity
 * is held only through a weak reference, so a toast is skipped once the activity has been
 * collected.
 */
package com.huawei.appgallery.appcomment.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.appcomment.api.ICloudGameComment;
import com.huawei.appgallery.appcomment.impl.bean.CloudGameUserProfileRequest;
import com.huawei.appgallery.appcomment.impl.bean.CloudGameUserProfileResponse;
import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.appmarket.support.account.AccountTrigger;
import com.huawei.appmarket.support.util.Toast;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

@ApiDefine(uri = ICloudGameComment.class)
public class CloudGameCommentImpl implements ICloudGameComment {
    /**
     * Starting value of the flag in successPrecess; the flag stays 0 unless the play duration
     * reaches the server's minimum.
     */
    private static final int NEVER_PLAY = 0;
    private final static String TAG = "CloudGameCommentImpl";

    /**
     * Sends a CloudGameUserProfileRequest for appid and completes taskCompletionSource from the
     * callback. Only a fully successful reply is handed to successPrecess, which then completes
     * the task itself. Each error path shows a connection-failure toast if the activity is still
     * alive, logs the codes, and resolves false.
     */
    private void queryPlayDuration(final String appid, final TaskCompletionSource<Boolean> taskCompletionSource, final WeakReference<Activity> activityWeakReference) {
        ServerAgent.invokeServer(new CloudGameUserProfileRequest(appid), new IServerCallBack() {

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            }

            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                // Stays false, so the setResult at the end of this method only ever reports
                // failure.
                boolean result = false;
                // Success needs both the transport-level response code and, below, the business
                // rtnCode to be 0. A reply of another type, or a nonzero response code, goes to
                // the else branch.
                if (responseBean instanceof CloudGameUserProfileResponse && responseBean.getResponseCode() == 0) {
                    CloudGameUserProfileResponse cloudGameUserProfileResponse = (CloudGameUserProfileResponse) responseBean;
                    if (cloudGameUserProfileResponse.getRtnCode_() == 0) {
                        successPrecess(cloudGameUserProfileResponse, taskCompletionSource, activityWeakReference);
                        // Returning here matters because successPrecess has already completed the
                        // task; falling through would try to set a second result.
                        return;
                    }
                    if (activityWeakReference.get() != null) {
                        Toast.makeText((Context) activityWeakReference.get(), R.string.connect_server_fail_prompt_toast, 0).show();
                    }
                    AppCommentLog.LOG.e(CloudGameCommentImpl.TAG, "queryPlayDuration rtnCode: " + cloudGameUserProfileResponse.getRtnCode_());
                } else {
                    if (activityWeakReference.get() != null) {
                        Toast.makeText((Context) activityWeakReference.get(), R.string.connect_server_fail_prompt_toast, 0).show();
                    }
                    AppCommentLog.LOG.e(CloudGameCommentImpl.TAG, "queryPlayDuration error. responseBean instanceof CloudGameUserProfileResponse: " + (responseBean instanceof CloudGameUserProfileResponse) + ". getResponseCode: " + responseBean.getResponseCode());
                }
                taskCompletionSource.setResult(Boolean.valueOf(result));
            }
        });
    }

    /**
     * Completes the task from a successful profile. A duration of 0 gives false with a
     * never-played toast. A duration at or above the minimum gives true. Anything else gives false
     * with a toast naming the minimum in minutes. Example: duration 300 with minimum 600 resolves
     * false and shows 10 minutes, while duration 600 resolves true.
     */
    private void successPrecess(CloudGameUserProfileResponse cloudGameUserProfileResponse, final TaskCompletionSource<Boolean> taskCompletionSource, final WeakReference<Activity> activityWeakReference) {
        int playDuration_ = cloudGameUserProfileResponse.getPlayDuration_();
        int i = NEVER_PLAY;
        if (playDuration_ == 0) {
            if (activityWeakReference.get() != null) {
                Toast.makeText((Context) activityWeakReference.get(), R.string.appcomment_never_play_toast, 0).show();
            }
            taskCompletionSource.setResult(Boolean.valueOf(false));
            return;
        }
        // Equality counts as enough play time.
        if (cloudGameUserProfileResponse.getPlayDuration_() >= cloudGameUserProfileResponse.getMinDurationForReview_()) {
            i = 1;
        }
        if (i != 0) {
            taskCompletionSource.setResult(Boolean.valueOf(true));
            return;
        }
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            // Minimum duration is given in seconds, shown in minutes
            int minDurationForReview_ = cloudGameUserProfileResponse.getMinDurationForReview_() / 60;
            // The minute count both chooses the plural form and fills the placeholder. Integer
            // division truncates, so a minimum of 90 seconds is shown as 1 minute.
            Toast.makeText(activity, activity.getResources().getQuantityString(R.plurals.appcomment_without_enough_play_time_toast, minDurationForReview_, new Object[]{Integer.valueOf(minDurationForReview_)}), 0).show();
        }
        taskCompletionSource.setResult(Boolean.valueOf(false));
    }

    @Override
    public Task<Boolean> hasEnoughPlayDuration(@NotNull final Activity activity, @NotNull final String appid) {
        // The pending server or login callback holds only this weak reference, so it does not keep
        // the activity alive.
        final WeakReference activityWeakReference = new WeakReference(activity);
        final TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        // With no active network the task resolves false at once, with a toast, and no server call
        // or login is made.
        if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
            if (activityWeakReference.get() != null) {
                Toast.makeText((Context) activityWeakReference.get(), R.string.no_available_network_prompt_toast, 0).show();
            }
            taskCompletionSource.setResult(Boolean.valueOf(false));
            AppCommentLog.LOG.i(TAG, "Network without connect.");
            return taskCompletionSource.getTask();
        }
        // A logged-in user goes straight to the query; otherwise login must finish first.
        if (UserSession.getInstance().isLoginSuccessful()) {
            queryPlayDuration(appid, taskCompletionSource, activityWeakReference);
        } else {// login
            // The observer is registered under a fixed key before login is started, so the login
            // result is not missed. It unregisters itself after its first result, so it handles
            // only one login outcome.
            AccountTrigger.getInstance().registerObserver("queryPlayDurationWithLogin", new AccountObserver() {

                @Override
                public void onAccountBusinessResult(AccountResultBean accountResultBean) {
                    // Only result code 102 goes on to the play-duration query; any other code
                    // resolves the task false.
                    if (102 == accountResultBean.resultCode) {
                        CloudGameCommentImpl.this.queryPlayDuration(appid, taskCompletionSource, activityWeakReference);
                    } else {
                        taskCompletionSource.setResult(false);
                        AppCommentLog.LOG.i(CloudGameCommentImpl.TAG, "Observer login resultCode: " + accountResultBean.resultCode);
                    }
                    AccountTrigger.getInstance().unregisterObserver("queryPlayDurationWithLogin");
                }
            });
            // Login needs a live activity; if it has been collected, the task resolves false
            // instead.
            if (activityWeakReference.get() != null) {
                AccountFacade.login((Context) activityWeakReference.get());
            } else {
                taskCompletionSource.setResult(false);
                AppCommentLog.LOG.i(TAG, "Activity is null.");
            }
        }
        return taskCompletionSource.getTask();
    }
}
