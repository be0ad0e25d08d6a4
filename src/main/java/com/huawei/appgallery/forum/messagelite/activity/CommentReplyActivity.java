/*
 * Screen for writing a reply to a forum post or comment. onCreate reads the target from the launch
 * protocol, builds a title bar with a send button and sets up the editor. The editor's text
 * watcher enables sending only for non-blank text, and its keyboard opens after a short delay. A
 * send tap passes a network check, the submitting guard and an asynchronous permission check
 * before submitComment runs. Types 4 and 5 go through AppCommentManager using commentId and
 * replyId; other types post to pid through IForumAgent, addressed to a user when toUid is set.
 * Either way the submitting state is cleared on any result, and success shows a toast and closes
 * the page.
 */
package com.huawei.appgallery.forum.messagelite.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.AppCommentManager;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.AsyncCheckProvider;
import com.huawei.appgallery.forum.base.api.CardRegistry;
import com.huawei.appgallery.forum.base.api.IForumAgent;
import com.huawei.appgallery.forum.base.api.request.JGWHttpsReq;
import com.huawei.appgallery.forum.base.ui.ForumActivity;
import com.huawei.appgallery.forum.base.ui.ForumErrorMapper;
import com.huawei.appgallery.forum.base.widget.SimpleEditLayout;
import com.huawei.appgallery.forum.messagelite.api.ICommentReplyActivityProtocol;
import com.huawei.appgallery.forum.messagelite.bean.ReplyRequest;
import com.huawei.appgallery.forum.messagelite.bean.ReplyResponse;
import com.huawei.appgallery.forum.messagelite.bean.ReplyToUserRequest;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.appgallery.forum.base.analytic.IAnalytic;
import com.tortetia.litegames.ForumUtils;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ReplyColors;
import com.tortetia.litegames.ReplyDrawables;
import com.tortetia.litegames.ReplyLayouts;
import com.tortetia.litegames.ReplyStrings;
import com.tortetia.litegames.ReplyViewIds;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.WindowUiUtils;

/**
 * 论坛评论页面
 */
@ActivityDefine(alias = "option.reply.comment.inner", protocol = ICommentReplyActivityProtocol.class)
public class CommentReplyActivity extends ForumActivity {


    /**
     * Supplies the launch protocol holding the reply target.
     */
    private ActivityModuleDelegate replyModuleDelegate = ActivityModuleDelegate.create(this);

    private ViewGroup sendButton;
    private ImageView sendIcon;
    private ProgressBar progressBar;
    /**
     * Required to be non-zero unless type is 4 or 5.
     */
    private long pid;
    private int type;
    private String commentId = "";
    private String replyId = "";
    private String toUid;
    private String toUserName;

    /**
     * Set by showSubmitting and cleared by resetSubmitState; blocks repeat send taps while a
     * request is outstanding.
     */
    private boolean submitting = false;
    private int sectionId = 0;

    private SimpleEditLayout editLayout;

    /**
     * Only afterTextChanged does work, re-evaluating the send button after each edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSendButton(editable);
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };
    /**
     * Bound to the main looper so the delayed keyboard task runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUiUtils.setBarColors(this, ReplyColors.statusBarColor, ReplyColors.navigationBarColor);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(ReplyColors.pageBackground));
        setContentView(ReplyLayouts.commentReplyActivity);
        readProtocolParams();
        // The title bar must exist before the editor, because the editor's text watcher updates
        // sendButton and sendIcon created there.
        initTitleBar();
        initEditor();
    }

    private void readProtocolParams() {
        ICommentReplyActivityProtocol protocol = (ICommentReplyActivityProtocol) replyModuleDelegate.getProtocol();
        if (protocol != null) {
            pid = protocol.getPid();
            commentId = protocol.getCommentId();
            replyId = protocol.getReplyId();
            type = protocol.getType();
            toUid = protocol.getToUid();
            toUserName = protocol.getToUserName();
            domainId = protocol.getDomainId();
            sectionId = protocol.getSectionId();
        }
        // Post replies need a pid; types 4 and 5 work from commentId instead. finish only
        // schedules closing, so onCreate still builds the title bar and editor.
        if (pid == 0 && (type != 4 && type != 5)) {
            ForumLog.debug("CommentReplyActivity", "mPid == null");
            finish();
        }
    }

    /**
     * Nothing is sent when the formatted content is empty, which includes whitespace-only input.
     */
    private void submitComment() {
        String inputText = getFormattedContent();
        if (TextUtils.isEmpty(inputText)) {
            return;
        }
        // Marks the request as outstanding before either request path is started.
        showSubmitting();
        if (type == 4 || type == 5) {
            AppCommentManager.getInstance().requestComment(this, commentId, replyId, toUserName,
                    inputText, new IServerCallBack() {
                        @Override
                        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                            resetSubmitState();
                            int responseCode = responseBean.getResponseCode();
                            int rtnCode = responseBean.getRtnCode_();
                            handleServerResult(responseCode, rtnCode);

                        }

                        @Override
                        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

                        }
                    });
            return;
        }
        
        // ReplyResponse is registered under the post-comment method name before the request is
        // sent.
        CardRegistry cardRegistry = ComponentRepository.getRepository().lookup("Base").create(CardRegistry.class);
        // True when there is no target user, selecting a plain post reply over a reply addressed
        // to toUid.
        boolean isRetryHttps = TextUtils.isEmpty(toUid);
        cardRegistry.registerCardType("client.jgw.forum.post.comment", ReplyResponse.class);
        ReplyRequest request;
        
        //发送评论才调如下接口
        if (isRetryHttps) {
            request = new ReplyRequest.Builder2(pid, inputText).setUri(null)
                    .setCallback(ForumUtils.fromValue(domainId))
                    .build();
        } else {
            request = new ReplyToUserRequest.Builder2(pid, toUid, inputText).setUri(null)
                    .setCallback(ForumUtils.fromValue(domainId))
                    .build();
        }
        ComponentRepository.getRepository().lookup("Base").create(IForumAgent.class).invoke(request,
                new IForumAgent.Callback<JGWHttpsReq, ReplyResponse>() {
                    @Override
                    public void notifyResult(JGWHttpsReq forumRequest, ReplyResponse forumResponse) {
                        // Success requires both codes to be 0. The page then shows a toast,
                        // resets, finishes and reports the reply with the returned cid.
                        if (forumResponse.getResponseCode() == 0
                                && forumResponse.getRtnCode_() == 0) {
                            ToastManager.showOnMainThread(getString(ReplyStrings.replySuccess));
                            resetSubmitState();
                            finish();
                            int cardDisplayType = ForumContext.getInstance().getDisplayType(CommentReplyActivity.this);
                            IAnalytic.IMPL.reportReply(cardDisplayType, domainId, String.valueOf(sectionId),
                                    String.valueOf(pid), String.valueOf(forumResponse.getCid_()));
                        } else {
                            // Error 3004 gets a message resolved for the reply scene; every other
                            // code goes through the generic error style.
                            if (forumResponse.getRtnCode_() == 3004) {
                                resetSubmitState();
                                ToastManager.showOnMainThread(getString(ForumErrorMapper.INSTANCE.resolveErrorCode("reply", 3004)));
                            } else {
                                resetSubmitState();
                                ToastManager.showOnMainThread(getString(ForumErrorMapper.INSTANCE.buildErrorStyle(forumResponse.getRtnCode_()).getMessageResId()));
                            }

                        }
                    }

                    @Override
                    public void prePostResult(JGWHttpsReq forumRequest, ReplyResponse forumResponse) {

                    }
                });
    }

    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    private void resetSubmitState() {
        submitting = false;
        progressBar.setVisibility(View.GONE);
        sendIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Blank input becomes empty; otherwise each tab, newline and carriage return becomes "[br]",
     * so "a\nb" becomes "a[br]b" and "\r\n" becomes "[br][br]".
     */
    private String getFormattedContent() {
        String wholeText = editLayout.getEditText().getText().toString();
        if (wholeText.trim().isEmpty()) {
            wholeText = "";
        } else {
            wholeText = wholeText.replaceAll("[\\t\\n\\r]", "[br]");
        }
        return wholeText;
    }

    /**
     * A non-zero rtnCode shows a message for that code or the generic failure. Success needs
     * rtnCode 0 and responseCode 0. If rtnCode is 0 but responseCode is not, only the submitting
     * state is reset.
     */
    private void handleServerResult(int responseCode, int rtnCode) {
        resetSubmitState();
        if (rtnCode != 0) {
            int resId;
            switch (rtnCode) {
                case 400006:
                    resId = ReplyStrings.replyError400006;
                    break;
                case 400007:
                    resId = ReplyStrings.replyError400007;
                    break;
                case 400008:
                    resId = ReplyStrings.replyError400008;
                    break;
                case 400011:
                    resId = ReplyStrings.replyError400011;
                    break;
                case 400024:
                    resId = ReplyStrings.replyError400024;
                    break;
                case 400023:
                    resId = ReplyStrings.replyError400023;
                    break;
                case 400025:
                    resId = ReplyStrings.replyError400025;
                    break;
                default:
                    resId = ReplyStrings.replyFailed;
                    break;
            }
            ToastManager.showOnMainThread(getString(resId));
            return;
        }
        if (responseCode == 0) {
            ToastManager.showOnMainThread(getString(ReplyStrings.replySuccess));
            finish();
        }
    }

    /**
     * Acts only when some view has focus, since its window token is needed.
     */
    private void hideKeyboard() {
        final Object services = getSystemService(Context.INPUT_METHOD_SERVICE);
        if (services instanceof InputMethodManager && getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) services;
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Hides the system action bar and uses the layout's own title row instead.
     */
    private void initTitleBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        View titleLayout = findViewById(ReplyViewIds.titleLayout);
        ScreenUiHelper.addStartEndPadding(titleLayout);
        ViewGroup navBackImage = titleLayout.findViewById(ReplyViewIds.backButton);
        navBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTv = titleLayout.findViewById(ReplyViewIds.titleText);
        titleTv.setText(ReplyStrings.reply);
        sendButton = titleLayout.findViewById(ReplyViewIds.sendButton);
        sendButton.setContentDescription(getString(ReplyStrings.reply));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the submitting guard, so an offline tap always
                // shows the toast.
                if (!NetworkUtil.hasActiveNetwork(CommentReplyActivity.this)) {
                    ToastManager.makeText(CommentReplyActivity.this,
                            ReplyStrings.noNetwork, 0).show();
                    return;
                }
                if (submitting) {
                    return;
                }

                // 执行检查权限的task
                AsyncCheckProvider asyncCheckProvider = ComponentRepository.getRepository()
                        .lookup("Base")
                        .create(AsyncCheckProvider.class);
                Task<Boolean> taskIsPermitted = asyncCheckProvider.checkPermission(
                        CommentReplyActivity.this, 31);
                // The comment is submitted only if the permission task succeeded with true;
                // otherwise the tap has no effect.
                taskIsPermitted.addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful() && task.getResult()) {
                            submitComment();
                        }
                    }
                });
            }
        });
        sendIcon = sendButton.findViewById(ReplyViewIds.sendIcon);
        // Starts with the disabled icon until the text watcher sees non-blank text.
        sendIcon.setImageResource(ReplyDrawables.sendDisabled);
        // Looked up on the whole activity, not inside the title layout.
        progressBar = findViewById(ReplyViewIds.progressBar);
    }

    private void initEditor() {
        editLayout = findViewById(ReplyViewIds.editLayout);
        // A named target gets a hint with the user's name; otherwise the generic reply hint is
        // used.
        if (!TextUtils.isEmpty(toUserName)) {
            updateHint();
        } else {
            editLayout.setHint(getResources().getString(ReplyStrings.replyHint));
        }
        editLayout.getEditText().addTextChangedListener(textWatcher);
        // Posted 100 ms later; showKeyboard acts only if a view has focus by then.
        handler.postDelayed(showKeyboardTask, 100);
    }

    private void updateSendButton(Editable editable) {
        // Whitespace-only text keeps the button unclickable.
        if (editable.length() > 0 && !editable.toString().trim().isEmpty()) {
            sendButton.setClickable(true);
            sendIcon.setImageResource(ReplyDrawables.sendEnabled);
        } else {
            sendButton.setClickable(false);
            sendIcon.setImageResource(ReplyDrawables.sendDisabled);
        }
    }

    private void updateHint() {
        // Types 4 and 5 put a space between the label and the name and cap input at 800
        // characters; other types join them directly and set no cap here.
        if (type == 4 || type == 5) {
            editLayout.setHint(getResources().getString(ReplyStrings.reply) + " " + toUserName);
            editLayout.setMaxCount(800);
        } else {
            editLayout.setHint(getResources().getString(ReplyStrings.reply) + toUserName);
        }
    }

    private void showKeyboard() {
        final Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service instanceof InputMethodManager && getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) service;
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Swaps the send icon for the progress bar and raises the submitting flag that blocks further
     * taps.
     */
    private void showSubmitting() {
        submitting = true;
        progressBar.setVisibility(View.VISIBLE);
        sendIcon.setVisibility(View.GONE);
    }
}
