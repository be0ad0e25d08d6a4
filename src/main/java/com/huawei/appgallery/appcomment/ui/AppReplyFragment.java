/*
 * Loads the replies to one comment, page by page, into a card list and reports each outcome to a
 * ReplyStateListener. prepareRequestParams builds a GetReplyReqBean from commentId, replyId,
 * replyFilter, maxId, accessMode and the page number. dispatchCompleted drops old cards when a
 * first-page response arrives, stores the next maxId and notifies the listener. Local broadcasts
 * reset maxId and reload after a reply is added, the filter changes or a reply is deleted. They
 * also patch like counts in place. maxId, loading and accessMode are shared between the request
 * builder, the response handler and the receiver.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.utils.AppReplyFragmentUtil;
import com.huawei.appgallery.appcomment.card.commentreplyitemcard.CommentReplyItemBean;
import com.huawei.appgallery.appcomment.impl.bean.GetReplyReqBean;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.foundation.ui.framework.widget.NodataWarnLayout;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.AppInfoUtils;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.LayoutRes2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.ResourceIds19;

import java.util.List;

public class AppReplyFragment extends AppListFragment<AppListFragmentProtocol> {

    private String appId;

    private String commentId;

    private String userName;

    private int position = -1;

    /**
     * Value from the ReplyFilter broadcast, passed into the request URI. It starts at 0.
     */
    private int replyFilter = 0;

    /**
     * Paging cursor sent with each request. "" asks for the first page, and a successful response
     * replaces it with the server's next cursor.
     */
    private String maxId = "";

    private Object dataLock = new Object();

    /**
     * Sent with each request. It is set to 1 when a reply-added broadcast triggers a reload.
     */
    private int accessMode = 0;

    /**
     * True from execute until dispatchCompleted calls stopLoading. While it is set, a reply-added
     * broadcast does not start a second load.
     */
    private boolean loading = false;

    /**
     * True until a response passes the return-code check. Because of this, only that response is
     * checked for reply items.
     */
    private boolean needPagenum = true;

    private boolean evenReplyItem = false;

    private String replyId;

    private boolean fromComment;

    private ReplyStateListener replyListener;

    private ViewGroup contentContainer;

    /**
     * Reloads the list. The receiver has already reset maxId, so the reload starts at the first
     * page and the old cards are cleared.
     */
    private void refreshAfterReplyDeleted(String replyId) {
        refresh();
    }

    @Override
    protected void execute() {
        super.execute();
        loading = true;
    }

    // Opens the reply input when no reply item has been loaded yet.
    private void checkEvenReplyItem(TaskFragment.ResultPair resultPair) {
        // Later responses are skipped: needPagenum is cleared at the end of the first
        // dispatchCompleted that gets past the return-code check.
        if (!needPagenum) {
            return;
        }
        JGWTabDetailResponse response = (JGWTabDetailResponse) resultPair.response;
        List<BaseDetailResponse.LayoutData> layoutDataList = response.getLayoutData_();
        if (!CollectionUtils.isEmpty(layoutDataList)) {
            int count = layoutDataList.size();
            for (int i = 0; i < count; ++i) {
                if ((layoutDataList.get(i) == null) || CollectionUtils.isEmpty(layoutDataList.get(i).getDataList())) {
                    continue;
                }
                List<BaseCardBean> cardList = layoutDataList.get(i).getDataList();
                int cardListCount = cardList.size();
                for (int j = 0; j < cardListCount; ++j) {
                    BaseCardBean cardBean = cardList.get(j);
                    // Any CommentReplyItemBean in any layout counts. The loops keep running after
                    // a match without changing the result.
                    if (cardBean instanceof CommentReplyItemBean) {
                        evenReplyItem = true;
                    }
                }
            }
        }
        // For example, a first page whose layouts hold no reply beans leaves evenReplyItem false.
        // The listener then opens the input once, and the flag is set so it does not fire again.
        if ((replyListener != null) && !evenReplyItem) {
            replyListener.onReplyInputReady();
            evenReplyItem = true;
        }
    }

    @Override
    public boolean dispatchCompleted(TaskFragment task, TaskFragment.ResultPair resultPair) {
        // A request without maxId loads the first page, so the old cards are dropped.
        if ((resultPair.request instanceof GetReplyReqBean) && ("".equals(((GetReplyReqBean) resultPair.request).getMaxId_())) && (this.cardDataProvider != null)) {
            this.cardDataProvider.clearChunks();
        }
        // The clear runs before the superclass handles the result, so only cards from earlier
        // responses are dropped.
        super.dispatchCompleted(task, resultPair);
        stopLoading();
        int retCode = resultPair.response.getRtnCode_();

        // A nonzero return code shows the error view and returns without notifying the listener.
        // needPagenum stays true.
        if (retCode != 0) {
            showErrorView(retCode);

            return false;
        }

        // A response of any other type is reported to the listener as a failed load.
        if (!(resultPair.response instanceof JGWTabDetailResponse)) {
            if (replyListener != null) {
                replyListener.onLoadFailed();
            }
            needPagenum = false;
            return false;
        }
        JGWTabDetailResponse response = (JGWTabDetailResponse) resultPair.response;
        int rtnCode = response.getRtnCode_();

        boolean isResponseOk = isResponseOk(response.getResponseCode(), rtnCode);
        if (isResponseOk) {
            // The stored cursor lets the next page request continue after this one. The listener
            // hears of success before checkEvenReplyItem, so the activity's first-show runs before
            // any onReplyInputReady.
            this.maxId = response.getMaxId_();
            if (replyListener != null) {
                replyListener.onLoadSucceeded();
            }
            checkEvenReplyItem(resultPair);
        } else {
            if (replyListener != null) {
                replyListener.onLoadFailed();
            }
        }

        needPagenum = false;
        return false;
    }

    @Override
    public void prepareRequestParams(TaskFragment task, List<BaseRequestBean> requests) {

        GetReplyReqBean getReviewReq = new GetReplyReqBean();

        // The URI depends on the comment, the optional reply and the current filter, so a filter
        // change alters the request path.
        String uri = AppReplyFragmentUtil.getRequestUriParam(this.commentId, this.replyId, this.replyFilter);
        getReviewReq.setUri_(uri);

        getReviewReq.setCommentId_(this.commentId);
        // Each page asks for at most 30 replies.
        int maxReviews = 30;
        getReviewReq.setMaxResults_(maxReviews);
        getReviewReq.setMaxId_(this.maxId);

        getReviewReq.setAccessMode(this.accessMode);

        getReviewReq.setServiceType_(AppInfoUtils.getActivityType(getActivity()));

        getReviewReq.setReqPageNum_(this.nextPageNum);


        requests.add(getReviewReq);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so the fields are already set during the
        // superclass's creation work.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.appId = bundle.getString("appid");
            this.commentId = bundle.getString("commentid");
            this.userName = bundle.getString("user_name");
            this.position = bundle.getInt("position");
            this.replyId = bundle.getString("replyid");
            this.fromComment = bundle.getBoolean("is_from_comment");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // One receiver handles four actions: reply added, filter changed, reply deleted and reply
        // approved. It is registered here and unregistered in onDestroyView, which ties it to the
        // view's lifetime.
        IntentFilter filter = new IntentFilter("com.huawei.appmarket.service.broadcast.CommentReplyAdded");
        filter.addAction("com.huawei.appmarket.service.broadcast.ReplyFilter");
        filter.addAction("com.huawei.appmarket.service.broadcast.ReplyDeleted");
        filter.addAction("com.huawei.appmarket.service.broadcast.Approved.reply");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                this.replyReceiver, filter);

        // Kept so that showErrorView has a parent to inflate into and add to.
        contentContainer = container;

        getActivity().setTitle(getString(AnalyticsEvents.reply_page_title));

        if (listView != null) {
            listView.addOnScrollListener(new PullUpScrollListener(listView));
        }

        return view;
    }

    @Override
    protected void setupNoDataWarn(NodataWarnLayout nodataWarnLayout) {
        if (nodataWarnLayout != null) {
            nodataWarnLayout.setWarnImage(DrawableRes2.reply_no_data_icon);
            nodataWarnLayout.setWarnTextOne(AnalyticsEvents.reply_no_data);

            // 8 is View.GONE, so the no-data view shows only the image and the first text.
            nodataWarnLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_BTN, 8);
            nodataWarnLayout.setViewVisibility(NodataWarnLayout.ViewType.WARN_TEXTTWO, 8);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.replyReceiver);
        }
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int scrollState) {
        super.onScrollStateChanged2(recyclerView, scrollState);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE. Once a scroll settles, the reply bar is
        // hidden.
        if (scrollState == 0) {
            hideReplyInput();
        }
    }


    /**
     * Walks the context to its activity. Only AppCommentReplyActivity is asked to hide its bar,
     * and other hosts are left alone.
     */
    public void hideReplyInput() {
        Activity activity = ActivityUtil.findActivity(getContext());
        if (activity == null) {
            return;
        }
        if (activity instanceof AppCommentReplyActivity) {
            ((AppCommentReplyActivity) activity).hideReplyIfVisible();
        }
    }

    /**
     * Finds the reply card whose reply id equals info.getCommentId(), adds the approve delta and
     * stores the liked state. The count is clamped at zero: a count of 0 with a delta of -1 gives
     * -1, which becomes 0. The break ends only the current chunk's loop, so later chunks are still
     * searched.
     */
    public void updateLikeStatus(ApprovedReplyInfo info, CardDataProvider provider) {
        if (provider == null) {
            return;
        }
        List<CardChunk> cardChunks = provider.getCardChunks();
        for (CardChunk cardChunk : cardChunks) {
            if (cardChunk == null || cardChunk.cards.size() <= 0) {
                continue;
            }
            for (BaseCardBean cardBean : (List<BaseCardBean>) (List) cardChunk.cards) {
                if (cardBean instanceof CommentReplyItemBean) {
                    CommentReplyItemBean itemBean = (CommentReplyItemBean) cardBean;
                    if (!itemBean.getReplyDetail().getReplyId().equals(info.getCommentId())) {
                        continue;
                    }
                    int likeCount = itemBean.getReplyDetail().getLikeCounts() + info.getApproveDelta();
                    if (likeCount < 0) {
                        likeCount = 0;
                    }
                    itemBean.getReplyDetail().setLikeCounts(likeCount);
                    itemBean.getReplyDetail().setLiked(info.getResultState());
                    provider.notifyPageEnd();
                    break;
                }
            }
        }
    }

    public void setReplyListener(ReplyStateListener listener) {
        replyListener = listener;
    }

    private void showErrorView(int rtnCode) {
        if (contentContainer == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(contentContainer.getContext());

        View view = inflater.inflate(LayoutRes2.reply_error_view, contentContainer, false);
        ScreenUiHelper.addStartEndPadding(view);
        ImageView mImageView = (ImageView) view.findViewById(ResourceIds19.error_image);
        TextView mTextView = (TextView) view.findViewById(ResourceIds19.error_text);

        // Four return codes each get the shared error icon and their own text. Any other code
        // keeps the layout's default image and text.
        if (rtnCode == 400008) {

            mImageView.setImageResource(DrawableRes2.reply_error_icon);
            mTextView.setText(getResources().getString(AnalyticsEvents.reply_error_400008));
        } else if (rtnCode == 400011) {

            mImageView.setImageResource(DrawableRes2.reply_error_icon);
            mTextView.setText(getResources().getString(AnalyticsEvents.reply_error_400011));
        } else if (rtnCode == 400006) {

            mImageView.setImageResource(DrawableRes2.reply_error_icon);
            mTextView.setText(getResources().getString(AnalyticsEvents.reply_error_400006));
        } else if (rtnCode == 400007) {

            mImageView.setImageResource(DrawableRes2.reply_error_icon);
            mTextView.setText(getResources().getString(AnalyticsEvents.reply_error_400007));

        }
        if (contentContainer != null) {
            contentContainer.addView(view);
        }
        // After the error view is added, the loading indicator is dismissed and the reply bar is
        // hidden.
        dismissLoading(0);

        this.hideReplyInput();
    }

    private void stopLoading() {
        AppCommentType.INSTANCE.d("AppReplyFragment", "stopLoading");
        loading = false;
    }

    private BroadcastReceiver replyReceiver = new SafeBroadcastReceiver() {

        private void handleReplyAdded(SafeIntent intent) {
            // The lock covers the comment-id check and the loading test, so a refresh starts only
            // when no load is running.
            synchronized (dataLock) {

                String commendId = intent.getStringExtra("ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID");
                // The broadcast's id is compared with this fragment's commentId. A broadcast for a
                // different comment is ignored.
                if (!TextUtils.isEmpty(commentId)) {

                    if (commentId.equals(commendId)) {
                        if (!loading) {
                            accessMode = 1;
                            refresh();
                        }
                    }
                }
            }

        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            if ("com.huawei.appmarket.service.broadcast.CommentReplyAdded".equals(safeIntent.getAction())) {
                // The cursor is reset before handleReplyAdded, so a reload starts at the first
                // page. This happens even when no reload follows.
                maxId = "";
                handleReplyAdded(safeIntent);
            } else if ("com.huawei.appmarket.service.broadcast.ReplyFilter".equals(safeIntent.getAction())) {
                AppCommentType.INSTANCE.i("AppReplyFragment", "Switching order");

                // A filter change restarts paging at page 1 with an empty cursor. It calls execute
                // directly and does not check loading.
                replyFilter = safeIntent.getIntExtra("com.huawei.appmarket.service.broadcast.ReplyFilter", 0);
                maxId = "";
                nextPageNum = 1;
                execute();
            } else if ("com.huawei.appmarket.service.broadcast.ReplyDeleted".equals(safeIntent.getAction())) {
                AppCommentType.INSTANCE.d("AppReplyFragment", "action:" + safeIntent.getAction());
                maxId = "";
                String replyId = safeIntent.getStringExtra("ACTION_PARAM_REPLY_DEL_TYPE_REPLYID");
                refreshAfterReplyDeleted(replyId);
            } else if ("com.huawei.appmarket.service.broadcast.Approved.reply".equals(safeIntent.getAction())) {
                // Like changes are applied to the existing cards, and the adapter is redrawn
                // without a reload.
                ApprovedReplyInfo info = (ApprovedReplyInfo) safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_APPROVED_REPLY");

                updateLikeStatus(info, cardDataProvider);
                if (cardAdapter != null) {
                    cardAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Callbacks to the host. onLoadSucceeded or onLoadFailed follows each response whose return
     * code is 0. onReplyInputReady fires at most once, when the first such response holds no reply
     * items.
     */
    public static interface ReplyStateListener {

        void onReplyInputReady();

        void onLoadSucceeded();

        void onLoadFailed();

    }

}
