/*
 * Handles user actions on user-comment cards held in a card list, using the host activity for
 * permission dialogs, screen launches and window colour. A like or dislike first goes through
 * voteWithLoginCheck, which asks a CommentController for publish permission; only its onConfirm
 * runs likeComment or dissComment, which flip the bean's flag under the shared lock and send a
 * VoteReqBean to the server. A reply click asks for reply permission, and on confirm the reply
 * screen is opened through the component repository. The update methods write server results back
 * into matching beans from a CardDataProvider and tell it to redraw, and showCommentDialog opens
 * the comment editor prefilled from a card.
 */
package com.huawei.appgallery.appcomment.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.appcomment.api.ICommentReplyActivityProtocol;
import com.huawei.appgallery.appcomment.api.ActionCallback;
import com.huawei.appgallery.appcomment.api.CommentDialogInfo;
import com.huawei.appgallery.appcomment.impl.bean.UserCommentInfoCardBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteReqBean;
import com.huawei.appgallery.appcomment.impl.control.CommentActionInfo;
import com.huawei.appgallery.appcomment.impl.control.CommentApproveCallBack;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.impl.control.DissCallBack;
import com.huawei.appgallery.appcomment.ui.usercomment.UserCommentInfoCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.Comment;
import com.tortetia.litegames.ServerRequester;
import com.tortetia.litegames.ServiceLocator;
import com.tortetia.litegames.AppPackageManager;
import com.tortetia.litegames.CommentLogger;
import com.tortetia.litegames.CommentCountUtil;
import com.tortetia.litegames.BaseCardItem;

import java.util.List;

public class CommentCardController
{
    private Activity activity;
    /**
     * Empty array used only as a monitor, so the read-then-write of a liked or dissed flag happens
     * as one step across the vote methods of this controller.
     */
    private final byte[] lock = new byte[0];

    public CommentCardController(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * 点赞
     */
    private void likeComment(UserCommentInfoCardBean cardBean,
        UserCommentInfoCard commentCard)
    {
        // Value sent to the server: 0 when the comment was not liked and is being liked, 1 when it
        // was liked and is being unliked. Example: liked_ is 1, so it becomes 0 and like is 1.
        int like = 0;
        // 点选赞按钮
        synchronized (lock)
        {
            // The flag is flipped before the request is sent, so the card shows the new state
            // without waiting for the server reply.
            if (cardBean.getCommentInfo_().getLiked_() == 1)
            {
                cardBean.getCommentInfo_().setLiked_(0);
                like = 1;
            }
            else
            {
                cardBean.getCommentInfo_().setLiked_(1);
            }
        }
        // 刷新点赞数
        if (cardBean.getCommentInfo_().getApproveCounts_() != 0)
        {
            // Only the shown text is refreshed, from the bean's current count, which this method
            // does not change; a count of 0 leaves the view as it was.
            commentCard.getApproveCountView().setText(CommentCountUtil.formatCount(
                cardBean.getCommentInfo_().getApproveCounts_()));
        }
        // 发请求去服务器点赞等
        VoteReqBean voteReqBean = new VoteReqBean(10,
            cardBean.getCommentInfo_().getCommentId_(), 0,
            like, cardBean.getDetailId_());
        // The callback gets the sent value and the current dissed flag, so the result handler can
        // reconcile both vote states of this comment.
        ServerRequester.sendRequest(voteReqBean,
            new CommentApproveCallBack(cardBean.getCommentInfo_().getCommentAppId_(),
                cardBean.getCommentInfo_().getCommentId_(), activity, like, cardBean.getCommentInfo_().getDissed_()));
    }

    /**
     * 检测是否需登录
     */
    private void checkLoginAndReply(UserCommentInfoCardBean userCommentInfoCardBean)
    {
        // The reply screen opens only if the controller confirms permission; on cancel nothing
        // happens.
        CommentController commentController = new CommentController(activity, new ReplyCallback(userCommentInfoCardBean));
        commentController.requestReplyPermission();
    }

    /**
     * 反对
     */
    private void dissComment(UserCommentInfoCardBean cardBean,
        UserCommentInfoCard commentCard)
    {
        // Same rule as likeComment: 0 means a dislike is being added, 1 means an existing dislike
        // is being removed.
        int diss = 0;
        // 点选反对按钮
        synchronized (lock)
        {
            if (cardBean.getCommentInfo_().getDissed_() == 1)
            {
                cardBean.getCommentInfo_().setDissed_(0);
                diss = 1;
            }
            else
            {
                cardBean.getCommentInfo_().setDissed_(1);
            }
        }
        // 刷新反对数
        if (cardBean.getCommentInfo_().getDissCounts_() != 0)
        {
            commentCard.getDissCountView().setText(CommentCountUtil.formatCount(
                cardBean.getCommentInfo_().getDissCounts_()));
        }
        // 发请求去服务器反对
        VoteReqBean voteReqBean = new VoteReqBean(10,
            cardBean.getCommentInfo_().getCommentId_(), 1, diss, cardBean.getDetailId_());
        // Differs from the like request only in the third VoteReqBean argument (1 here, 0 for
        // likes) and in passing the liked flag to the callback.
        ServerRequester.sendRequest(voteReqBean, new DissCallBack(cardBean.getCommentInfo_().getCommentAppId_(),
            cardBean.getCommentInfo_().getCommentId_(), activity, diss, cardBean.getCommentInfo_().getLiked_()));
    }

    /**
     * Keeps the bean that was clicked so that, once permission is confirmed, the reply screen
     * opens for that comment.
     */
    private class ReplyCallback implements ActionCallback
    {
        UserCommentInfoCardBean cardBean;

        public ReplyCallback(UserCommentInfoCardBean cardBean)
        {
            this.cardBean = cardBean;
        }

        @Override
        public void onConfirm()
        {
            startReplyActivity(cardBean);
        }

        @Override
        public void onCancel()
        {

        }
    }

    @TargetApi(21)
    private int resolveNavigationBarColor(int nColorNotUp21)
    {
        // The window's navigation bar colour can only be read from API 21 up; below that the
        // caller's fallback is returned instead.
        if (Build.VERSION.SDK_INT >= 21)
        {
            return activity.getWindow().getNavigationBarColor();
        }
        else
        {
            return nColorNotUp21;
        }
    }

    /*
     * 设置沉浸模式，低版本默认白色
     */
    private int getNavigationBarColor2()
    {
        // Fallback is white on devices below API 21.
        return resolveNavigationBarColor(Color.WHITE);
    }

    private void startReplyActivity(UserCommentInfoCardBean cardBean)
    {
        // Without a bean or its comment info there is no comment id to reply to, so nothing is
        // launched.
        if (cardBean == null || cardBean.getCommentInfo_() == null)
        {
            return;
        }
        // The reply screen is looked up by module and screen name, so both strings must match the
        // registered component or the lookup fails.
        UIModule replyMudule = ComponentRepository.getRepository()
            .lookup("AppComment")
            .createUIModule("appcomment_reply_activity");
        // The protocol must be filled in before startActivity, because the launched screen reads
        // the comment id, app id and nickname from it.
        ICommentReplyActivityProtocol replyActProtocol = (ICommentReplyActivityProtocol) replyMudule.createProtocol();
        replyActProtocol.setId(cardBean.getCommentInfo_().getCommentId_());
        replyActProtocol.setAppId(cardBean.getAppid_());
        replyActProtocol.setNickName(cardBean.getCommentInfo_().getNickName_());
        // 标识从评论卡片处进入
        replyActProtocol.setFromComment(true);
        Launcher.getLauncher().startActivity(activity, replyMudule);
    }

    /**
     * 点赞或者反对，先检测是否需登录
     */
    public void voteWithLoginCheck(final UserCommentInfoCardBean cardBean, final UserCommentInfoCard commentCard, final boolean isLike)
    {
        // isLike picks the action: true runs likeComment, false runs dissComment, and both wait
        // for confirmed publish permission.
        CommentController loginController = new CommentController(activity, new ActionCallback()
        {
            @Override
            public void onConfirm()
            {
                if (isLike)
                {
                    likeComment(cardBean, commentCard);
                }
                else
                {
                    dissComment(cardBean, commentCard);
                }
            }

            @Override
            public void onCancel()
            {

            }
        });

        // The vote runs, through the callback above, only after this permission check confirms.
        loginController.requestPublishPermission();
    }

    /**
     * 回复卡片点击
     *
     * @param baseCardBean 卡片数据类
     */
    public void onReplyClick(CardBean baseCardBean)
    {
        // Callers must pass a UserCommentInfoCardBean; any other CardBean fails this cast.
        UserCommentInfoCardBean userCommentInfoCardBean = (UserCommentInfoCardBean) baseCardBean;
        checkLoginAndReply(userCommentInfoCardBean);
    }

    /**
     * Finds the card with the same appId and commentId as the action, updates its vote state and
     * counts, and redraws. A null provider does nothing.
     */
    public void updateCommentDiss(CommentActionInfo commentActionInfo, CardDataProvider dataProvider)
    {
        if( dataProvider != null )
        {
        List<CardChunk> groupList = dataProvider.getCardChunks();
        // The break below only leaves the inner loop, so every chunk is still scanned and a
        // matching card in each chunk is updated.
        for (CardChunk group : groupList)
        {
            if (group != null && group.dataItems.size() > 0)
            {
                for (BaseCardBean baseCardBean : (List<BaseCardBean>) (List) group.dataItems)
                {
                    if (baseCardBean instanceof UserCommentInfoCardBean) // 判断是否是用户评论卡片
                    {
                        UserCommentInfoCardBean cardBean = (UserCommentInfoCardBean) baseCardBean;
                        if (cardBean.getAppid_()
                                .equals(commentActionInfo.getAppId())  // 与评论Card相同的appId
                                && cardBean.getCommentInfo_() != null
                                && cardBean.getCommentInfo_()
                                .getCommentId_()
                                .equals(commentActionInfo.getCommentId())) //与评论Card相同的CommentId
                        {
                            if (cardBean.getCommentInfo_() != null) // cardBean里面的commentInfo不为空
                            {
                                cardBean.getCommentInfo_()
                                        .updateCommentDissAndDiss(commentActionInfo); // 刷新大拇指点赞 Card
                                dataProvider.notifyDataChanged(); // 刷新页面
                            }
                            break; // 减少不必要的for循环 对匹配到的appId和目标CardBean进行刷新后直接跳出循环
                        }
                    }
                }
            }
        }
        }
    }

    /**
     * Adds one to the reply count of the card whose appId and commentId match, for example 4
     * becomes 5, then redraws. The scan works like updateCommentDiss.
     */
    public void incrementReplyCount(String commentId, String appId, CardDataProvider dataProvider)
    {
        if( dataProvider != null ) {
            List<CardChunk> groupList = dataProvider.getCardChunks();
            for (CardChunk group : groupList) {
                if (group != null && group.dataItems.size() > 0) {
                    for (BaseCardBean baseCardBean : (List<BaseCardBean>) (List) group.dataItems) {
                        if (baseCardBean instanceof UserCommentInfoCardBean) // 判断是否是用户评论卡片
                        {
                            UserCommentInfoCardBean cardBean = (UserCommentInfoCardBean) baseCardBean;
                            if (cardBean.getAppid_().equals(appId) && cardBean.getCommentInfo_() != null
                                    && cardBean.getCommentInfo_().getCommentId_().equals(commentId)) //与评论Card相同的CommentId
                            {
                                cardBean.getCommentInfo_().setReplyCounts_(cardBean.getCommentInfo_().getReplyCounts_() + 1);
                                dataProvider.notifyDataChanged(); // 刷新页面
                                break; // 减少不必要的for循环 对匹配到的appId和目标CardBean进行刷新后直接跳出循环
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the other update methods, this one matches by appId alone, so the first user-comment
     * card for that app in each chunk gets the new rating and text. An empty appId or null
     * provider does nothing.
     */
    public void updateRating(String appId, String rating, String comment, CardDataProvider dataProvider) {
        if (dataProvider != null && !TextUtils.isEmpty(appId)) {
            List<CardChunk> groupList = dataProvider.getCardChunks();
            for (CardChunk group : groupList) {
                if (group != null && group.dataItems.size() > 0) {
                    for (BaseCardBean baseCardBean : (List<BaseCardBean>) (List) group.dataItems) {
                        if (baseCardBean instanceof UserCommentInfoCardBean) {
                            UserCommentInfoCardBean cardBean = (UserCommentInfoCardBean) baseCardBean;
                            if (appId.equals(cardBean.getAppid_())) {
                                cardBean.getCommentInfo_().setRating_(rating);
                                cardBean.getCommentInfo_().setCommentInfo_(comment);
                                dataProvider.notifyDataChanged();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 弹出评论窗口
     */
    public void showCommentDialog(BaseCardItem theCard)
    {
        CardBean cardBean = theCard.getCardBean();
        if (cardBean instanceof UserCommentInfoCardBean)
        {
            try
            {
                UserCommentInfoCardBean userCommentInfoCardBean = (UserCommentInfoCardBean) cardBean;
                // Only cards with data type 0 open the dialog; others are ignored.
                if (userCommentInfoCardBean.getDataType_() == 0)
                {
                    CommentDialogInfo.Builder commentDialogRequest = new CommentDialogInfo.Builder();
                    commentDialogRequest.setAppName(userCommentInfoCardBean.getName_());
                    commentDialogRequest.setAppId(userCommentInfoCardBean.getAppid_());
                    commentDialogRequest.setIcon(userCommentInfoCardBean.getIcon_());
                    commentDialogRequest.setPackageName(userCommentInfoCardBean.getPackage_());
                    commentDialogRequest.setVersionCode(userCommentInfoCardBean.getVersionCode_());

                    // 获取已安装应用的版本号
                    String installedVersionName = null;
                    // The installed version is read only when the card has a package name; if the
                    // app is not installed, installedVersionName stays null.
                    if (userCommentInfoCardBean.getPackage_() != null)
                    {
                        PackageInfo packageInfo = ServiceLocator.getService(AppPackageManager.class).getPackageInfo(userCommentInfoCardBean.getPackage_());
                        if (packageInfo != null)
                        {
                            installedVersionName = packageInfo.versionName;
                        }
                    }
                    // The old rating, text and comment id are prefilled only when the app is not
                    // installed or its installed version name equals the commented version. If the
                    // versions differ, the dialog starts without the old comment id.
                    if (installedVersionName == null || installedVersionName.equals(userCommentInfoCardBean.getCommentInfo_().getVersionName_()))
                    {
                        // 未安装或已安装的版本号与评论的版本号一致，修改评论
                        commentDialogRequest.setRating(userCommentInfoCardBean.getCommentInfo_().getRating_());
                        commentDialogRequest.setCommentContent(
                            userCommentInfoCardBean.getCommentInfo_().getCommentInfo_());
                        commentDialogRequest.setCommentId(
                            userCommentInfoCardBean.getCommentInfo_().getCommentId_());
                    }

                    commentDialogRequest.setListId(userCommentInfoCardBean.getListId_());
                    // Gives the dialog the activity's current navigation bar colour, or white
                    // below API 21.
                    commentDialogRequest.setNavigationBarColor(getNavigationBarColor2());
                    commentDialogRequest.setFromCard(true);
                    new Comment().show(activity, commentDialogRequest.build());
                }
            }
            catch (Exception e)
            {
                // Any failure while building or showing the dialog is logged, and no dialog
                // appears.
                CommentLogger.instance.e("CommentFragmentController", "showCommentDialog error", e);
            }
        }
    }
}
