/*
 * Drives a feedback submission: it can upload a zipped log file first, then submits the feedback.
 * Results posted to a FaqHandler become loading, success and failure calls on logZipHelper, plus a
 * listener callback. State shared with BaseUploadPresenter tracks whether a run is active or
 * cancelled, and holds pendingState. In pendingState, 0 delivers results at once, 1 means the run
 * was marked ready, 2 means onRetry will submit, and 3 means a failure is held with its message
 * until onRetry replays it. initHandler must run before results can be posted, and cancelSubmit
 * makes later results be ignored.
 */
package com.huawei.phoneservice.feedback.mvp.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.phoneservice.faq.base.util.FaqHandler;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.mvp.base.BaseUploadPresenter;
import com.huawei.phoneservice.feedback.mvp.contract.FeedbackView;
import com.huawei.phoneservice.feedbackcommon.network.FeedbackWebConstants;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

import java.io.File;

public class FeedbackUploadPresenter extends BaseUploadPresenter<FeedbackView> implements FaqHandler.CallBack {

    public FeedbackUploadPresenter(FeedbackView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    protected void onZipResult(boolean zipSuccess) {
        // A cancelled run still records the zip outcome but starts nothing. A failed zip is posted
        // as message 7, so it follows the same held-or-shown rules as other failures.
        success = zipSuccess;
        if (cancelled) {
            return;
        }
        if (zipSuccess) {
            submitFeedback(null);
        } else {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(7,
                        context.getString(R.string.feedback_sdk_feedback_failed)));
            }
        }
    }

    public void setProgress(int currentProgress, int totalProgress) {
        this.currentProgress = currentProgress;
        this.totalProgress = totalProgress;
    }

    @Override
    public void initHandler() {
        handler = new FaqHandler(this);
    }

    public void startSubmit(Context context, boolean needZipFile) {
        logZipHelper.showLoading();
        running = true;
        cancelled = false;
        if (cancelInterface != null) {
            cancelInterface.isCancel(false);
        }
        pendingState = 0;
        // A zip is uploaded first only when needZipFile is true and the flag is 2. With flag 1, or
        // with needZipFile false, the feedback is submitted directly.
        pendingFileType = logZipHelper.getFeedbackInfo().getFlag();
        pendingPath = FeedbackWebConstants.getZipFilePath(context);
        if (!needZipFile || pendingFileType != 2) {
            submitFeedback(null);
        } else {
            // The zip is expected at pendingPath, then the separator, then the zip name plus
            // ".zip"; the file's length and name are passed to the upload.
            File localFile = new File(pendingPath + File.separator + logZipHelper.getFeedbackInfo().getZipFileName() + ".zip");
            uploadZipFile(pendingPath, localFile.length(), localFile.getName());
        }
    }

    public boolean isIdle() {
        return !running;
    }

    public void markReady() {
        // Only the idle state 0 becomes ready, so a waiting submit (2) or a held error (3) is
        // never overwritten.
        if (pendingState == 0) {
            pendingState = 1;
        }
    }


    public void onRetry() {
        // State 1 simply returns to 0, state 2 resubmits, and state 3 re-posts the held error. The
        // state is reset to 0 before the error is re-posted, so message 7 then shows it. A state 3
        // with an empty message stays as it is.
        if (pendingState == 1) {
            pendingState = 0;
            return;
        }
        if (pendingState == 2) {
            pendingState = 0;
            submitFeedback(null);
            return;
        }
        if (pendingState == 3 && !TextUtils.isEmpty(pendingError)) {
            pendingState = 0;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(7, pendingError));
            }
        }
    }

    public void cancelSubmit() {
        if (handler != null) {
            // Removing queued messages keeps an already posted success or failure from reaching
            // the view after the cancel.
            handler.removeCallbacksAndMessages(null);
        }
        if (cancelInterface != null) {
            cancelInterface.isCancel(true);
        }
        running = false;
        cancelled = true;
        logZipHelper.hideLoading();

        // The listener receives a cancel as result -1 with an empty message.
        if (SdkProblemManager.getManager().getSdkListener() != null) {
            SdkProblemManager.getManager().getSdkListener().onSubmitResult(-1, null,
                    logZipHelper.getFeedbackInfo().getProblemId(), logZipHelper.getFeedbackInfo().getSrCode(), "");
        }
        pendingState = 0;
    }

    public void compressZip() {
        SdkProblemManager.getManager().zipCompress(context, this);
    }

    @Override
    public void handleMessage(int msg, Message mag) {
        switch (msg) {
            // submit succeeded
            case 6:
                // Results that arrive after cancelSubmit are ignored; the message object is the
                // problem id string.
                if (cancelled) {
                    break;
                }
                pendingState = 0;
                pendingError = null;
                String problemId = (String) mag.obj;
                logZipHelper.hideLoading();
                logZipHelper.showMessage(problemId);
                running = false;
                break;
            // submit failed; kept for later while a pending state is set
            case 7:
                if (cancelled) {
                    break;
                }
                String error = (String) mag.obj;
                // While any pending state is set, the failure is held as state 3. For example,
                // markReady, then a failure, then onRetry shows the failure only when onRetry
                // runs.
                if (pendingState != 0) {
                    pendingState = 3;
                    pendingError = error;
                } else {
                    pendingState = 0;
                    pendingError = null;
                    logZipHelper.hideLoading();
                    logZipHelper.showFailure(error);
                    running = false;
                    if (SdkProblemManager.getManager().getSdkListener() != null) {
                        SdkProblemManager.getManager().getSdkListener().onSubmitResult(-1, null,
                                logZipHelper.getFeedbackInfo().getProblemId(), logZipHelper.getFeedbackInfo().getSrCode(), error);
                    }
                }
                break;

            // upload the zip file again
            case 100:
                // The returned cancel handle is stored so that a later cancelSubmit or startSubmit
                // can signal it; this case does not check cancelled.
                cancelInterface = SdkProblemManager.getManager().reUploadZipWithCancel(context,
                        pendingPath, logZipHelper.getFeedbackInfo().getLogsSize(), logZipHelper.getFeedbackInfo().getZipFileName(), this);
                break;

            default:
                break;
        }
    }


    @Override
    public void releaseHandler() {
        // The posts in onZipResult and onRetry check handler for null, so they are dropped once
        // the handler is released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
