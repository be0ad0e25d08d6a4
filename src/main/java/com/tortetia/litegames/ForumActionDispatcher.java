package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.forum.base.AppCommentManager;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.api.AppCommentControl;
import com.huawei.appgallery.forum.base.api.IForumCardDispatcher;
import com.huawei.appgallery.forum.base.card.bean.User;
import com.huawei.appgallery.forum.messagelite.api.IMessageDetailProtocol;
import com.huawei.appgallery.forum.postslite.api.IPostDetailProtocol;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

/**
 * Opens the forum pages that the message cards link to. Post and topic details go to the
 * PostsLite detail page, app comments to the AppCommentControl that the host set, message
 * details to the MessageLite detail page, and user pages through the forum card dispatcher, so
 * the module that registered the "user_detail" listener handles them.
 */
public final class ForumActionDispatcher {
    private static final String TAG = "ForumActionDispatcher";

    private static final ForumActionDispatcher INSTANCE = new ForumActionDispatcher();

    private ForumActionDispatcher() {
    }

    public static ForumActionDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the message detail list of one remind type, for the current forum domain.
     */
    public void dispatch(Context context, String source, int type, String detailId) {
        UIModule module = ComponentRepository.getRepository().lookup("MessageLite")
                .createUIModule("messagelite_detail_activity");
        IMessageDetailProtocol protocol = (IMessageDetailProtocol) module.createProtocol();
        protocol.setType(type);
        protocol.setUri(detailId);
        protocol.setDomainId(ForumContext.getInstance().getDomainValue());
        ForumLog.info(TAG, "open message detail, source = " + source + ", type = " + type);
        Launcher.getLauncher().startActivity(context, module);
    }

    /**
     * Opens the detail page of a forum uri such as "forum|topic_detail|42". An empty uri opens
     * nothing. The error code is only logged: the lite detail page shows its own error state.
     */
    public void openDetail(Context context, String detailId, int errorCode, String domainId) {
        if (TextUtils.isEmpty(detailId)) {
            ForumLog.warn(TAG, "openDetail, empty detailId, errorCode = " + errorCode);
            return;
        }
        UIModule module = ComponentRepository.getRepository().lookup("PostsLite")
                .createUIModule("post.detail.activity");
        IPostDetailProtocol protocol = (IPostDetailProtocol) module.createProtocol();
        protocol.setUri(detailId);
        protocol.setDomainId(TextUtils.isEmpty(domainId) ? ForumContext.getInstance().getDomainValue() : domainId);
        Launcher.getLauncher().startActivity(context, module);
    }

    public void openTopicDetail(Context context, String detailId, int errorCode, String domainId) {
        openDetail(context, detailId, errorCode, domainId);
    }

    public void openPostDetail(Context context, String detailId, int errorCode, String domainId) {
        openDetail(context, detailId, errorCode, domainId);
    }

    /**
     * Opens the post with the given id, in the "forum|post_detail|id" form of the detail ids.
     */
    public void openPost(Context context, User user, int referenceType, long postId, String domainId) {
        openDetail(context, "forum|post_detail|" + postId, 0, domainId);
    }

    /**
     * Opens the post that the reply belongs to; detailId is the reply's detail id.
     */
    public void openReply(Context context, User user, int referenceType, String detailId, String replyId,
        String domainId) {
        openDetail(context, detailId, 0, domainId);
    }

    public void openUserPage(Context context, String userId, int userType, String domainId) {
        dispatchUri(context, "forum|user_detail|" + userId);
    }

    public void openCommentUserPage(String userId, Context context) {
        dispatchUri(context, "forum|user_detail_review|" + userId);
    }

    /**
     * Opens an app comment ("app_detail_comment" or "app_detail_reply" id) through the host's
     * AppCommentControl; nothing opens when the host set none.
     */
    public static void openAppComment(Context context, String detailId) {
        AppCommentControl control = AppCommentManager.getInstance();
        if (control == null) {
            ForumLog.warn(TAG, "openAppComment, no AppCommentControl");
            return;
        }
        control.openComment(detailId, context);
    }

    public static void openAppCommentDetail(Context context, String detailId) {
        openAppComment(context, detailId);
    }

    private static void dispatchUri(Context context, String uri) {
        ComponentRepository.getRepository().lookup("Base").create(IForumCardDispatcher.class)
                .dispatch(context, uri);
    }
}
