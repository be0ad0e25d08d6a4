/*
 * Adds a "hide tips" comment card to tab detail responses and decides whether that tip should
 * appear under a comment list. addCommentLayout appends a layout and a one-row layout data to the
 * response, both named "commenthidetipscard". shouldShowCommentTip counts the cards in
 * "commentitemcard" chunks and compares that count with the page number or page size held in the
 * activity's CommentItemViewModel. The helper keeps no state of its own and is reached through
 * getInstance.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemViewModel;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.taskfragment.api.TaskFragment;

import java.util.ArrayList;
import java.util.List;

public class CommentCardHelper {
    private CommentCardHelper() {
    }

    /**
     * The JVM initializes the holder class on the first getInstance call, which creates the single
     * instance lazily and without explicit locking.
     */
    private static class InstanceHolder {
        private static final CommentCardHelper INSTANCE = new CommentCardHelper();
    }

    public static CommentCardHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BaseDetailResponse.Layout createHideTipsLayout() {
        BaseDetailResponse.Layout hideTipLayout = new BaseDetailResponse.Layout();
        hideTipLayout.setLayoutName_("commenthidetipscard");
        hideTipLayout.setMaxRows_(-1);
        return hideTipLayout;
    }

    /**
     * The list holds one empty BaseCommentBean, so the card gets exactly one item to render; its
     * name matches the layout built by createHideTipsLayout.
     */
    private BaseDetailResponse.LayoutData<BaseCommentBean> createHideTipsLayoutData() {
        BaseDetailResponse.LayoutData<BaseCommentBean> hideTipsLayoutData = new BaseDetailResponse.LayoutData<>();
        hideTipsLayoutData.setLayoutName_("commenthidetipscard");
        List<BaseCommentBean> dataList = new ArrayList<>();
        dataList.add(new BaseCommentBean());
        hideTipsLayoutData.setDataList(dataList);
        return hideTipsLayoutData;
    }

    public TaskFragment.ResultPair addCommentLayout(TaskFragment.ResultPair res) {
        ResponseBean responseBean = res.response;
        // Other response types pass through unchanged, and the same ResultPair is returned either
        // way.
        if (responseBean instanceof JGWTabDetailResponse) {
            JGWTabDetailResponse detailResponse =
                    (JGWTabDetailResponse) responseBean;

            // Each list is appended only when present, so a response may end up with the layout
            // but not its data, or the reverse.
            if (detailResponse.getLayout_() != null) {
                detailResponse.getLayout_().add(createHideTipsLayout());
            }
            if (detailResponse.getLayoutData_() != null) {
                detailResponse.getLayoutData_().add(createHideTipsLayoutData());
            }
        }
        return res;
    }

    private int countCommentItems(CardDataProvider cardDataProvider) {
        int commentItemsCount = 0;
        if (cardDataProvider != null) {
            List<CardChunk> cardChunks = cardDataProvider.getCardChunks();
            for (CardChunk cardChunk : cardChunks) {
                if (cardChunk == null) {
                    continue;
                }
                String chunkName = cardChunk.getName();
                List<CardBean> cardBeanList = cardChunk.cards;
                // For example, a "commentitemcard" chunk with 3 cards, a differently named chunk
                // with 4 and another "commentitemcard" chunk with 2 give a count of 5.
                if ("commentitemcard".equals(chunkName) && !cardBeanList.isEmpty()) {
                    commentItemsCount += cardBeanList.size();
                }
            }
        }
        return commentItemsCount;
    }

    public boolean shouldShowCommentTip(Activity activity, CardDataProvider cardDataProvider,
                                        String nextPage) {
        if (activity == null || cardDataProvider == null) {
            return false;
        }

        int commentItemsCount = countCommentItems(cardDataProvider);
        if (commentItemsCount <= 0) {
            return false;
        }
        //有更多数据，则不展示提示页面
        if (cardDataProvider.hasMoreData()) {
            return false;
        }

        CommentItemViewModel itemViewModel = null;
        // ViewModelProvider on the activity returns the instance scoped to that activity, which is
        // the same instance anything else requesting it from that activity gets.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            itemViewModel = new ViewModelProvider(fragmentActivity).get(CommentItemViewModel.class);
        }
        if (itemViewModel == null) {
            return false;
        }

        // 首页与非首页分别按不同的条数阈值判断
        if ("".equals(nextPage)) {
            return commentItemsCount < itemViewModel.getPageNumber();
        } else if (!TextUtils.isEmpty(nextPage)) {
            return commentItemsCount < itemViewModel.getPageSize();
        }
        return false;
    }

}
