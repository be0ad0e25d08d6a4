/*
 * Shows one app's comments as a paged card list and keeps the loaded cards in step with local
 * broadcasts. onCreate reads the app id, style and CSS from the protocol request, onCreateView
 * registers the receiver, and onDestroyView unregisters it. prepareRequestParams builds each page
 * request from the shared filter fields, the maxId cursor and nextPageNum. dispatchCompleted
 * clears the list when a first page arrives, stores the next cursor and clears the requesting
 * flag. Broadcasts either patch matching CommentDetail objects in place or reset the filter fields
 * and run a fresh first-page request.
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
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.appcomment.api.AppCommentFragmentProtocol;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemCardBean;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemViewModel;
import com.huawei.appgallery.appcomment.card.commentordercard.CommentOrderFilterParams;
import com.huawei.appgallery.appcomment.impl.bean.GetCommentReqBean;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSSelector;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.CommentCardHelper;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.DimenRes3;
import com.tortetia.litegames.DrawableRes2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ToastManager;

import java.io.Serializable;
import java.util.List;

public class AppCommentFragment<T extends AppCommentFragmentProtocol> extends AppListFragment<T> {
    /**
     * Sort order sent with each request; refreshCommentList sets it to 0 for an empty tag and 3
     * otherwise.
     */
    private int sortType = 0;
    /**
     * Paging cursor for the next request. An empty value marks a first-page request, whose result
     * clears the loaded chunks; dispatchCompleted replaces it with the response's maxId when the
     * response passes isResponseOk.
     */
    private String maxId = "";
    private String tag = "";
    /**
     * True from execute until dispatchCompleted runs. While it is true, CommentAdded and
     * CommentOrderFilter broadcasts are dropped so they cannot change cards or filters
     * mid-request.
     */
    private boolean requesting = false;
    /**
     * True from onResume until onStop; applyCommentFilter does nothing while it is false.
     */
    private boolean active = true;
    private String versionName;
    private String css;
    private int filterType;
    private int stars;
    /**
     * Passed to createUri on every request, so it decides which uri the request and the fragment's
     * saved uri get.
     */
    private boolean uriFlag;
    private String appId;
    /**
     * Used twice: as the selector for styling the loading view in onInitHook, and as the detail id
     * given to the shared CommentItemViewModel.
     */
    private String cssSelector;
    private TaskFragment.ExecuteListener executeListener;
    private int source;
    private String tabId;
    /**
     * onInitHook applies the CSS only when this equals 1.
     */
    private int style;
    /**
     * Last outer response code seen by checkResponse.
     */
    private int responseCode;

    // Keeps the loaded comment cards in sync with changes made elsewhere in the app.
    private BroadcastReceiver commentReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            if ("com.huawei.appmarket.service.broadcast.CommentAdded".equals(safeIntent.getAction())) {
                String addedAppId = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_APPID");
                // An added comment is applied only when no request is running and its app id
                // equals this fragment's app id; an empty app id never matches.
                if (!AppCommentFragment.this.requesting && !TextUtils.isEmpty(AppCommentFragment.this.appId)
                        && AppCommentFragment.this.appId.equals(addedAppId)) {
                    String rating = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_RATING");
                    String content = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT");
                    String commentId = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID");
                    AppCommentFragment.this.updateCommentRating(rating, content, commentId);
                }
            } else {
                // Extra key for the shared Approved/Dissed path; both read an ApprovedReplyInfo
                // from it and pass it to updateApproveState.
                String actionKey;
                if ("com.huawei.appmarket.service.broadcast.Approved".equals(safeIntent.getAction())) {
                    actionKey = "ACTION_PARAM_COMMENT_APPROVED";
                } else {
                    if ("com.huawei.appmarket.service.broadcast.CommentCollect".equals(safeIntent.getAction())) {
                        // A missing extra gives null, which updateCollectState ignores.
                        ApprovedReplyInfo collectInfo = (ApprovedReplyInfo) safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_CANCEL_COLLECT_TYPE_COMMENTID");
                        AppCommentFragment.this.updateCollectState(collectInfo);
                        return;
                    }
                    if (!"com.huawei.appmarket.service.broadcast.Dissed".equals(safeIntent.getAction())) {
                        if ("com.huawei.appmarket.service.broadcast.CommentDeleted".equals(safeIntent.getAction())) {
                            String commentId = safeIntent.getStringExtra("ACTION_PARAM_COMMENT_DEL_TYPE_COMMENTID");
                            String commentCardId = safeIntent.getStringExtra("KEY_ACTION_DELETE_MY_COMMENT_CARD");
                            AppCommentFragment.this.removeCommentCard(commentCardId, commentId);
                            return;
                        }
                        if ("com.huawei.appmarket.service.broadcast.UpdateCommentList".equals(safeIntent.getAction())) {
                            String commentTag = safeIntent.getStringExtra("ACTION_PARAM_UPDATE_COMMENT_TAG");
                            AppCommentFragment.this.refreshCommentList(commentTag);
                            return;
                        }
                        if ("com.huawei.appmarket.service.broadcast.CommentOrderFilter".equals(safeIntent.getAction())) {
                            Serializable serializableExtra = safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_ORDER_FILTER");
                            // The instanceof test also rejects a missing (null) extra.
                            if (serializableExtra instanceof CommentOrderFilterParams) {
                                CommentOrderFilterParams commentOrderFilterParams = (CommentOrderFilterParams) serializableExtra;
                                if (AppCommentFragment.this.requesting) {
                                    return;
                                }
                                AppCommentFragment.this.applyCommentFilter(commentOrderFilterParams.getFilterStar(), commentOrderFilterParams.getFilterType(), commentOrderFilterParams.getSortType(), commentOrderFilterParams.getTag());
                                return;
                            }
                        }
                        // Any action not handled above is ignored.
                        return;
                    }
                    actionKey = "ACTION_PARAM_COMMENT_DISSED";
                }
                ApprovedReplyInfo approvedReplyInfo = (ApprovedReplyInfo) safeIntent.getSerializableExtra(actionKey);
                AppCommentFragment.this.updateApproveState(approvedReplyInfo);
            }
        }
    };

    /**
     * Does nothing when the card id is null or empty. Otherwise it looks up the card through the
     * data provider and calls notifyPageEnd so the list redraws.
     */
    private void removeCommentCard(String commentCardId, String commentId) {
        if (!TextUtils.isEmpty(commentCardId)) {
            this.cardDataProvider.findCard(commentCardId);
            this.cardDataProvider.notifyPageEnd();
        }
    }

    /**
     * Starts a fresh first-page query. It stores the new criteria, empties maxId and sets
     * nextPageNum back to 1, so the coming response clears the old cards in dispatchCompleted
     * instead of being appended. Ignored while the fragment is stopped.
     */
    private void applyCommentFilter(int filterType, int sortType, int stars, String tag) {
        if (this.active) {
            this.filterType = filterType;
            this.sortType = sortType;
            this.stars = stars;
            this.tag = tag;
            this.maxId = "";
            resetPageNum();
            execute();
        }
    }

    /**
     * Builds the request from the given criteria plus the current appId, maxId and tag. It also
     * copies the request's uri into the fragment, and onSaveInstanceState saves that value.
     */
    private GetCommentReqBean createRequest(int filterType, int sortType, int stars) {
        GetCommentReqBean getCommentReqBean = new GetCommentReqBean();
        getCommentReqBean.setAppId(this.appId);
        getCommentReqBean.setFilterType(filterType);
        getCommentReqBean.setSortType(sortType);
        getCommentReqBean.setStars(stars);
        getCommentReqBean.setMaxId_(this.maxId);
        getCommentReqBean.setTag(this.tag);
        getCommentReqBean.createUri(this.uriFlag);
        this.uri = getCommentReqBean.getUri_();
        return getCommentReqBean;
    }

    /**
     * Accepts only a JGWTabDetailResponse whose outer response code and return code are both 0.
     * For example, response code 0 with return code 5 calls handleErrorCode(5) and returns null,
     * and any other response type returns null without a call.
     */
    private JGWTabDetailResponse checkResponse(TaskFragment.ResultPair result) {
        ResponseBean response = result.response;
        if (!(response instanceof JGWTabDetailResponse)) {
            return null;
        }
        JGWTabDetailResponse jGWTabDetailResponse = (JGWTabDetailResponse) response;
        this.responseCode = jGWTabDetailResponse.getResponseCode();
        int code = this.responseCode;
        if (code != 0) {
            handleErrorCode(code);
            return null;
        }
        code = jGWTabDetailResponse.getRtnCode_();
        if (code != 0) {
            handleErrorCode(code);
            return null;
        }
        return jGWTabDetailResponse;
    }

    private void handleErrorCode(int responseCode) {
        // Passes the failing code with the tag string to AppCommentType.INSTANCE.d.
        AppCommentType.INSTANCE.d("AppCommentFragmentV2", "handleErrorCode " + responseCode);
    }

    /**
     * When CommentCardHelper says a tip belongs in this list, the result is rewritten to include
     * the comment layout. The chunks are cleared and the rewritten result goes through the base
     * dispatch again, so the list is rebuilt with the tip rather than holding the cards twice.
     */
    private void handleCommentTip(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        if (CommentCardHelper.getInstance().shouldShowCommentTip(getActivity(), this.cardDataProvider, this.tag)) {
            resultPair = CommentCardHelper.getInstance().addCommentLayout(resultPair);
            this.cardDataProvider.clearChunks();
            super.dispatchCompleted(taskFragment, resultPair);
        }
    }

    private void resetPageNum() {
        // prepareRequestParams sends this as the page number, so the next request asks for page 1.
        nextPageNum = 1;
    }

    private void resetRequesting() {
        this.requesting = false;
    }

    /**
     * Scans every chunk. The break leaves only the inner loop, so at most one matching card per
     * chunk is updated, but matches in several chunks are each updated. notifyPageEnd runs once
     * after the scan, even when nothing matched.
     */
    private void updateApproveState(ApprovedReplyInfo approvedReplyInfo) {
        if (this.cardDataProvider != null && approvedReplyInfo != null && !TextUtils.isEmpty(approvedReplyInfo.getCommentId())) {
            String commentId = approvedReplyInfo.getCommentId();
            for (CardChunk cardChunk : this.cardDataProvider.getCardChunks()) {
                if (cardChunk != null && cardChunk.cards.size() > 0) {
                    for (BaseCardBean cardBean : (List<BaseCardBean>) (List) cardChunk.cards) {
                        if (cardBean instanceof CommentItemCardBean) {
                            CommentDetail commentDetail = ((CommentItemCardBean) cardBean).getCommentDetail();
                            if (commentDetail != null && commentId.equals(commentDetail.getCommentId())) {
                                applyApproveState(commentDetail, approvedReplyInfo);
                                break;
                            }
                        }
                    }
                }
            }
            this.cardDataProvider.notifyPageEnd();
        }
    }

    /**
     * Sets the liked flag from the info's result state and the dissed flag from its approve count.
     * Each counter moves only when its flag changes. For example, liked 0 with 10 approvals and
     * result state 1 gives liked 1 and 11 approvals; result state 0 from liked 1 gives 9. The diss
     * counter follows the same rule.
     */
    private void applyApproveState(@NonNull CommentDetail commentDetail, @NonNull ApprovedReplyInfo approvedReplyInfo) {
        int liked = commentDetail.getLiked();
        int dissed = commentDetail.getDissed();
        int approveCounts = commentDetail.getApproveCounts();
        int dissCounts = commentDetail.getDissCounts();
        commentDetail.setLiked(approvedReplyInfo.getResultState());
        commentDetail.setDissed(approvedReplyInfo.getApproveCount());
        if (approvedReplyInfo.getResultState() != liked) {
            if (approvedReplyInfo.getResultState() == 1) {
                approveCounts++;
            } else {
                approveCounts--;
            }
        }
        commentDetail.setApproveCounts(approveCounts);
        if (approvedReplyInfo.getApproveCount() != dissed) {
            if (approvedReplyInfo.getApproveCount() == 1) {
                dissCounts++;
            } else {
                dissCounts--;
            }
        }
        commentDetail.setDissCounts(dissCounts);
    }

    /**
     * Same scan as updateApproveState. The matching comment's collected flag is set from the
     * info's diss count, and the list is notified once.
     */
    private void updateCollectState(ApprovedReplyInfo approvedReplyInfo) {
        if (this.cardDataProvider != null && approvedReplyInfo != null && !TextUtils.isEmpty(approvedReplyInfo.getCommentId())) {
            for (CardChunk cardChunk : this.cardDataProvider.getCardChunks()) {
                if (cardChunk != null && cardChunk.cards.size() > 0) {
                    for (BaseCardBean cardBean : (List<BaseCardBean>) (List) cardChunk.cards) {
                        if (cardBean instanceof CommentItemCardBean) {
                            CommentDetail commentDetail = ((CommentItemCardBean) cardBean).getCommentDetail();
                            if (commentDetail != null && approvedReplyInfo.getCommentId().equals(commentDetail.getCommentId())) {
                                commentDetail.setCollected(approvedReplyInfo.getDissCount());
                                break;
                            }
                        }
                    }
                }
            }
            this.cardDataProvider.notifyPageEnd();
        }
    }

    /**
     * Offline, this shows a toast and stops without touching the list. A null tag counts as empty,
     * and a tag equal to the current one does nothing. Otherwise stars and filter type are reset
     * to 0; for example tag "hot" replacing "" calls applyCommentFilter(0, 3, 0, "hot").
     */
    private void refreshCommentList(String commentTag) {
        Context context = getContext();
        if (context != null && !NetworkUtil.hasActiveNetwork(context)) {
            ToastManager.show(context.getString(AnalyticsEvents.no_network_toast), 0);
            return;
        }
        if (commentTag == null) {
            commentTag = "";
        }
        if (!commentTag.equals(this.tag)) {
            applyCommentFilter(0, "".equals(commentTag) ? 0 : 3, 0, commentTag);
        }
    }

    /**
     * Writes the new text and rating into every matching comment found by the chunk scan, then
     * notifies the list once. An empty comment id skips the scan.
     */
    private void updateCommentRating(String rating, String content, String commentId) {
        if (this.cardDataProvider != null && !TextUtils.isEmpty(commentId)) {
            for (CardChunk cardChunk : this.cardDataProvider.getCardChunks()) {
                if (cardChunk != null && cardChunk.cards.size() > 0) {
                    for (BaseCardBean cardBean : (List<BaseCardBean>) (List) cardChunk.cards) {
                        if (cardBean instanceof CommentItemCardBean) {
                            CommentDetail commentDetail = ((CommentItemCardBean) cardBean).getCommentDetail();
                            if (commentDetail != null && commentId.equals(commentDetail.getCommentId())) {
                                commentDetail.setCommentInfo(content);
                                commentDetail.setRating(rating);
                                break;
                            }
                        }
                    }
                }
            }
            this.cardDataProvider.notifyPageEnd();
        }
    }

    @Override
    protected void execute() {
        // The flag is raised after the base execute returns, and dispatchCompleted lowers it
        // again.
        super.execute();
        this.requesting = true;
    }

    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment, TaskFragment.ResultPair resultPair) {
        RequestBean request = resultPair.request;
        // A request without maxId loads the first page, so the old cards are dropped.
        if (request instanceof GetCommentReqBean && "".equals(((GetCommentReqBean) request).getMaxId_())) {
            CardDataProvider cardDataProvider = this.cardDataProvider;
            if (cardDataProvider != null) {
                cardDataProvider.clearChunks();
            }
        }
        boolean dispatchCompleted = super.dispatchCompleted(taskFragment, resultPair);
        handleCommentTip(taskFragment, resultPair);
        resetRequesting();
        JGWTabDetailResponse response = checkResponse(resultPair);
        if (response == null) {
            return false;
        }
        // The cursor moves only for a response that isResponseOk accepts.
        if (isResponseOk(response.getResponseCode(), response.getRtnCode_())) {
            this.maxId = response.getMaxId_();
        }
        return dispatchCompleted;
    }

    @Override
    protected void onInitHook() {
        // Styling needs style 1, CSS text, a selector and a built root view. If the sheet fails to
        // parse or no rule matches the selector, the loading view keeps its default look.
        if (!(this.loadingController == null || this.style != 1 || this.css == null || this.cssSelector == null
                || ((DefaultLoadingController) this.loadingController).getRootView() == null)) {
            CSSSelector cSSSelector = new CSSSelector(this.cssSelector);
            CSSStyleSheet styleSheet = CSSStyleSheet.parse(this.css);
            if (styleSheet != null) {
                CSSRule rule = cSSSelector.getRule(styleSheet.getRootRule());
                if (rule != null) {
                    CSSView.wrap(((DefaultLoadingController) this.loadingController).getRootView(), rule).render();
                }
            }
        }
    }

    @Override
    public void prepareRequestParams(TaskFragment taskFragment, List<BaseRequestBean> list) {
        GetCommentReqBean request = createRequest(this.filterType, this.sortType, this.stars);
        request.setServiceType_(AppInfoUtils.getActivityType(getActivity()));
        request.setReqPageNum_(nextPageNum);
        list.add(request);
    }

    @Override
    public void onAttach(Activity activity) {
        // An activity that implements ExecuteListener is kept in executeListener before
        // setExecuteListener(null) runs.
        super.onAttach(activity);
        if (activity instanceof TaskFragment.ExecuteListener) {
            this.executeListener = (TaskFragment.ExecuteListener) activity;
        }
        setExecuteListener(null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The protocol fields are filled before super.onCreate. A tab_uri saved by
        // onSaveInstanceState takes the place of uri when the fragment is recreated.
        AppListFragmentProtocol protocol = (AppCommentFragmentProtocol) getProtocol();
        if (protocol != null && protocol.getRequest() != null && (protocol.getRequest() instanceof AppCommentFragmentProtocol.Request)) {
            AppCommentFragmentProtocol.Request request = (AppCommentFragmentProtocol.Request) protocol.getRequest();
            this.versionName = request.getVersionName();
            this.appId = request.getAppid();
            this.uriFlag = request.isGetCommentTab();
            this.css = request.getCss();
            this.cssSelector = request.getCssSelector();
            this.style = request.getStyle();
            this.source = request.getSource();
            this.tabId = request.getTabId();
        }
        if (bundle != null) {
            this.uri = bundle.getString("tab_uri");
        }
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The receiver is registered here and unregistered in onDestroyView, so each view lifetime
        // holds one registration. The view model is scoped to the activity, so every comment card
        // there shares this version name, parsed style sheet and detail id.
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter("com.huawei.appmarket.service.broadcast.CommentAdded");
            intentFilter.addAction("com.huawei.appmarket.service.broadcast.Approved");
            intentFilter.addAction("com.huawei.appmarket.service.broadcast.CommentCollect");
            intentFilter.addAction("com.huawei.appmarket.service.broadcast.Dissed");
            intentFilter.addAction("com.huawei.appmarket.service.broadcast.CommentDeleted");
            intentFilter.addAction("com.huawei.appmarket.service.broadcast.UpdateCommentList");
            intentFilter.addAction("com.huawei.appmarket.service.broadcast.CommentOrderFilter");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.commentReceiver, intentFilter);
            CommentItemViewModel commentItemViewModel = new ViewModelProvider(getActivity()).get(CommentItemViewModel.class);
            commentItemViewModel.setVersionName(this.versionName);
            commentItemViewModel.setStyleSheet(CSSStyleSheet.parse(this.css));
            commentItemViewModel.setDetailId(this.cssSelector);
        }
        // The loading controller is created and bound before the base view is built.
        this.loadingController = new DefaultLoadingController();
        View loadingView = this.loadingController.createView(LayoutInflater.from(getContext()));
        ((DefaultLoadingController) this.loadingController).bindViews(loadingView);
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (!(view == null || getContext() == null)) {
            // Only the bottom padding changes; it is set to the list_padding_bottom dimension and
            // the other three sides keep their values.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), (int) getContext().getResources().getDimension(DimenRes3.list_padding_bottom));
        }
        PullUpListView pullUpListView = this.listView;
        if (pullUpListView != null) {
            // Adds a PullUpScrollListener bound to this list view when the base class has created
            // one.
            pullUpListView.addOnScrollListener(new PullUpScrollListener(pullUpListView));
        }
        return view;
    }

    @Override
    protected void setupNoDataWarn(NodataWarnLayout nodataWarnLayout) {
        if (nodataWarnLayout != null) {
            nodataWarnLayout.setWarnImage(DrawableRes2.no_comment_image);
            nodataWarnLayout.setWarnTextOne(AnalyticsEvents.no_comment_text);
            nodataWarnLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, 8);
            nodataWarnLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, 8);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Mirrors the registration in onCreateView; it is skipped when no activity is
            // attached.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.commentReceiver);
        }
    }

    @Override
    protected void resetForPage(BaseDetailRequest baseDetailRequest) {
    }

    @Override
    public void onResume() {
        super.onResume();
        this.active = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // Saves the uri last set by createRequest or restored in onCreate.
        bundle.putString("tab_uri", this.uri);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this, filter broadcasts and tag refreshes no longer start requests until onResume
        // sets the flag again.
        this.active = false;
    }
}
