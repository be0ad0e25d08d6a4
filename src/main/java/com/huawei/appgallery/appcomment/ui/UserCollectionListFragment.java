/*
 * Shows the user's collected comments as a paged card list and keeps it in step with comment
 * events from elsewhere in the app. Each page request carries the fixed favorite tab key plus the
 * maxId cursor that dispatchCompleted stores from the last good response. A local broadcast
 * receiver, registered in onCreateView and removed in onDestroyView, patches cards in place
 * through the CommentFragmentController, removes a card when a collection is cancelled, or sets
 * needRefresh so onResume reloads from page one. Card events route through onLoadResult to edit,
 * reply, popup-menu and verify-reply actions, and the menu's cancel item opens a confirm dialog
 * that sends a collect request.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.huawei.appgallery.appcomment.api.IUserCommentListFragmentProtocol;
import com.huawei.appgallery.appcomment.impl.bean.CollectCommentReqBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentTabGetReqBean;
import com.huawei.appgallery.appcomment.impl.bean.UserCommentInfoCardBean;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.appcomment.impl.control.CollectCommentCallBack;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.ui.usercomment.UserCommentInfoCard;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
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
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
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

@FragmentDefine(alias = "UserCollectionListFragment", protocol = IUserCommentListFragmentProtocol.class)
public class UserCollectionListFragment extends AppListFragment<AppListFragmentProtocol> {
    /**
     * Used both as the fragment uri and as the tab key in every page request.
     */
    private static String favoriteTabKey = "forum|user_detail_favorite_review";
    /**
     * Created in onCreateView just before the receiver is registered, so receiver callbacks see it
     * already set.
     */
    private CommentFragmentController userCommentPresenter;
    /**
     * Set by handleCancelCollect for a non-zero type and consumed once by the next onResume.
     */
    private boolean needRefresh = false;
    /**
     * Paging cursor: empty for the first page, replaced by getMaxId_ of each successful tab
     * response, and reset to empty when onResume reloads.
     */
    private String maxId = "";

    /**
     * Dispatches on the intent action, and each branch passes cardDataProvider so the presenter
     * edits the cards already loaded. Approved and Dissed take the same updateVoteState path and
     * differ only in the extra key they read.
     */
    private final BroadcastReceiver commentReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);

            if ("com.huawei.appmarket.service.broadcast.Approved".equals(safeIntent.getAction())) {
                try {
                    Serializable serializable = safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_APPROVED");
                    if (serializable != null && serializable instanceof ApprovedReplyInfo) {
                        userCommentPresenter.updateVoteState((ApprovedReplyInfo) serializable, cardDataProvider);
                    }
                } catch (Exception e) {
                    AppCommentType.INSTANCE.e("MyCommentListFragment", "ACTION_COMMENT_APPROVED error!!", e);
                }
            } else if ("com.huawei.appmarket.service.broadcast.CommentReplyAdded".equals(
                    safeIntent.getAction())) {
                try {
                    String commentId = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID");
                    String appId = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_APPID");
                    userCommentPresenter.increaseReplyCount(commentId, appId, cardDataProvider);
                } catch (Exception e) {
                    AppCommentType.INSTANCE.e("MyCommentListFragment", "ACTION_COMMENT_REPLY_ADDED error!!!",
                            e);
                }
            } else if ("com.huawei.appmarket.service.broadcast.CommentAdded".equals(safeIntent.getAction())) {
                String appId = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_APPID");
                String score = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_RATING");
                String content = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT");
                // Extras are passed on as read, so a missing extra arrives at the presenter as
                // null.
                userCommentPresenter.updateRatingAndComment(appId, score, content, cardDataProvider);
            } else if ("com.huawei.appmarket.service.broadcast.CommentCollect".equals(
                    safeIntent.getAction())) {
                handleCancelCollect(safeIntent);
            } else if ("com.huawei.appmarket.service.broadcast.Dissed".equals(safeIntent.getAction())) {
                try {
                    Serializable serializable = safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_DISSED");
                    if (serializable != null && serializable instanceof ApprovedReplyInfo) {
                        userCommentPresenter.updateVoteState((ApprovedReplyInfo) serializable, cardDataProvider);
                    }
                } catch (Exception e) {
                    AppCommentType.INSTANCE.e("MyCommentListFragment", "ACTION_COMMENT_DISS error!!", e);
                }
            }
        }

        // Type 0 removes the card at once; any other type reloads the list on resume.
        private void handleCancelCollect(SafeIntent intent) {
            // With these defaults, an intent without an ApprovedReplyInfo takes the type-0 path
            // with an empty id, which removeCommentCard then ignores.
            int commentType = 0;
            String commentId = "";
            Serializable s = intent.getSerializableExtra("ACTION_PARAM_COMMENT_CANCEL_COLLECT_TYPE_COMMENTID");
            if (s instanceof ApprovedReplyInfo) {
                ApprovedReplyInfo replyInfo = (ApprovedReplyInfo) s;
                commentId = replyInfo.getCommentId();
                // The dissCount of the reply info is read as the type value here.
                commentType = replyInfo.getDissCount();
            }
            if (commentType == 0) {
                removeCommentCard(commentId);
            } else {
                needRefresh = true;
            }
        }
    };

    /**
     * Removes at most one matching card per chunk and notifies the provider after scanning each
     * non-empty chunk. setDataReady(false) is called when a chunk is left empty. Example: a chunk
     * holding cards [A, B] with B matching becomes [A], gets notified, and data-ready is
     * unchanged.
     */
    private void removeCommentCard(String commentId) {
        if (cardDataProvider == null || TextUtils.isEmpty(commentId)) {
            return;
        }
        for (CardChunk container : cardDataProvider.getCardChunks()) {
            if (container == null || ListUtils.isEmpty(container.cards)) {
                continue;
            }
            List<CardBean> cardList = container.cards;
            Iterator<CardBean> iterator = cardList.iterator();
            while (iterator.hasNext()) {
                // Every card in a chunk must be a BaseCardBean, or this cast throws
                // ClassCastException.
                BaseCardBean card = (BaseCardBean) iterator.next();
                if (card instanceof UserCommentInfoCardBean
                        && commentId.equals(((UserCommentInfoCardBean) card).getCommentInfo_().getCommentId_())) {
                    iterator.remove();
                    // The loop stops at the first match, so a second card with the same id in the
                    // chunk stays.
                    break;
                }
            }

            cardDataProvider.notifyDataChanged();
            if (cardList.size() == 0) {
                setDataReady(false);
            }
        }
    }

    /**
     * Uses the app's current foreground activity rather than this fragment's for the network
     * check, the toast and the callback, and returns silently when there is none. The request and
     * its callback share the commentId and type 0.
     */
    private void collectComment(String commentId, String appId) {
        Activity activity = AbstractBaseActivity.getCurrentActivity();
        if (activity == null) {
            AppCommentType.INSTANCE.i("MyCommentListFragment", "current Activity is null");
            return;
        }
        if (!DeviceStateKit.isNetworkConnected(activity)) {
            ToastManager.show(activity.getString(AnalyticsEvents.no_network_toast), 0);
            return;
        }
        CollectCommentReqBean req = new CollectCommentReqBean(commentId, 0, appId);
        ServerAgent.invokeServer(req, new CollectCommentCallBack(commentId, 0, activity));
    }

    public static UserCollectionListFragment newInstance() {
        return new UserCollectionListFragment();
    }

    private void editCommentCard(BaseCardHolder holder) {
        // Network is checked before the card type, so an offline tap shows the toast whatever the
        // card is.
        if (!DeviceStateKit.isNetworkConnected(getActivity())) {
            ToastManager.show(getActivity().getString(AnalyticsEvents.no_network_toast),0);
            return;
        }
        CardBean card = holder.getCardBean();
        if ((card instanceof UserCommentInfoCardBean) && (holder instanceof UserCommentInfoCard)) {
            UserCommentInfoCardBean cardBean = (UserCommentInfoCardBean) card;
            UserCommentInfoCard commentInfoCard = (UserCommentInfoCard) holder;
            if (userCommentPresenter != null) {
                userCommentPresenter.checkLoginAndVote(cardBean, commentInfoCard, true);
            }
        }
    }

    /**
     * The dialog is shown before its button text and listener are set. Only confirm sends a
     * request; neutral and cancel leave the collection unchanged.
     */
    private void showCancelCollectDialog(final String commentId, final String appId) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String title = activity.getString(AnalyticsEvents.cancel_collect_positive_button);
        BaseAlertDialogEx dialog = BaseAlertDialogEx.create2(null,
                activity.getString(AnalyticsEvents.cancel_collect_message));
        dialog.showInActivity(activity);
        dialog.setButtonText(-1, title);
        dialog.setActionListener(new DialogActionListener() {
            @Override
            public void onNeutral() {

            }

            @Override
            public void onConfirm() {
                collectComment(commentId, appId);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * A null anchor view skips the menu. The cancel item's title is replaced from resources, and
     * the listener carries the ids so the dialog acts on the right comment.
     */
    private void showCommentMenu(View view, String commentId, String appId) {
        if (view == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        Menu menuItems = menu.getMenu();
        menu.getMenuInflater().inflate(ButtonResIds.collection_popup_menu, menuItems);
        menuItems.findItem(ResourceIds19.cancel_collect_item)
                .setTitle(getContext().getResources().getString(AnalyticsEvents.cancel_collect_menu_title));
        menu.setOnMenuItemClickListener(new CollectMenuListener(commentId, appId));
        menu.show();
    }


    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        // Always returns false after the base handling; the only added effect is advancing maxId.
        super.dispatchCompleted(taskFragment, resultPair);
        ResponseBean responseBean = resultPair.response;
        if (!(responseBean instanceof JGWTabDetailResponse)) {
            return false;
        }
        JGWTabDetailResponse response = (JGWTabDetailResponse) responseBean;
        // The cursor moves only when isResponseOk accepts the response, so a failed page keeps the
        // old maxId for the next request.
        if (isResponseOk(response.getResponseCode(), response.getRtnCode_())) {
            maxId = response.getMaxId_();
        }
        return false;
    }

    @Override
    public void prepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> requestList) {
        CommentTabGetReqBean req = new CommentTabGetReqBean(favoriteTabKey, maxId);
        // Each page pairs nextPageNum with the stored maxId; for a refresh, onResume resets them
        // to 1 and empty.
        req.setReqPageNum_(nextPageNum);
        requestList.add(req);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The page uri reuses the favorite tab key.
        uri = favoriteTabKey;
        eventKeyId = 102012;
        super.onCreate(bundle);
        style = 5;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.CommentAdded");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.Approved");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.Dissed");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.CommentCollect");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.CommentReplyAdded");

        // The presenter is created before registerReceiver, so no broadcast can reach the receiver
        // while it is still null.
        userCommentPresenter = new CommentFragmentController(getActivity());
        LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(getActivity());
        broadcastHelper.registerReceiver(commentReceiver, intentFilter);
        return view;
    }

    @Override
    protected void setupNoDataWarn(NodataWarnLayout nodataLayout) {
        if (nodataLayout != null) {
            nodataLayout.setWarnImage(DrawableRes2.no_data_warn_image);
            nodataLayout.setWarnTextOne(AnalyticsEvents.no_collection_warn_text);
            // 8 is View.GONE, so the warn button and the second warn text are both hidden.
            nodataLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, 8);
            nodataLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(getActivity());
        // This pairs with the registration in onCreateView, so each view lifetime holds exactly
        // one registration of the receiver.
        broadcastHelper.unregisterReceiver(commentReceiver);
    }

    @Override
    public void onLoadResult(int eventType, BaseCardHolder cardHolder) {
        if (cardHolder == null) {
            return;
        }

        // Events not handled here fall through to the default handling.
        if (eventType ==1002) {
            editCommentCard(cardHolder);
            return;
        } else if (eventType == 1003) {
            // Reply needs the network; offline shows a toast and returns without the default
            // handling.
            if (!DeviceStateKit.isNetworkConnected(getActivity())) {
                ToastManager.show(getActivity().getString(AnalyticsEvents.no_network_toast), 0);
                return;
            }
            CardBean card = cardHolder.getCardBean();
            if (card instanceof UserCommentInfoCardBean) {
                // If the bean is not a UserCommentInfoCardBean or the presenter is null, control
                // reaches super.onLoadResult below.
                if (userCommentPresenter != null) {
                    userCommentPresenter.onReplyClick(card);
                    return;
                }
            }
        } else if (eventType == 1005) {
            CardBean card = cardHolder.getCardBean();
            if (card instanceof UserCommentInfoCardBean) {
                // The holder is cast without its own instanceof check; here it must be a
                // UserCommentInfoCard whenever its bean is a UserCommentInfoCardBean.
                UserCommentInfoCard infoCard = (UserCommentInfoCard) cardHolder;
                UserCommentInfoCardBean cardBean = (UserCommentInfoCardBean) card;
                // getDetailId_ becomes the appId that the collect request later sends.
                showCommentMenu(infoCard.getPopMenuLayout(), cardBean.getCommentInfo_().getCommentId_(),
                        cardBean.getDetailId_());
                return;
            }
        } else if (eventType == 1008) {
            // The CardActionListener wraps the presenter and holder and serves as the checker for
            // verifyReply, so the result of the check goes to it rather than to this fragment.
            CardActionListener reputationController =
                    new CardActionListener(getContext(), userCommentPresenter, cardHolder);
            new CommentController(getActivity(), reputationController).verifyReply();
            return;
        }
        super.onLoadResult(eventType, cardHolder);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Resetting the page and cursor makes execute() fetch the first page afresh; clearing
            // the flag keeps later resumes from reloading again.
            nextPageNum = 1;
            maxId = "";
            execute();
            needRefresh = false;
        }
    }

    private class CollectMenuListener implements PopupMenu.OnMenuItemClickListener {
        String commentId;
        String appId;

        public CollectMenuListener(String commentId, String appId) {
            this.commentId = commentId;
            this.appId = appId;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            if (id == ResourceIds19.cancel_collect_item) {
                showCancelCollectDialog(commentId, appId);
            }
            // Returns false both after the cancel item and for any other item, so PopupMenu treats
            // the click as not consumed.
            return false;
        }
    }
}
