/*
 * Adds a tips card named commenthidetipscard to a comment tab response and decides whether that
 * tip should be shown. addTipsLayout appends a matching layout entry and layout data entry to a
 * JGWTabDetailResponse, so the card framework can pair them by name. shouldShowTips counts the
 * commentitemcard cards loaded in a CardDataProvider and compares that count with a total held by
 * the activity-scoped CommentItemViewModel. One instance is shared through getInstance.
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

public class CommentHideTipsHelper {
    private CommentHideTipsHelper() {
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and exactly once under the JVM's class initialization rules.
     */
    private static class SingletonHolder {
        private static final CommentHideTipsHelper INSTANCE = new CommentHideTipsHelper();
    }

    public static CommentHideTipsHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Changes the response's layout lists in place and returns the same object, and a response
     * that is not a JGWTabDetailResponse passes through untouched. Each list is checked on its
     * own, so if only one of them is non-null, only that list gets the tips entry.
     */
    public TaskFragment.Response addTipsLayout(TaskFragment.Response response) {
        ResponseBean responseBean = response.responseBean;
        if (responseBean instanceof JGWTabDetailResponse) {
            JGWTabDetailResponse commentResponse = (JGWTabDetailResponse) responseBean;
            if (commentResponse.getLayout_() != null) {
                commentResponse.getLayout_().add(createTipsLayout());
            }
            if (commentResponse.getLayoutData_() != null) {
                commentResponse.getLayoutData_().add(createTipsLayoutData());
            }
        }
        return response;
    }

    private BaseDetailResponse.Layout createTipsLayout() {
        BaseDetailResponse.Layout layout = new BaseDetailResponse.Layout();
        layout.setLayoutName_("commenthidetipscard");
        layout.setMaxRows_(-1);
        return layout;
    }

    private BaseDetailResponse.LayoutData<BaseCommentBean> createTipsLayoutData() {
        BaseDetailResponse.LayoutData<BaseCommentBean> layoutData = new BaseDetailResponse.LayoutData<>();
        layoutData.setLayoutName_("commenthidetipscard");
        List<BaseCommentBean> dataList = new ArrayList<>();
        // The data list holds one default BaseCommentBean, giving the tips card exactly one item
        // to bind.
        dataList.add(new BaseCommentBean());
        layoutData.setDataList(dataList);
        return layoutData;
    }

    /**
     * Returns true only when all of these hold: both arguments are non-null, at least one comment
     * card is loaded, the provider reports no error, the activity is a FragmentActivity, and the
     * loaded count is below the relevant total. For example, 8 cards with a rating count of 10 and
     * tag "" gives true, while 10 cards gives false.
     */
    public boolean shouldShowTips(Activity activity, CardDataProvider cardDataProvider, String tagString) {
        if (activity == null || cardDataProvider == null) {
            return false;
        }
        int commentItemCardCount = countCommentCards(cardDataProvider);
        if (commentItemCardCount <= 0) {
            return false;
        }

        if (cardDataProvider.hasError()) {
            return false;
        }

        CommentItemViewModel viewModel = null;
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // The provider is scoped to the activity, so it returns the same CommentItemViewModel
            // instance that other users of this activity see, with the counts they have stored.
            ViewModelProvider activityViewModelProvider = new ViewModelProvider(fragmentActivity);
            viewModel = activityViewModelProvider.get(CommentItemViewModel.class);
        }
        if (viewModel == null) {
            return false;
        }
        boolean shouldShow = false;
        // An empty tag compares against the rating count and a non-empty tag against the selected
        // label's count. A null tag matches neither branch, so it yields false.
        if ("".equals(tagString)) {
            if (commentItemCardCount < viewModel.getCommentRatingCount()) {
                shouldShow = true;
            }
        } else if (!TextUtils.isEmpty(tagString)) {
            if (commentItemCardCount < viewModel.getCommentSelectLabelTagNum()) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    /**
     * Sums the card counts of every chunk named commentitemcard and skips null chunks. For
     * example, comment chunks of 3 and 2 cards plus one other chunk give 5.
     */
    private int countCommentCards(CardDataProvider cardDataProvider) {
        int commentCardCount = 0;
        if (cardDataProvider != null) {
            for (CardChunk bundle : cardDataProvider.getCardChunks()) {
                if (bundle == null) {
                    continue;
                }
                String cardType = bundle.getCardName();
                List<CardBean> cardBeanList = bundle.cards;
                if ("commentitemcard".equals(cardType)
                        && !cardBeanList.isEmpty()) {
                    commentCardCount += cardBeanList.size();
                }
            }
        }
        return commentCardCount;
    }
}
