/*
 * Drives the user actions on comment cards in a comment list: liking or disliking a comment,
 * replying to it and opening the comment editor. Voting and replying go through a
 * CommentController check first, and the follow-up runs only when that controller calls onFinish
 * on the listener it was given. Votes flip the liked or dissed flag on the bean under a shared
 * lock and then send a VoteReqBean to the server. The update methods walk every CardChunk of a
 * CardDataProvider, change the matching UserCommentInfoCardBean in place and call notifyPageEnd so
 * the page redraws.
 */
package com.huawei.appgallery.appcomment.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.appcomment.api.CommentInfo;
import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.api.ICommentReplyActivityProtocol;
import com.huawei.appgallery.appcomment.impl.bean.UserCommentInfoCardBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteReqBean;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.appcomment.impl.control.ApproveCallBack;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.impl.control.DissCallback;
import com.huawei.appgallery.appcomment.ui.usercomment.UserCommentInfoCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.CommentPublisher;
import com.tortetia.litegames.PackageListService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.StringUtils2;

import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class CommentFragmentController {

    /**
     * Used as the launch context for the reply page, the comment editor, the vote callbacks and
     * the navigation bar colour lookup.
     */
    private Activity activity;

    /**
     * Zero-length array used only as a monitor, so the read and flip of the liked or dissed flag
     * happen as one step; the server call runs outside the lock.
     */
    private final byte[] lock = new byte[0];

    public CommentFragmentController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Holds the bean chosen for a reply until the login check finishes, and then opens the reply
     * page for it.
     */
    private class ReplyClickListener implements CommentStateListener {

        UserCommentInfoCardBean bean;

        public ReplyClickListener(UserCommentInfoCardBean bean) {
            this.bean = bean;
        }

        @Override
        public void onStart() {}

        @Override
        public void onFinish() {
            startReplyActivity(bean);
        }
    }

    /**
     * Flips the liked flag and sends a vote of type 0. The value sent is the flag as it was before
     * the flip: a comment liked (1) becomes 0 and sends 1, any other value becomes 1 and sends 0.
     */
    private void toggleLike(UserCommentInfoCardBean bean, UserCommentInfoCard card) {
        int likeValue;
        int newLikeValue;
        synchronized (lock) {
            likeValue = bean.getCommentInfo_().getLiked_();
            if (likeValue == 1) {
                bean.getCommentInfo_().setLiked_(0);
                newLikeValue = 1;
            } else {
                bean.getCommentInfo_().setLiked_(1);
                newLikeValue = 0;
            }
        }

        // Only the shown text is refreshed here, from the count already on the bean; a zero count
        // leaves the view as it is.
        if (bean.getCommentInfo_().getApproveCounts_() != 0) {
            card.getApproveCountView().setText(StringUtils2.formatDouble(
                bean.getCommentInfo_().getApproveCounts_()));
        }

        VoteReqBean voteReqBean = new VoteReqBean(10, bean.getCommentInfo_().getCommentId_(), 0,
            newLikeValue, bean.getDetailId_());
        // The callback gets the new vote value and the current dissed flag, so it sees both states
        // of the comment.
        ServerAgent.invokeServer(voteReqBean, new ApproveCallBack(
            bean.getCommentInfo_().getCommentAppId_(), bean.getCommentInfo_().getCommentId_(),
            activity, newLikeValue, bean.getCommentInfo_().getDissed_()));
    }

    /**
     * Returns quietly when there is no bean or no comment info, so no empty reply page opens.
     */
    private void startReplyActivity(UserCommentInfoCardBean bean) {
        if (bean == null || bean.getCommentInfo_() == null) {
            return;
        }
        ComponentRepository repository = ComponentRepository.getRepository();
        UIModule module = repository.lookup("AppComment")
                .createUIModule("appcomment_reply_activity");
        // The protocol gets the comment id, app id and nickname, and is flagged as opened from a
        // comment before the launch.
        ICommentReplyActivityProtocol protocol = (ICommentReplyActivityProtocol) module.createProtocol();
        protocol.setId(bean.getCommentInfo_().getCommentId_());
        protocol.setAppId(bean.getAppid_());
        protocol.setNickName(bean.getCommentInfo_().getNickName_());
        protocol.setFromComment(true);

        Launcher.getLauncher().startActivity(activity, module);
    }

    /**
     * A new CommentController is built for each click; the reply page opens only through
     * ReplyClickListener.onFinish.
     */
    private void checkLoginAndReply(UserCommentInfoCardBean bean) {
        CommentController control = new CommentController(activity, new ReplyClickListener(bean));
        control.verifyReply();
    }

    /**
     * Mirrors toggleLike for dislikes with vote type 1: a flag of 1 becomes 0 and sends 1,
     * anything else becomes 1 and sends 0.
     */
    private void toggleDislike(UserCommentInfoCardBean bean, UserCommentInfoCard card) {
        int newDislikeValue = 0;
        synchronized (lock) {
            int dislikeValue = bean.getCommentInfo_().getDissed_();
            if (dislikeValue == 1) {
                bean.getCommentInfo_().setDissed_(0);
                newDislikeValue = 1;
            } else {
                bean.getCommentInfo_().setDissed_(1);
            }
        }

        // Refreshes the dislike count text only when the stored count is nonzero.
        if (bean.getCommentInfo_().getDissCounts_() != 0) {
            card.getDissCountView().setText(StringUtils2.formatDouble(
                bean.getCommentInfo_().getDissCounts_()));
        }

        VoteReqBean voteReqBean = new VoteReqBean(10, bean.getCommentInfo_().getCommentId_(), 1,
            newDislikeValue, bean.getDetailId_());
        ServerAgent.invokeServer(voteReqBean, new DissCallback(
            bean.getCommentInfo_().getCommentAppId_(), bean.getCommentInfo_().getCommentId_(),
            activity, newDislikeValue, bean.getCommentInfo_().getLiked_()));

    }

    /**
     * Reads the window's navigation bar colour on API 21 and later, where
     * Window.getNavigationBarColor exists; older devices get the fallback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int getNavigationBarColorOr(int fallbackColor) {
        int color = fallbackColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            color = activity.getWindow().getNavigationBarColor();
        }
        return color;
    }

    /**
     * White is the fallback used below API 21.
     */
    private int getDefaultNavigationBarColor() {
        return getNavigationBarColorOr(Color.WHITE);
    }

    /**
     * approve chooses like (true) or dislike (false); the toggle runs only after the controller's
     * onFinish, not at once.
     */
    public void checkLoginAndVote(UserCommentInfoCardBean bean, UserCommentInfoCard card
            , boolean approve) {

        CommentController control = new CommentController(activity,
                new CommentStateListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        if (approve) {
                            toggleLike(bean, card);
                        } else {
                            toggleDislike(bean, card);
                        }
                    }
                });
        control.verifyPublish();
    }

    /**
     * The cast throws ClassCastException if the card bean is not a UserCommentInfoCardBean.
     */
    public void onReplyClick(CardBean cardBean) {
        checkLoginAndReply((UserCommentInfoCardBean) cardBean);
    }

    /**
     * A bean matches when its app id equals info's reply id and its comment id equals info's
     * comment id. Only the first match in each chunk is updated, and each match triggers one
     * notifyPageEnd.
     */
    public void updateVoteState(ApprovedReplyInfo info, CardDataProvider cardDataProvider) {
        if (cardDataProvider == null) {
            return;
        }

        List<CardChunk> supList = cardDataProvider.getCardChunks();
        for (CardChunk list : supList) {
            // Null or empty chunks are skipped, so the inner loop only sees chunks that have
            // cards.
            if(list == null || list.cards.size() <= 0) {
                continue;
            }

            List<CardBean> cardBeans = list.cards;
            for (CardBean cardBean : cardBeans) {
                if(cardBean instanceof UserCommentInfoCardBean) {
                    UserCommentInfoCardBean bean = (UserCommentInfoCardBean)cardBean;
                    if(bean.getAppid_().equals(info.getReplyId()) && bean.getCommentInfo_() != null
                            && bean.getCommentInfo_().getCommentId_().equals(info.getCommentId())) {
                        if(bean.getCommentInfo_() != null) {
                            bean.getCommentInfo_().updateCommentDissAndDiss(info);
                            cardDataProvider.notifyPageEnd();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds exactly one reply to the first matching bean in each chunk. The page is refreshed once
     * per match. A bean without comment info is skipped; a null app id throws here.
     */
    public void increaseReplyCount(String commentId, String appId,
                                   CardDataProvider cardDataProvider) {
        if(cardDataProvider == null) {
            return;
        }

        List<CardChunk> supList = cardDataProvider.getCardChunks();
        for (CardChunk list : supList) {
            if(list == null || list.cards.size() <= 0) {
                continue;
            }

            List<CardBean> cardBeans = list.cards;
            for (CardBean cardBean : cardBeans) {
                if(cardBean instanceof UserCommentInfoCardBean) {
                    UserCommentInfoCardBean bean = (UserCommentInfoCardBean)cardBean;
                    if(bean.getAppid_().equals(appId) && bean.getCommentInfo_() != null
                            && bean.getCommentInfo_().getCommentId_().equals(commentId)) {
                        bean.getCommentInfo_().setReplyCounts_(
                                bean.getCommentInfo_().getReplyCounts_() + 1);
                        cardDataProvider.notifyPageEnd();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns early on a null provider or an empty appId. Otherwise the first bean in each chunk
     * whose app id equals appId gets the new rating and comment text, and the page is refreshed
     * once per such bean.
     */
    public void updateRatingAndComment(String appId, String rating, String comment,
                                       CardDataProvider cardDataProvider) {
        if(cardDataProvider == null || TextUtils.isEmpty(appId)) {
            return;
        }

        List<CardChunk> supList = cardDataProvider.getCardChunks();
        for (CardChunk list : supList) {
            if(list == null || list.cards.size() <= 0) {
                continue;
            }

            List<CardBean> cardBeans = list.cards;
            for (CardBean cardBean : cardBeans) {
                if(cardBean instanceof UserCommentInfoCardBean) {
                    UserCommentInfoCardBean bean = (UserCommentInfoCardBean)cardBean;
                    if(appId.equals(bean.getAppid_())) {
                        bean.getCommentInfo_().setRating_(rating);
                        bean.getCommentInfo_().setCommentInfo_(comment);
                        cardDataProvider.notifyPageEnd();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only UserCommentInfoCardBean holders with data type 0 open the editor; other holders and
     * types do nothing.
     */
    public void showCommentDialog(BaseCardHolder holder) {
        CardBean bean = holder.getCardBean();
        if (!(bean instanceof UserCommentInfoCardBean)) {
            return;
        }
        try {
            UserCommentInfoCardBean cardBean = (UserCommentInfoCardBean) bean;
            if (cardBean.getDataType_() == 0) {
                CommentInfo.CommentInfoBuilder builder = new CommentInfo.CommentInfoBuilder();
                builder.setCommentId(cardBean.getName_());
                builder.setUserId(cardBean.getAppid_());
                builder.setAppId(cardBean.getIcon_());
                builder.setNickName(cardBean.getPackage_());
                builder.setContent(cardBean.getVersionCode_());
                // The installed version name is compared with the comment's version name. The
                // three fields below are filled only when the app is not installed or its
                // installed version matches. For example, an installed "2.0" against a comment on
                // "1.0" skips them.
                String toVersionName = getAppVersionName(cardBean.getPackage_());
                if (toVersionName == null || toVersionName.equals(cardBean.getCommentInfo_()
                        .getVersionName_())) {
                    builder.setReplyId(cardBean.getCommentInfo_().getRating_());
                    builder.setDetailAppId(cardBean.getCommentInfo_().getCommentInfo_());
                    builder.setUserName(cardBean.getCommentInfo_().getCommentId_());
                }
                builder.setLiked(cardBean.getListId_());
                builder.setDissed(getDefaultNavigationBarColor());
                builder.setFromComment(true);

                CommentPublisher publisher = new CommentPublisher();
                publisher.show(activity, builder.build());
            }
        } catch (Exception exp) {
            AppCommentType.INSTANCE.e("CommentFragmentController", "showCommentDialog error", exp);
        }
    }

    /**
     * Returns null when packageName is null, the package is not installed or its versionName is
     * null; otherwise it returns the installed version name.
     */
    private String getAppVersionName(String packageName) {
        String versionName = null;
        if(packageName != null) {
            PackageListService packageListService = InterfaceBusManager.callMethod(PackageListService.class);
            PackageInfo packageInfo = packageListService.getInstalledInfo(packageName);
            if(packageInfo != null) {
                String name = packageInfo.versionName;
                if(name != null) {
                    versionName = name;
                }
            }
        }
        return versionName;
    }
}
