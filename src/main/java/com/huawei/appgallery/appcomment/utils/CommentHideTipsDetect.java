/*
 * Decides whether a hint card about hidden comments should show, and adds that card to a detail
 * response. detectShow counts the comment item cards already loaded in a CardDataProvider. Once no
 * more data remains, it compares that count with a total held in the activity's CommentViewModel.
 * conditionalInsertCard appends a layout and a layout data entry, both named
 * "commenthidetipscard", to a JGWTabDetailResponse. One instance is shared through getInstance.
 */
package com.huawei.appgallery.appcomment.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentViewModel;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测已展示评论数是否少于评论总数，决定是否展示评论隐藏提示卡片
 *
 */
public class CommentHideTipsDetect {

    /**
     * 静态内部类Single
     */
    private static class InnerSingle {
        /**
         * The holder class is loaded only on the first getInstance call, so the instance is
         * created lazily, and JVM class initialisation builds it exactly once.
         */
        private static final CommentHideTipsDetect INSTANCE = new CommentHideTipsDetect();
    }

    private CommentHideTipsDetect() {

    }

    /**
     * 在响应中插入评论隐藏提示卡片
     */
    public TaskFragment.ResultPair conditionalInsertCard(TaskFragment.ResultPair response) {
        ResponseBean responseObj = response.response;
        // Responses of any other type are returned untouched. For a JGWTabDetailResponse the card
        // is appended to the end of each non-null list, whatever the comment counts, and the same
        // object is returned.
        if (!(responseObj instanceof JGWTabDetailResponse)) {
            return response;
        }
        JGWTabDetailResponse cpdResponseBean = (JGWTabDetailResponse) responseObj;
        if (cpdResponseBean.getLayout_() != null) {
            cpdResponseBean.getLayout_().add(createCommentHideTipsCardLayout());
        }
        if (cpdResponseBean.getLayoutData_() != null) {
            cpdResponseBean.getLayoutData_().add(createCommentHideTipsCardLayoutData());
        }

        return response;
    }

    /**
     * 判断详情页最近评分tip是否展示
     *
     * @param selectedLabelTag 为空时，最近评论tip是否展示，不为空时，选中标签的tip是否展示。
     */
    public boolean detectShow(Activity activity, CardDataProvider adp, String selectedLabelTag) {
        if (activity == null || adp == null) {
            return false;
        }
        int commentCardNum = getCommentItemCardCount(adp);
        if (commentCardNum <= 0) {
            return false;
        }

        // While the provider can still load more pages, a lower count only means comments are not
        // loaded yet, so no hint is shown.
        if (adp.hasMoreData()) {
            return false;
        }

        CommentViewModel model = null;
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // Scoped to the activity, so this is the same instance that other parts of that
            // activity share.
            model = new ViewModelProvider(fragmentActivity).get(CommentViewModel.class);
        }
        if (model != null) {
            // An empty tag is compared with the overall rating count, a non-empty tag with the
            // selected label's count, and null returns false. For example, 8 loaded cards against
            // a count of 10 returns true.
            if ("".equals(selectedLabelTag)) {
                return commentCardNum < model.getCommentRatingCount();
            } else if (!TextUtils.isEmpty(selectedLabelTag)) {
                return commentCardNum < model.getCommentSelectLabelTagNum();
            }
        }
        return false;
    }

    private BaseDetailResponse.Layout createCommentHideTipsCardLayout() {
        BaseDetailResponse.Layout layout = new BaseDetailResponse.Layout();
        layout.setLayoutName_("commenthidetipscard");
        layout.setMaxRows_(-1);
        return layout;
    }

    private BaseDetailResponse.LayoutData<BaseCommentBean> createCommentHideTipsCardLayoutData() {
        BaseDetailResponse.LayoutData<BaseCommentBean> data = new BaseDetailResponse.LayoutData<>();
        data.setLayoutName_("commenthidetipscard");
        List<BaseCommentBean> list = new ArrayList<>();
        list.add(new BaseCommentBean());
        data.setDataList(list);
        return data;
    }

    private int getCommentItemCardCount(CardDataProvider adp) {
        int count = 0;
        if (adp != null) {
            List<CardChunk> chunks = adp.getCardChunks();
            for (CardChunk cardChunk : chunks) {
                if (cardChunk == null) {
                    continue;
                }
                String cardName = cardChunk.getName();
                List<CardBean> list = cardChunk.cards;
                boolean isCommentItemCard = "commentitemcard".equals(cardName);
                // Null chunks are skipped and only chunks named "commentitemcard" are counted. A
                // matching chunk's cards list must be non-null.
                if (isCommentItemCard && !list.isEmpty()) {
                    count += list.size();
                }
            }
        }
        return count;
    }

    public static CommentHideTipsDetect getInstance() {
        return InnerSingle.INSTANCE;
    }
}
