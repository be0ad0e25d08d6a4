/*
 * Collects a reply in an edit box and sends it to the server as a reply to one comment. A tap on
 * the send button checks the network and finds the host activity. It then runs
 * CommentController.verifyReply, whose onFinish callback calls submitReply. submitReply trims the
 * text, rejects empty or repeated content, passes it with commentId, replyId and userName to
 * CommentReplyImpl, and clears the box. The server answer reaches ReplyResultCallback, which picks
 * a toast message from the response and, on success, reports the review id to the registered
 * ReplyCommitListener.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.api.CommentRequester;
import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentReplyReqBean;
import com.huawei.appgallery.appcomment.impl.bean.AddCommentReplyResBean;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.impl.control.CommentRateLimiter;
import com.huawei.appgallery.appcomment.impl.control.CommentReplyImpl;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.uikit.hwedittext.widget.HwCounterTextLayout;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.ColorRes;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ToastManager;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
* PublishReplyView is the edit box where a reply to a comment is entered and published.
* The reply is sent through the submitReply() method; the result is shown as a toast and,
* on success, reported through ReplyCommitListener.onReviewAdded().
*/
public class PublishReplyView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private Context context;

    private View rootView;

    /**
     * Starts as a non-null value, unlike commentId and replyId, which stay null until their
     * setters run; all three go into every reply request as they stand at send time.
     */
    private String userName = "";

    private String commentId;

    private String replyId;

    private View sendButton;

    private ReplyEditText contentEditText;

    private HwCounterTextLayout counterLayout;

    private ImageView sendIcon;

    /**
     * Stays null until setOnReplyCommitClickListener receives a non-null listener; submitReply
     * calls onPrepareSubmit on it without a check, so a listener has to be set before any send.
     */
    private ReplyCommitListener commitListener;

    /**
 * Callbacks around committing a reply.
 */
    public interface ReplyCommitListener {

        /**
 * Called when the server accepted the reply.
 *
 * @param reviewId : Review id
 */
        void onReviewAdded(String reviewId);

        /**
 * Called before the reply is submitted.
 *
 */
        void onPrepareSubmit();
    }

    public PublishReplyView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view itself (attachToRoot true), so the children found below
     * are this view's own descendants; the text watcher and the wrapped click listener both route
     * back to this object.
     */
    public PublishReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(LayoutRes2.PUBLISH_REPLY_LAYOUT, this, true);
        ScreenUiHelper.addStartEndPadding(rootView);
        contentEditText = (ReplyEditText) rootView.findViewById(ResourceIds19.CONTENT_EDIT_TEXT);
        counterLayout = (HwCounterTextLayout) rootView.findViewById(ResourceIds19.COUNTER_LAYOUT);
        sendIcon = (ImageView) rootView.findViewById(ResourceIds19.SEND_ICON);
        sendButton = rootView.findViewById(ResourceIds19.SEND_BUTTON);
        contentEditText.addTextChangedListener(this);
        sendButton.setOnClickListener(new ThrottledClickListener(this));
        setBackgroundColor(getResources().getColor(ColorRes.BACKGROUND_COLOR));
        // Removes all four paddings from the counter layout, so only the padding given to the root
        // view applies around it.
        counterLayout.setPaddingRelative(0, 0, 0, 0);
    }

    /**
     * Switches the send icon between inactive and active on each edit; text made only of spaces,
     * such as "   ", still shows the active icon here, while submitReply trims it and rejects it
     * as empty.
     */
    @Override
    public void onTextChanged(CharSequence string, int start, int before, int count) {
        if (string == null || TextUtils.isEmpty(string.toString())) {
            sendIcon.setImageResource(DrawableRes2.ICON_SEND_INACTIVE);
        } else {
            sendIcon.setImageResource(DrawableRes2.ICON_SEND_ACTIVE);
        }
    }

    @Override
    public void onClick(View view) {

        // The network check runs first, so an offline tap only shows a toast and never reaches the
        // activity lookup or verification.
        if (!DeviceStateKit.isNetworkConnected(context)) {
            ToastManager.show(context.getString(AnalyticsEvents.NETWORK_UNAVAILABLE_MSG),
                Toast.LENGTH_SHORT);
            return;
        }

        if (view == null) {
            return;
        }
        // CommentController needs an Activity, so one is resolved from the clicked view's context;
        // without one the tap is dropped with no message.
        Activity act = ActivityUtil.findActivity(view.getContext());
        if (act == null) {
            return;
        }
        // Only onFinish acts, so the reply is sent only when CommentController invokes that
        // callback after verifyReply.
        CommentStateListener commentStateListener = new CommentStateListener() {

            @Override
            public void onStart() {
                // do nothing
            }

            @Override
            public void onFinish() {
                submitReply();
            }
        };

        CommentController commentController = new CommentController(act, commentStateListener);
        commentController.verifyReply();
    }

    /**
 * Posts the entered reply.
 */
    public void submitReply() {
        // getReplyContent already trims, so the extra trim only backs the null-safe emptiness
        // test; for example "   " becomes "" and leads to the empty-reply toast.
        String replyContent = getReplyContent();
        if (replyContent != null && !TextUtils.isEmpty(replyContent.trim())) {
            Activity activity = ActivityUtil.findActivity(context);
            if (activity == null) {
                return;
            }
            // Whatever view holds focus in the activity loses it before sending, so the edit box
            // is no longer focused once the send starts.
            View view = activity.getCurrentFocus();
            if (view != null) {
                view.clearFocus();
            }
            // onPrepareSubmit runs before the duplicate check, so the listener is told even when
            // the submit is then refused as a duplicate.
            commitListener.onPrepareSubmit();
            // A duplicate reply only shows a toast: no request is made and the typed text stays in
            // the box.
            if (CommentRateLimiter.isDuplicateSubmit(CommentRateLimiter.CommentAction.COMMENT_REPLY, replyContent)) {
                ToastManager.show(context.getString(AnalyticsEvents.DUPLICATE_COMMENT_MSG),
                        Toast.LENGTH_SHORT);
            } else {
                CommentRequester commentRequester = new CommentReplyImpl();
                // The callback gets the context and listener for later use; the box is cleared as
                // soon as the request is started, not on success, so the text is gone whatever the
                // server answers.
                commentRequester.requestComment(context, commentId, replyId, userName,
                    replyContent, new ReplyResultCallback(context, commitListener));
                contentEditText.setText("");
            }
        } else {
            ToastManager.show(context.getString(AnalyticsEvents.EMPTY_REPLY_MSG), Toast.LENGTH_SHORT);
        }
    }

    /**
     * A null argument is ignored and any earlier listener is kept.
     */
    public void setOnReplyCommitClickListener(ReplyCommitListener listener) {
        if (listener != null) {
            commitListener = listener;
        }
    }

    /**
     * Any typed text is cleared first, so the new hint is visible.
     */
    public void setContentHint(String hint) {
        contentEditText.setText("");
        contentEditText.setHint(hint);
    }

    /**
     * Overrides View.setEnabled without calling super: only the send icon's enabled state changes,
     * and the layout and edit box keep theirs.
     */
    @Override
    public void setEnabled(boolean enabled) {
        sendIcon.setEnabled(enabled);
    }

    public void setContent(String content) {
        contentEditText.setText(content);
    }

    /**
 * Obtain the entered content.
 *
 * @return Entered content
 */
    private String getReplyContent() {
        // Returns the trimmed text, or null only when the edit box was not found during inflation.
        if (contentEditText != null) {
            return contentEditText.getText().toString().trim();
        }
        return null;
    }

    /**
 * Set the user name.
 *
 * @param userName : User name
 */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Returns the edit box view itself rather than its text.
     */
    public ReplyEditText getContent() {
        return contentEditText;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // do nothing
    }

    /**
     * A static nested class keeps no reference to the enclosing view; the context sits behind a
     * WeakReference, so a pending request does not keep it from being collected.
     */
    private static class ReplyResultCallback implements IServerCallBack {

        private final ReplyCommitListener commitListener;
        private WeakReference<Context> contextRef;

        public ReplyResultCallback(Context context, ReplyCommitListener commitListener) {
            this.commitListener = commitListener;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            String toastMsg;
            Context context = contextRef.get();
            // If the context was collected before the answer arrives, no toast is shown and the
            // listener is not called.
            if (context == null) {
                return;
            }
            if (response != null) {
                // A response of another type or with a non-zero response code counts as a request
                // failure: code 3 gives the network-unavailable message, any other code the
                // generic request-failed one.
                if (!(response instanceof AddCommentReplyResBean)
                        || response.getResponseCode() != 0) {
                    if (response.getResponseCode() == 3) {
                        toastMsg = context.getString(AnalyticsEvents.NETWORK_UNAVAILABLE_MSG);
                    } else {
                        toastMsg = context.getString(AnalyticsEvents.REQUEST_FAILED_MSG);
                    }
                } else {
                    // The server's return code is examined only for a correctly typed response
                    // with response code 0; the request is cast to AddCommentReplyReqBean, so it
                    // has to be that type.
                    toastMsg = getResultMessage((AddCommentReplyReqBean) request, response, context);
                }
            } else {
                toastMsg = context.getString(AnalyticsEvents.REQUEST_FAILED_MSG);
            }
            // An empty message shows no toast.
            if (!TextUtils.isEmpty(toastMsg)) {
                ToastManager.show(toastMsg, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            // do nothing
        }

        /**
         * Maps the server return code to a message id: 0 reports the request's review id to the
         * listener and gives the success text; 400023, 400025, 400024, 400030 and 400029 each have
         * their own message; any other code gives the generic failure text.
         */
        @NotNull
        private String getResultMessage(AddCommentReplyReqBean request, ResponseBean response,
                                        Context context) {
            int errorId;
            if (response.getRtnCode_() == 0) {
                commitListener.onReviewAdded(request.getReviewId_());
                errorId = AnalyticsEvents.REPLY_SUCCESS_MSG;
            } else {
                if (400023 == response.getRtnCode_()) {
                    errorId = AnalyticsEvents.DUPLICATE_COMMENT_MSG;
                } else if (400025 == response.getRtnCode_()) {
                    errorId = AnalyticsEvents.REPLY_FORBIDDEN_MSG;
                } else if (400024 == response.getRtnCode_()) {
                    errorId = AnalyticsEvents.REPLY_TOO_FREQUENT_MSG;
                } else if (400026 == response.getRtnCode_()) {
                    // Besides giving the generic failure message, code 400026 clears the real-name
                    // result kept by CommentController.
                    CommentController.clearRealNameResult();
                    errorId = AnalyticsEvents.REPLY_FAILED_MSG;
                } else if (400030 == response.getRtnCode_()) {
                    errorId = AnalyticsEvents.REPLY_BLOCKED_MSG;
                } else if (400029 == response.getRtnCode_()) {
                    errorId = AnalyticsEvents.REPLY_CONTENT_INVALID_MSG;
                } else {
                    errorId = AnalyticsEvents.REPLY_FAILED_MSG;
                }
            }
            return context.getString(errorId);
        }
    }
}
