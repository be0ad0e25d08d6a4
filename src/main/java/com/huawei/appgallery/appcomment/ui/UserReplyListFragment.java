/*
 * Shows the replies written by one account, as a paged card list. onCreate finds the account id
 * and builds the cache-key uri from it. prepareRequestParams sends that uri, the saved maxId and
 * the next page number. dispatchCompleted saves maxId from each successful response for the next
 * page. A local broadcast receiver lives from onCreateView to onDestroyView; it adjusts like
 * counts, removes deleted replies, or reloads from page one when the viewer owns the list. Card
 * events in onLoadResult open the reply screen, toggle a like, or show a menu whose delete item
 * confirms and then sends a delete request.
 */
package com.huawei.appgallery.appcomment.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.huawei.appgallery.appcomment.api.ICommentReplyActivityProtocol;
import com.huawei.appgallery.appcomment.api.IUserCommentListFragmentProtocol;
import com.huawei.appgallery.appcomment.api.CommentStateListener;
import com.huawei.appgallery.appcomment.impl.bean.CommentTabGetReqBean;
import com.huawei.appgallery.appcomment.impl.bean.DeleteReplyReqBean;
import com.huawei.appgallery.appcomment.impl.bean.UserReplyInfoCardBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteReqBean;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.appcomment.impl.control.ApproveCommentReplyCallBack;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.impl.control.DeleteReplyCallback;
import com.huawei.appgallery.appcomment.ui.usercomment.UserReplyInfoCard;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.ButtonResIds;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.ListUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ToastManager;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 展示用户回复的评论列表
 *
 */
@FragmentDefine(alias = "UserReplyListFragment", protocol = IUserCommentListFragmentProtocol.class)
public class UserReplyListFragment extends AppListFragment<AppListFragmentProtocol> {
    /**
     * id或者accountid的缓存key前缀
     */
    private static String cacheKeyPrefix = "forum|user_detail_review_reply";

    /**
     * Monitor shared by refreshIfCurrentUser and LikeReplyCallback.onFinish, so a reload and a
     * liked-flag toggle do not run at the same time.
     */
    private final byte[] lock = new byte[0];

    /**
     * Starts empty. onCreate fills it from the arguments or the protocol. It becomes the suffix of
     * the cache key and is compared with the signed-in user id before a reload.
     */
    protected String accountId = "";

    private FragmentSupportModuleDelegate moduleDelegate = FragmentSupportModuleDelegate.create(this);
    /**
     * Paging cursor taken from the last successful response and sent with the next request. It is
     * cleared to empty when the list reloads from page one.
     */
    private String maxId = "";

    /**
     * Stores the account id under the same argument key that onCreate reads back.
     */
    public static UserReplyListFragment newInstance4(String accountId) {
        UserReplyListFragment fragment = new UserReplyListFragment();

        Bundle bdl = new Bundle();
        bdl.putString("app_reply_list_request_accountid", accountId);
        fragment.setArguments(bdl);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFragmentId(102010);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString gives null when the key is missing; the isEmpty check below treats null
            // the same as "".
            accountId = bundle.getString("app_reply_list_request_accountid");
        }
        IUserCommentListFragmentProtocol protocol = (IUserCommentListFragmentProtocol) moduleDelegate.getProtocol();
        if (protocol != null) {
            // The account id from the arguments wins. The protocol's user id is used only when the
            // arguments gave nothing.
            if (TextUtils.isEmpty(accountId)) {
                accountId = protocol.getUserId();
            }
        }
        // The cache key is built after the final account id is known, because it embeds that id.
        updateCacheKey();
        super.onCreate(savedInstanceState);
        style = 5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered with the view and removed in onDestroyView, so broadcasts
        // reach it only while the list view exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.Approved.reply");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.ReplyDeleted");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.CommentReplyAdded");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(replyReceiver, intentFilter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setupNoDataWarn(NodataWarnLayout nodataWarnLayout) {
        if (nodataWarnLayout != null) {
            nodataWarnLayout.setWarnImage(DrawableRes2.noDataImage);
            nodataWarnLayout.setWarnTextOne(AnalyticsEvents.noDataText);
            // 8 is View.GONE, so only the image and the first text line remain visible.
            nodataWarnLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, 8);
            nodataWarnLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, 8);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(replyReceiver);
    }

    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        // The base class processes the result first. maxId changes only for a JGWTabDetailResponse
        // whose codes pass isResponseOk. The method returns false in every case.
        super.dispatchCompleted(taskFragment, resultPair);
        ResponseBean response = resultPair.response;
        if (!(response instanceof JGWTabDetailResponse)) return false;

        JGWTabDetailResponse mdetailResponse = (JGWTabDetailResponse) response;
        if (isResponseOk(mdetailResponse.getResponseCode(), mdetailResponse.getRtnCode_())) {
            maxId = mdetailResponse.getMaxId_();
        }
        return false;
    }

    @Override
    public void prepareRequestParams(TaskFragment task, List<BaseRequestBean> list) {
        // Each page request carries the cache-key uri, the current maxId and nextPageNum. The
        // first request after a reload sends an empty maxId.
        BaseDetailRequest request = new CommentTabGetReqBean(uri, maxId);
        request.setReqPageNum_(nextPageNum);
        list.add(request);
    }

    /**
     * 根据UserId或者AccountId来更新Cache数据的key。
     */
    private void updateCacheKey() {
        // For example, accountId "42" gives "forum|user_detail_review_reply|42". An empty id gives
        // the prefix alone.
        StringBuilder cacheKeybuilder = new StringBuilder();
        cacheKeybuilder.append(cacheKeyPrefix);

        if (!TextUtils.isEmpty(accountId)) {
            cacheKeybuilder.append("|").append(accountId);
        }
        uri = cacheKeybuilder.toString();
    }

    private final BroadcastReceiver replyReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            // Picks a branch by action, and each branch reads only its own extra. Unknown actions
            // are ignored.
            SafeIntent safeIntent = new SafeIntent(intent);
            if ("com.huawei.appmarket.service.broadcast.Approved.reply".equals(safeIntent.getAction())) {
                Serializable replyApproveInfo = safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_APPROVED_REPLY");
                // An extra of any other type, or a missing one, is skipped, and the adapter is not
                // refreshed.
                if (replyApproveInfo instanceof ApprovedReplyInfo) {
                    ApprovedReplyInfo approvedReplyInfo = (ApprovedReplyInfo) replyApproveInfo;
                    applyLikeUpdate(approvedReplyInfo, cardDataProvider);
                    if (cardAdapter != null) {
                        cardAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.huawei.appmarket.service.broadcast.ReplyDeleted".equals(safeIntent.getAction())) {
                String replyId = safeIntent.getStringExtra("ACTION_PARAM_REPLY_DEL_TYPE_REPLYID");
                // removeReplyCard returns early for a null or empty id.
                removeReplyCard(replyId);
            } else if ("com.huawei.appmarket.service.broadcast.CommentReplyAdded".equals(safeIntent.getAction())) {
                refreshIfCurrentUser();
            }
        }
    };

    /**
     * Reloads only when the signed-in user is viewing their own list, because an added reply
     * belongs in this list only then. It scrolls to the top, goes back to page 1 with an empty
     * maxId, drops all chunks, marks more data as available, and then execute() requests the first
     * page.
     */
    private void refreshIfCurrentUser() {
        synchronized (lock) {
            String userId = UserSession.getInstance().getUserId();
            if (TextUtils.isEmpty(userId) || !userId.equals(accountId)) return;

            if (listView != null) {
                listView.resetToTop();
            }
            nextPageNum = 1;
            maxId = "";
            cardDataProvider.clearChunks();
            cardDataProvider.setHasMore(true);
            cardDataProvider.pageStatus = 1;
            execute();
        }
    }

    /**
     * Finds each reply card whose id equals the approved id, adds the delta to its like count and
     * copies the liked state. The count is clamped at zero: 3 + 1 gives 4, and 0 + (-1) gives 0
     * rather than -1. The break only ends the scan of the current chunk, so later chunks are still
     * checked. The receiver refreshes the adapter afterwards.
     */
    public void applyLikeUpdate(ApprovedReplyInfo replyApproveInfo, CardDataProvider dataProvider) {
        if (dataProvider != null) {
            for (CardChunk currentCardChunk : dataProvider.getCardChunks()) {
                // Null chunks and chunks with no cards are skipped.
                if (currentCardChunk == null || currentCardChunk.cards.size() <= 0) {
                    continue;
                }
                // The raw double cast lets the card list be read as BaseCardBean elements.
                for (BaseCardBean cardBean : (List<BaseCardBean>) (List) currentCardChunk.cards) {
                    if (!(cardBean instanceof UserReplyInfoCardBean)) {
                        continue;
                    }
                    UserReplyInfoCardBean replyInfoBean = (UserReplyInfoCardBean) cardBean;
                    if (!replyInfoBean.getReviewReply_().getId_().equals(replyApproveInfo.getCommentId())) {
                        continue;
                    }
                    int replyList = replyInfoBean.getReviewReply_().getLikeCounts_();
                    replyList += replyApproveInfo.getApproveDelta();
                    if (replyList < 0) {
                        replyList = 0;
                    }
                    replyInfoBean.getReviewReply_().setLikeCounts_(replyList);
                    replyInfoBean.getReviewReply_().setLiked_(replyApproveInfo.getResultState());
                    dataProvider.notifyPageEnd();
                    break;
                }
            }
        }
    }

    @Override
    public void onLoadResult(int code, BaseCardHolder holder) {
        if (holder == null) {
            return;
        }
        CardBean cardBean = holder.getCardBean();
        if (code == 1006) {
            // The network check comes before the type check, so a 1006 event without a network
            // never reaches the base class.
            if (!DeviceStateKit.isNetworkConnected(getActivity())) {
                ToastManager.show(getActivity().getString(AnalyticsEvents.noNetworkTip), 0);
                return;
            }
            if (cardBean instanceof UserReplyInfoCardBean) {
                onReplyClicked(cardBean);
                return;
            }
        } else if (code == 1007) {
            CommentController controller = new CommentController(getActivity(), new LikeReplyCallback(cardBean));
            controller.verifyReply();
            return;
        } else if (code == 1008 && cardBean instanceof UserReplyInfoCardBean) {
            UserReplyInfoCard childHolder = (UserReplyInfoCard) holder;
            UserReplyInfoCardBean replyCard = (UserReplyInfoCardBean) cardBean;
            showReplyPopupMenu(childHolder.getBottomLayout(), replyCard.getReviewReply_().getId_(), replyCard.getDetailId_());
            return;
        }
        super.onLoadResult(code, holder);
    }

    /**
     * Holds the card whose like is toggled when the controller reports onFinish.
     */
    private class LikeReplyCallback implements CommentStateListener {

        CardBean card;

        public LikeReplyCallback(CardBean card) {
            this.card = card;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            // Non-reply cards are ignored. The liked flag flips under the lock: 1 becomes 0 with
            // interactType 1, removing support, and any other value becomes 1 with interactType 0,
            // adding support. The like count is not changed here.
            if (card instanceof UserReplyInfoCardBean) {
                UserReplyInfoCardBean cardBean = (UserReplyInfoCardBean) card;
                int interactType = 0;
                synchronized (lock) {
                    if (cardBean.getReviewReply_().getLiked_() == 1) {
                        cardBean.getReviewReply_().setLiked_(0);
                        // 减支持
                        interactType = 1;
                    } else {
                        cardBean.getReviewReply_().setLiked_(1);
                        // 加支持
                        interactType = 0;
                    }
                }
                // The vote request uses the reply id and detail id together with the interactType
                // chosen above. ApproveCommentReplyCallBack receives the same reply id and
                // interactType.
                VoteReqBean voteRequest = new VoteReqBean(11,
                    cardBean.getReviewReply_().getId_(), 0, interactType, cardBean.getDetailId_());
                ServerAgent.invokeServer(voteRequest,
                    new ApproveCommentReplyCallBack(cardBean.getReviewReply_().getId_(),
                        getContext(), interactType));
            }
        }
    }

    /**
     * onLoadResult already checked that the bean is a UserReplyInfoCardBean, so the cast holds.
     * The reply screen opens from ReplyCardActionListener.onFinish.
     */
    private void onReplyClicked(CardBean cardBean) {
        CommentController controller = new CommentController(getActivity()
            , new ReplyCardActionListener((UserReplyInfoCardBean) cardBean));
        controller.verifyReply();
    }

    private class ReplyCardActionListener implements CommentStateListener {

        UserReplyInfoCardBean replyBean;

        public ReplyCardActionListener(UserReplyInfoCardBean cardBean) {
            this.replyBean = cardBean;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            openReplyActivity(replyBean);
        }
    }

    /**
     * Fills the reply-activity protocol from the card. The id and app id come from the comment
     * that was replied to, while the reply id and nickname come from the reply itself. It then
     * launches the module from the fragment's activity.
     */
    private void openReplyActivity(UserReplyInfoCardBean replyBean) {
        UIModule module = ComponentRepository.getRepository().lookup("AppComment").createUIModule("appcomment_reply_activity");
        ICommentReplyActivityProtocol protocol = (ICommentReplyActivityProtocol) module.createProtocol();
        protocol.setId(replyBean.getReviewReply_().getRepliedComment_().getCommentId_());
        protocol.setReplyId(replyBean.getReviewReply_().getId_());
        protocol.setAppId(replyBean.getReviewReply_().getRepliedComment_().getCommentAppId_());
        protocol.setNickName(replyBean.getReviewReply_().getNickName_());

        Launcher.getLauncher().startActivity(getActivity(), module);
    }

    /**
     * 弹出删除回复的确认对话框
     */
    private void confirmDeleteReply(final String replyId, final String detailId) {
        // Without an attached activity, no dialog is shown.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String positiveBtnText = activity.getString(AnalyticsEvents.deleteButtonText);
        BaseAlertDialogEx dialog = BaseAlertDialogEx.create2(null,
            activity.getString(AnalyticsEvents.deleteReplyMessage));
        dialog.showInActivity(activity);
        dialog.setButtonText(-1, positiveBtnText);
        // Only confirmation acts, by calling deleteReply. Cancel and neutral do nothing.
        DialogActionListener listener = new DialogActionListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                deleteReply(replyId, detailId);
            }

            @Override
            public void onNeutral() {
            }
        };
        dialog.setActionListener(listener);
    }

    /**
     * No anchor view means no menu.
     */
    private void showReplyPopupMenu(View anchor, String replyId, String detailId) {
        if (anchor == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(ButtonResIds.replyMenu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new ReplyMenuItemClickListener(replyId, detailId));
        popupMenu.show();
    }

    private class ReplyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        String replyId;
        String detailId;

        public ReplyMenuItemClickListener(String replyId, String detailId) {
            this.replyId = replyId;
            this.detailId = detailId;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the delete item is handled. The method returns false for every item.
            if (item.getItemId() == ResourceIds19.deleteItem) {
                confirmDeleteReply(replyId, detailId);
            }
            return false;
        }
    }

    /**
     * Uses the current foreground activity rather than the fragment's own, and logs and stops when
     * there is none. A missing network shows a toast and sends nothing. The request is tagged with
     * the activity's service type, and DeleteReplyCallback receives the reply id and that
     * activity. The card itself is removed here only through the ReplyDeleted broadcast handler.
     */
    private void deleteReply(String replyId, String detailId) {
        Activity activity = AbstractBaseActivity.getCurrentActivity();
        if (null == activity) {
            AppCommentType.INSTANCE.i("UserReplyListFragment", "current Activity is null");
            return;
        }
        if (!DeviceStateKit.isNetworkConnected(activity)) {
            ToastManager.show(activity.getString(AnalyticsEvents.noNetworkTip), 0);
            return;
        }
        BaseRequestBean request = new DeleteReplyReqBean(replyId, detailId);
        request.setServiceType_(AppInfoUtils.getActivityType(activity));
        ServerAgent.invokeServer(request, new DeleteReplyCallback(replyId, activity));
    }

    /**
     * Removes at most the first matching reply card in each chunk. It uses the iterator so it can
     * remove an element during the loop. notifyPageEnd runs after every chunk, whether or not
     * anything was removed.
     */
    private void removeReplyCard(String replyId) {
        if (cardDataProvider == null || TextUtils.isEmpty(replyId)) {
            return;
        }
        List<CardChunk> chunkList = cardDataProvider.getCardChunks();
        for (CardChunk currentCardChunk : chunkList) {
            if (currentCardChunk == null || ListUtils.isEmpty(currentCardChunk.cards)) {
                continue;
            }
            List<CardBean> cardList = currentCardChunk.cards;
            Iterator<CardBean> itr = cardList.iterator();
            while (itr.hasNext()) {
                // Every card is assumed to be a BaseCardBean. Only reply cards are compared by id.
                BaseCardBean cardBean = (BaseCardBean) itr.next();
                if (cardBean instanceof UserReplyInfoCardBean) {
                    if (replyId.equals(((UserReplyInfoCardBean) cardBean).getReviewReply_().getId_())) {
                        itr.remove();
                        break;
                    }
                }
            }
            cardDataProvider.notifyPageEnd();
            // When this removal leaves no chunk holding cards, the fragment switches to its no-data state.
            if (cardList.size() == 0 && !hasAnyCards(chunkList)) {
                setContentVisibility(false);
            }
        }
    }

    /**
     * Returns true at the first non-null chunk that holds cards. An empty chunk list gives false.
     */
    private boolean hasAnyCards(List<CardChunk> chunkList) {
        for (CardChunk chunk : chunkList) {
            if (chunk != null && !ListUtils.isEmpty(chunk.cards)) {
                return true;
            }
        }
        return false;
    }
}
