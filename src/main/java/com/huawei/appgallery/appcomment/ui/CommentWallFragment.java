/*
 * Shows a paged list of replies to one comment and keeps each card's approve count in step with
 * approval broadcasts. onCreate takes the comment id and title from the arguments.
 * prepareRequestParams builds each page request from the comment id, the maxId cursor and the next
 * page number. dispatchCompleted saves the cursor from each good response and adds a no-more-data
 * footer once the server reports no next page. A local receiver registered in onCreateView passes
 * each approval to updateApproveCount, which edits the matching card bean in place before the
 * adapter redraws.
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

import com.huawei.appgallery.appcomment.card.commentitemcard.CommentDetail;
import com.huawei.appgallery.appcomment.card.commentwallcard.CommentWallItemCardBean;
import com.huawei.appgallery.appcomment.impl.bean.GetReplyReqBean;
import com.huawei.appgallery.appcomment.impl.control.ApprovedReplyInfo;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.AppInfoUtils;
import com.tortetia.litegames.LayoutRes2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;
import java.util.List;

public class CommentWallFragment extends AppListFragment<AppListFragmentProtocol> {

    // 当前评论ID
    private String commentId;

    // 与该状态相同时点赞数减一，否则加一
    private int approveState = 0;

    /**
     * Paging cursor from the last successful response; empty until the first page returns, then
     * sent as maxId in the next request.
     */
    private String maxId = "";

    /**
     * Taken from the arguments and set as the activity title in onCreateView, but only when
     * non-empty.
     */
    private String wallTitle;

    /**
     * 更新赞和踩响应对应的状态
     *
     * @param approvedInfo
     * @param provider
     */
    public void updateApproveCount(ApprovedReplyInfo approvedInfo, CardDataProvider provider) {

        // Scans every chunk for a CommentWallItemCardBean whose comment id matches the broadcast.
        // The break below ends only the scan of the current chunk, so a match in a later chunk is
        // also changed.
        if (provider == null) {
            return;
        }

        List<CardChunk> providerCardChunks = provider.getCardChunks();
        for (CardChunk cardChunk : providerCardChunks) {

            if (null == cardChunk || cardChunk.cards.size() <= 0) {
                continue;
            }

            for (BaseCardBean cardBean : (List<BaseCardBean>) (List) cardChunk.cards) {
                if (!(cardBean instanceof CommentWallItemCardBean)) {
                    continue;
                }

                CommentWallItemCardBean myCommentCardBean = (CommentWallItemCardBean) cardBean;
                CommentDetail commentDetail = myCommentCardBean.getCommentDetail();
                String commentId = commentDetail.getCommentId();
                // A card with an empty comment id is skipped with continue, not return.
                // Cards after it are still updated.
                if (TextUtils.isEmpty(commentId)) {
                    AppCommentType.INSTANCE.e("AppListFragment", "commentId is empty");
                    continue;
                }

                if (!commentId.equals(approvedInfo.getCommentId())) {
                    continue;
                }

                int resultCount = myCommentCardBean.getCommentDetail().getApproveCounts();

                // approveState is 0, so a result state of 0 takes one off and any other state adds
                // one. Count 5 with state 0 becomes 4, and with state 1 becomes 6; count 0 with
                // state 0 gives -1, which Math.max stores as 0.
                if (approvedInfo.getResultState() == approveState) {
                    resultCount--;
                } else {
                    resultCount++;
                }
                commentDetail.setApproveCounts(Math.max(resultCount, 0));
                commentDetail.setLiked(approvedInfo.getResultState());

                // Tells the provider its data changed; the receiver also calls
                // notifyDataSetChanged on the adapter after this method returns.
                provider.notifyPageEnd();
                break;
            }
        }
    }

    /**
     * Acts only on the Approved action carrying an ApprovedReplyInfo extra, and ignores any other
     * payload.
     */
    private BroadcastReceiver approvedReceiver = new SafeBroadcastReceiver() {

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if ("com.huawei.appmarket.service.broadcast.Approved".equals(action)) {
                Serializable serializable =
                        safeIntent.getSerializableExtra("ACTION_PARAM_COMMENT_APPROVED");
                if (serializable instanceof ApprovedReplyInfo) {
                    ApprovedReplyInfo approvedInfo = (ApprovedReplyInfo) serializable;
                    updateApproveCount(approvedInfo, cardDataProvider);
                    if (cardAdapter != null) {
                        cardAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    @Override
    public boolean dispatchCompleted(TaskFragment task, TaskFragment.ResultPair result) {
        JGWTabDetailResponse response = (JGWTabDetailResponse) result.response;
        // The cursor is stored before super.dispatchCompleted runs, so the next
        // prepareRequestParams call already sends it.
        if (isResponseOk(response.getResponseCode(), response.getRtnCode_())) {
            maxId = response.getMaxId_();
            int isHasNext = response.getHasNextPage_();
            // A hasNextPage value of 0 marks the last page; the footer is inflated without a
            // parent and added to the list.
            if (listView != null && isHasNext == 0) {
                // 加载完成
                View view = layoutInflater.inflate(LayoutRes2.no_more_data_footer, null);
                listView.addFooterView(view);
            }
        }

        return super.dispatchCompleted(task, result);
    }

    @Override
    public void prepareRequestParams(TaskFragment task, List<BaseRequestBean> reqs) {
        GetReplyReqBean getReplyReqBean = new GetReplyReqBean();
        // The comment id is sent as the uri, so the replies fetched belong to that comment.
        getReplyReqBean.setUri_(commentId);
        getReplyReqBean.setServiceType_(AppInfoUtils.getActivityType(getActivity()));
        getReplyReqBean.setMaxId_(maxId);
        getReplyReqBean.setReqPageNum_(nextPageNum);
        reqs.add(getReplyReqBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so commentId and the uri are set when the base
        // class's onCreate runs; without arguments both stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            commentId = bundle.getString("currently_comment_id");
            wallTitle = bundle.getString("currently_comment_wall_title");
            setUri(commentId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initProtocolData() {
        super.initProtocolData();
        // 加载失败时显示空白页
        emptyOnError.setValue(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!TextUtils.isEmpty(wallTitle)) {
            getActivity().setTitle(wallTitle);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.appmarket.service.broadcast.Approved");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(approvedReceiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(approvedReceiver);
        }
    }

}
