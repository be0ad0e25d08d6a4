/*
 * Lists one account's comments on apps and keeps the loaded cards in step with comment events
 * broadcast inside the app. onCreate picks the account id and builds the request key held in uri.
 * prepareRequestParams pages through that key with the maxId cursor that dispatchCompleted saves.
 * onCreateView creates the CommentFragmentController and registers a local receiver that applies
 * votes, reply counts, new ratings and deletions to the cards. Card events reach onLoadResult,
 * which opens the comment dialog, votes, starts a reply, shows a share and delete popup, or hands
 * the event to the base class.
 */
package com.huawei.appgallery.appcomment.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.huawei.appgallery.appcomment.api.IUserCommentListFragmentProtocol;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentTabGetReqBean;
import com.huawei.appgallery.appcomment.impl.bean.DeleteCommentReqBean;
import com.huawei.appgallery.appcomment.impl.bean.UserCommentInfoCardBean;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.appcomment.impl.control.CommentController;
import com.huawei.appgallery.appcomment.impl.control.CommentitemViewControl;
import com.huawei.appgallery.appcomment.impl.control.DeleteCommentCallBack;
import com.huawei.appgallery.appcomment.ui.usercomment.UserCommentInfoCard;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.BaseCardHolder;
import com.tortetia.litegames.ButtonResIds;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.HostEnvironment;
import com.tortetia.litegames.ListUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.PackageListService;
import com.tortetia.litegames.ResourceIds19;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.ToastManager;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * 个人的评论信息列表
 */
@FragmentDefine(alias = "MyCommentListFragment", protocol = IUserCommentListFragmentProtocol.class)
public class MyCommentListFragment extends AppListFragment<AppListFragmentProtocol> {

    /**
     * Start of the request key; updateRequestKey appends the account id to it.
     */
    private static String requestKeyPrefix = "forum|user_detail_review_comment";

    // comment ctr
    private CommentFragmentController commentControl;

    // 加载更多标志，获取用户下一页评论数据时使用
    private String maxId = "";

    /**
     * Each action maps to one update of the loaded cards. Approved and Dissed carry an
     * ApprovedReplyInfo under different extra keys but reach the same updateVoteState call. Those
     * two and the reply-added branch log and swallow any exception, while the comment-added and
     * comment-deleted branches have no try block.
     */
    private final BroadcastReceiver commentActionReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            if ("com.huawei.appmarket.service.broadcast.Approved".equals(safeIntent.getAction())) {
                try {
                    Serializable serializable =
                            safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_APPROVED");
                    if (serializable != null && serializable instanceof ApprovedReplyInfo) {
                        ApprovedReplyInfo approvedInfo = (ApprovedReplyInfo) serializable;
                        commentControl.updateVoteState(approvedInfo, cardDataProvider);
                    }
                } catch (Exception e) {
                    AppCommentType.INSTANCE.e("MyCommentListFragment", "ACTION_COMMENT_APPROVED error!!", e);
                }
            } else if ("com.huawei.appmarket.service.broadcast.Dissed".equals(safeIntent.getAction())) {
                try {
                    Serializable serializable =
                            safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_DISSED");
                    if (serializable != null && serializable instanceof ApprovedReplyInfo) {
                        ApprovedReplyInfo approvedInfo = (ApprovedReplyInfo) serializable;
                        commentControl.updateVoteState(approvedInfo, cardDataProvider);
                    }
                } catch (Exception e) {
                    AppCommentType.INSTANCE.e("MyCommentListFragment", "ACTION_COMMENT_DISS error!!", e);
                }
            } else if ("com.huawei.appmarket.service.broadcast.CommentReplyAdded".equals(safeIntent.getAction())) {
                try {
                    String commentId = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID");
                    String appId = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_APPID");
                    // Raises the reply count on the card matching both the comment id and the app
                    // id from the broadcast.
                    commentControl.increaseReplyCount(commentId, appId, cardDataProvider);
                } catch (Exception e) {
                    AppCommentType.INSTANCE.e("MyCommentListFragment", "ACTION_COMMENT_REPLY_ADDED error!!!", e);
                }
            } else if ("com.huawei.appmarket.service.broadcast.CommentAdded".equals(safeIntent.getAction())) {
                String appId = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_APPID");
                String rating = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_RATING");
                String content = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT");
                // Rating and content arrive as strings and are applied to the card of the given
                // app.
                commentControl.updateRatingAndComment(appId, rating, content, cardDataProvider);
            } else if ("com.huawei.appmarket.service.broadcast.CommentDeleted".equals(safeIntent.getAction())) {
                String commentId = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_DEL_TYPE_COMMENTID");
                AppCommentType.INSTANCE.d("MyCommentListFragment", "delete Comment: commentId=" + commentId);
                removeCommentCard(commentId);
            }
        }
    };

    /**
     * Does nothing without a provider or with an empty id. For each non-empty chunk it removes the
     * first UserCommentInfoCardBean whose comment id matches, using the iterator so the list can
     * shrink during the walk. It then notifies the provider whether or not a card was removed. A
     * one-card chunk that loses its match drops to size 0 and triggers refresh; a three-card chunk
     * drops to two and is only redrawn.
     */
    private void removeCommentCard(String commentId){
        if(cardDataProvider==null){
            return;
        }
        if(!TextUtils.isEmpty(commentId)){
            List<CardChunk> providerCardChunks = cardDataProvider.getCardChunks();
            for(CardChunk cardChunk : providerCardChunks){
                if(cardChunk==null || ListUtils.isEmpty(cardChunk.cards)){
                    continue;
                }
                List<CardBean> items = cardChunk.cards;
                Iterator<CardBean> iterator = items.iterator();
                while(iterator.hasNext()){
                    CardBean cardBean = iterator.next();
                    if(cardBean instanceof UserCommentInfoCardBean){
                        String id = ((UserCommentInfoCardBean)cardBean).getCommentInfo_().getCommentId_();
                        if(commentId.equals(id)){
                            iterator.remove();
                            // The break leaves only this chunk's loop, so later chunks are still
                            // scanned.
                            break;
                        }
                    }
                }
                cardDataProvider.notifyPageEnd();
                if(items.size() ==0){
                    //刷新一下
                    refresh();
                }
            }

        }
    }

    /**
     * 删除评论
     *
     * @param id
     */
    private void deleteComment(String id, String versionCode, String appId, String detailId) {
        // Uses the foreground activity from AbstractBaseActivity rather than this fragment's, and
        // stops with a log line when there is none.
        Activity activity = AbstractBaseActivity.getCurrentActivity();
        if (activity == null) {
            AppCommentType.INSTANCE.i("MyCommentListFragment", "current Activity is null");
            return;
        }

        // Without a network the user gets a toast and no request is sent.
        if (!DeviceStateKit.isNetworkConnected(activity)) {
            ToastManager.show(activity.getString(AnalyticsEvents.no_network_toast), 0);
            return;
        }
        DeleteCommentReqBean reqBean = new DeleteCommentReqBean(id, detailId);
        reqBean.setServiceType_(AppInfoUtils.getActivityType(activity));
        // The server result goes to DeleteCommentCallBack, which is given the comment id, version
        // code, app id and activity.
        ServerAgent.invokeServer(reqBean, new DeleteCommentCallBack(id, versionCode, appId, activity, -1));
    }

    /**
     * 弹出popmenu
     *
     * @param cardHolder
     * @return
     */
    private boolean showMenuForCard(BaseCardHolder cardHolder) {
        // Returns true only for a UserCommentInfoCardBean with comment info, after the menu is
        // shown. Any other card returns false, so the caller passes the event on.
        CardBean cardBean = cardHolder.getCardBean();
        if (cardBean instanceof UserCommentInfoCardBean) {
            UserCommentInfoCard card = (UserCommentInfoCard) cardHolder;
            UserCommentInfoCardBean bean = (UserCommentInfoCardBean) cardBean;
            PackageInfo pkgInfo = null;
            // Installed package info is looked up only when the bean names a package; an installed
            // app's versionCode and versionName take precedence over the bean's values.
            if (!TextUtils.isEmpty(bean.getPackage_())) {
                pkgInfo = InterfaceBusManager.callMethod(PackageListService.class).getInstalledInfo(bean.getPackage_());
            }

            String versionCode;
            String versionName = null;
            if (pkgInfo != null) {
                versionCode = String.valueOf(pkgInfo.versionCode);
                versionName = pkgInfo.versionName;
            } else {
                versionCode = bean.getVersionCode_();
            }
            // When no installed version name was found, the comment's own version name is used
            // instead.
            if (versionName == null && bean.getCommentInfo_() != null) {
                versionName = bean.getCommentInfo_().getVersionName_();
            }
            // Everything below reads the comment info, so a card without it shows no menu and
            // returns false.
            if (bean.getCommentInfo_() == null) {
                return false;
            }

            // The card data is copied into a MyCommentCardBean so the share and delete handlers
            // get the ids, version, rating and audit state in one object.
            CommentCardBean.MyCommentCardBean commentBean =
                    new CommentCardBean.MyCommentCardBean();
            commentBean.setIcon_(bean.getIcon_());
            commentBean.setPackageName(bean.getPackage_());
            commentBean.setAppId(bean.getAppid_());
            commentBean.setAppName(bean.getAppName_());
            commentBean.setCommentInfo(bean.getCommentInfo_().getCommentInfo_());
            commentBean.setId_(bean.getCommentInfo_().getCommentId_());
            commentBean.setRating(bean.getCommentInfo_().getRating_());
            commentBean.setVersionCode(versionCode);
            commentBean.setVersionName(versionName);
            commentBean.setAuditState(bean.getCommentInfo_().getStatus_());
            commentBean.setAppType(bean.getCommentInfo_().getAppType());
            commentBean.setDetailId_(bean.getDetailId_());

            showPopupMenu(card.getPopMenuLayout(), commentBean);
            return true;
        }
        return false;
    }

    /**
     * Account whose comments are listed; filled in onCreate and appended to the request key.
     */
    protected String accountId = "";

    /**
     * Gives access to the IUserCommentListFragmentProtocol the fragment was opened with, used in
     * onCreate to fall back to its user id.
     */
    private FragmentSupportModuleDelegate protocolDelegate =
            FragmentSupportModuleDelegate.create(this);

    /**
     * Most recent popup shown; replaced on each showPopupMenu call.
     */
    private PopupMenu popupMenu = null;

    /**
     * Ties the menu actions to the comment the menu was opened for. Delete first asks for
     * confirmation, and share hands the bean to CommentitemViewControl. onMenuItemClick returns
     * false for every item.
     */
    private class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        CommentCardBean.MyCommentCardBean commentBean;

        public MenuItemClickListener(CommentCardBean.MyCommentCardBean commentBean) {
            this.commentBean = commentBean;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == ResourceIds19.delete_comment_item) {
                confirmDelete(this.commentBean);
            } else if (item.getItemId() == ResourceIds19.share_comment_item) {
                CommentitemViewControl control = new CommentitemViewControl(getContext());
                control.shareComment(this.commentBean, getActivity());
            }
            return false;
        }
    }

    /**
     * Stores the account id under the same argument key onCreate reads; a null or empty id makes
     * onCreate fall back to the protocol's user id.
     */
    public static MyCommentListFragment newInstance2(String accountId) {
        MyCommentListFragment fragment = new MyCommentListFragment();
        Bundle args = new Bundle();
        args.putString("app_comments_list_request_accountid", accountId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 请求更新request key
     */
    private void updateRequestKey() {
        // Example: accountId "a1" gives "forum|user_detail_review_comment|a1", while a null or
        // empty id leaves the prefix alone. The result is stored in uri, which
        // prepareRequestParams sends.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(requestKeyPrefix);
        if (!TextUtils.isEmpty(accountId)) {
            stringBuilder.append("|").append(accountId);
        }
        uri = stringBuilder.toString();
    }

    /**
     * 显示评论item的popupmenu
     *
     * @param mView popupmenu显示位置的view
     * @param bean  展示评论数据的实体数据
     */
    private void showPopupMenu(View mView, CommentCardBean.MyCommentCardBean bean) {
        // A null anchor shows nothing; the anchor is the card's popup menu layout.
        if (mView == null) {
            return;
        }

        // show popup menu
        popupMenu = new PopupMenu(mView.getContext(), mView);
        Menu menu = popupMenu.getMenu();
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(ButtonResIds.comment_popup_menu, popupMenu.getMenu());
        MenuItem shareItem = menu.findItem(ResourceIds19.share_comment_item);

        // share requires app type 3, or app installed and audit state not 3
        shareItem.setVisible(bean.getAppType() == 3 ||
                (CommentUtil.isAppInstalled(mView.getContext(), bean.getPackageName()) && 3 != bean.getAuditState()));

        // The listener keeps this bean, so the chosen action applies to the comment the menu was
        // opened on.
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(bean));
        popupMenu.show();
    }

    /**
     * 二次确认对话框
     *
     * @param commentBean : 相应的评论信息实体
     */
    private void confirmDelete(final CommentCardBean.MyCommentCardBean commentBean) {
        // getActivity is null when the fragment is not attached, and then no dialog is shown.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String positive = activity.getString(AnalyticsEvents.delete_button_text);
        BaseAlertDialogEx dialog =
                BaseAlertDialogEx.create2(null, activity.getString(AnalyticsEvents.delete_comment_confirm_message));

        // The dialog is shown before its positive button text and listener are set. Only onConfirm
        // acts; cancel and neutral do nothing here.
        dialog.showInActivity(activity);
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, positive);
        dialog.setActionListener(new DialogActionListener() {

            @Override
            public void onConfirm() {
                // Passes the comment id, version code, app id and detail id copied in
                // showMenuForCard.
                deleteComment(commentBean.getId_(), commentBean.getVersionCode(),
                        commentBean.getAppId(), commentBean.getDetailId_());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onNeutral() {

            }
        });
    }

    @Override
    public boolean dispatchCompleted(TaskFragment task, TaskFragment.ResultPair result) {
        // super runs first for every result. After it, only a JGWTabDetailResponse is read, and
        // the method returns false in all cases.
        super.dispatchCompleted(task, result);

        if (!(result.response instanceof JGWTabDetailResponse)) {
            return false;
        }

        JGWTabDetailResponse response = (JGWTabDetailResponse) result.response;
        // maxId moves only on a good response, so after a failure the next request reuses the
        // previous cursor.
        if (isResponseOk(response.getResponseCode(), response.getRtnCode_())) {
            maxId = response.getMaxId_();
        }

        return false;
    }

    @Override
    public void prepareRequestParams(TaskFragment task, List<BaseRequestBean> reqs) {
        // uri holds the key built by updateRequestKey, and maxId with nextPageNum selects the
        // page.
        BaseDetailRequest reqBean = new CommentTabGetReqBean(uri, maxId);
        reqBean.setReqPageNum_(nextPageNum);
        reqs.add(reqBean);
    }

    /**
     * fragment初始化需要的参数
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        eventKeyId = 102011;
        Bundle args = getArguments();
        // The account id comes from the arguments first; the protocol's user id is used only when
        // that is null or empty.
        accountId = null == args ? null : args.getString("app_comments_list_request_accountid");
        IUserCommentListFragmentProtocol protocol =
                (IUserCommentListFragmentProtocol) protocolDelegate.getProtocol();
        if (null != protocol) {
            if (TextUtils.isEmpty(accountId)) {
                accountId = protocol.getUserId();
            }
        }
        // The key is built before super.onCreate, so uri already holds it when the base class's
        // onCreate runs.
        updateRequestKey();
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it replaces any list style assigned there.
        style = 5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.Approved");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.Dissed");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.CommentReplyAdded");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.CommentAdded");
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.CommentDeleted");

        // The controller is created before the receiver is registered, so its handlers have a
        // controller by the time any broadcast can arrive.
        commentControl = new CommentFragmentController(getActivity());
        // Unregistering first keeps a recreated view from registering the same receiver twice,
        // which would make it handle each broadcast twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(commentActionReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                commentActionReceiver, intentFilter);
        return view;
    }

    @Override
    protected void setupNoDataWarn(NodataWarnLayout requestLayout) {
        // An empty list shows the no-comment image and text, with the warning button and second
        // text hidden.
        if (requestLayout != null) {
            requestLayout.setWarnImage(DrawableRes2.no_comment_image);
            requestLayout.setWarnTextOne(AnalyticsEvents.no_comment_text);
            requestLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, View.GONE);
            requestLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(commentActionReceiver);
    }

    @Override
    public void onLoadResult(int eventType, BaseCardHolder cardHolder) {

        if (null == cardHolder) {
            return;
        }

        // Handled events return early. Event 1003 with another card type, 1004 when no menu is
        // shown, and any other event type fall through to super.onLoadResult.
        if (eventType == 1001) {
            // 点击评论
            commentControl.showCommentDialog(cardHolder);
            return;
        } else if (eventType == 1002) {//approved
            String url = HostEnvironment.getAppTag();
            String account_v1 = UserSession.getInstance().getUserId();
            int RequestId = AnalyticsEvents.comment_vote_event;
            // Logged before the network check, so offline taps are counted too. For example, user
            // id u1 and app tag t give "02|u1|t".
            String Request = "02" + "|" + account_v1 + "|" + url;
            AnalyticsApi.logEventWithContext(getActivity(), getActivity().getString(RequestId),
                    Request);

            if (!DeviceStateKit.isNetworkConnected(getActivity())) {
                ToastManager.show(getActivity().getString(AnalyticsEvents.no_network_toast), 0);
                return;
            }
            //Login&vote
            CardBean cardBean = cardHolder.getCardBean();
            // Voting needs both the bean type and the holder type to match; checkLoginAndVote gets
            // true for this event.
            if (cardBean instanceof UserCommentInfoCardBean && cardHolder instanceof UserCommentInfoCard) {
                UserCommentInfoCardBean bean = (UserCommentInfoCardBean) cardBean;
                UserCommentInfoCard card = (UserCommentInfoCard) cardHolder;
                commentControl.checkLoginAndVote(bean, card, true);
            }
            return;
        } else if (eventType == 1003) {//dissed
            String url = HostEnvironment.getAppTag();
            String account_v1 = UserSession.getInstance().getUserId();
            int RequestId = AnalyticsEvents.comment_vote_event;
            // Uses the same event id as event 1002, told apart by the leading "03".
            String Request = "03" + "|" + account_v1 + "|" + url;
            AnalyticsApi.logEventWithContext(getActivity(), getActivity().getString(RequestId),
                    Request);

            if (!DeviceStateKit.isNetworkConnected(getActivity())) {
                ToastManager.show(getActivity().getString(AnalyticsEvents.no_network_toast), 0);
                return;
            }
            //Login&vote
            CardBean cardBean = cardHolder.getCardBean();
            if (cardBean instanceof UserCommentInfoCardBean) {
                // For this event the card goes to onReplyClick instead of a vote call.
                commentControl.onReplyClick(cardBean);
                return;
            }
        } else if (eventType == 1004) {
            //显示poppuMenu
            if (showMenuForCard(cardHolder)) {
                return;
            }
        } else if (eventType == 1008) {
            // A new CommentController is built per event, wired to this card through
            // CardActionListener, and verifyReply starts its check.
            CommentController controller = new CommentController(getActivity(), new CardActionListener(getContext(), commentControl, cardHolder));
            controller.verifyReply();
            return;
        }
        super.onLoadResult(eventType, cardHolder);
    }
}
