// Stand-in for the feedback SDK's BaseUploadPresenter: the state of one feedback submission (log
// zip, upload, submit) and its steps. The feedback service is not reachable: the zip stays where
// it was made and the feedback is kept by FeedbackCommonManager's local store; the outcome goes to
// the handler as message 6 (problem id) or 7 (error text).
package com.huawei.phoneservice.feedback.mvp.base;

import android.content.Context;

import com.huawei.phoneservice.faq.base.util.FaqHandler;
import com.huawei.phoneservice.feedback.mvp.contract.FeedbackView;
import com.huawei.phoneservice.feedbackcommon.entity.FeedbackInfo;
import com.huawei.phoneservice.feedbackcommon.utils.CancelInterface;
import com.huawei.phoneservice.feedbackcommon.utils.FeedbackCommonManager;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

public abstract class BaseUploadPresenter<V extends FeedbackView> extends BasePresenter<V> {
    public static final int MSG_SUBMIT_SUCCESS = 6;
    public static final int MSG_SUBMIT_FAILED = 7;

    protected Context context;
    protected FaqHandler handler;
    public final LogZipHelper logZipHelper;
    protected CancelInterface cancelInterface;
    protected boolean running;
    protected boolean cancelled;
    protected boolean success;
    protected int pendingState;
    protected int pendingFileType;
    protected String pendingPath;
    protected String pendingError;
    protected int currentProgress;
    protected int totalProgress;

    public BaseUploadPresenter(V view) {
        super(view);
        logZipHelper = new LogZipHelper(view, new FeedbackInfo(null, 0, null, 0, null, null));
    }

    /** Told whether the log zip was made. */
    protected abstract void onZipResult(boolean zipSuccess);

    /** Hands the zip's outcome on to onZipResult. */
    public void onZipDone(boolean zipSuccess) {
        onZipResult(zipSuccess);
    }

    /** Uploads the log zip (fileName in dir), then submits the feedback with it. */
    protected void uploadZipFile(String dir, long size, String fileName) {
        String zipName = fileName.endsWith(".zip") ? fileName.substring(0, fileName.length() - 4) : fileName;
        cancelInterface = SdkProblemManager.getManager().reUploadZipWithCancel(context, dir, size, zipName, this);
    }

    /** Submits the feedback, with the uploaded log zip's path when there is one. */
    public void submitFeedback(String zipPath) {
        if (cancelled) {
            return;
        }
        FaqHandler current = handler;
        try {
            String problemId = FeedbackCommonManager.INSTANCE.addProblem(context, logZipHelper.getFeedbackInfo(), zipPath);
            if (current != null && !cancelled) {
                current.sendMessage(current.obtainMessage(MSG_SUBMIT_SUCCESS, problemId));
            }
        } catch (RuntimeException e) {
            if (current != null && !cancelled) {
                current.sendMessage(current.obtainMessage(MSG_SUBMIT_FAILED, String.valueOf(e.getMessage())));
            }
        }
    }

    /** Reports a failed step as message 7. */
    public void submitFailed(String error) {
        FaqHandler current = handler;
        if (current != null && !cancelled) {
            current.sendMessage(current.obtainMessage(MSG_SUBMIT_FAILED, error));
        }
    }
}
