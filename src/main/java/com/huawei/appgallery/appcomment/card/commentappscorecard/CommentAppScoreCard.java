/*
 * Card for the rating area that passes its bean's score, stars, rating count and per-star list to
 * a CommentAppScoreView. setCardBean also writes the rating count into the activity-scoped
 * CommentItemViewModel through setPageNumber, so other code on the same activity shares that
 * value.
 */
package com.huawei.appgallery.appcomment.card.commentappscorecard;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemViewModel;
import com.huawei.appgallery.appcomment.ui.view.CommentAppScoreView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

/**
 * ：评分区域卡片类
 *
 */
public class CommentAppScoreCard extends BaseCard {

    CommentAppScoreView scoreView;

    public CommentAppScoreCard(Context context) {
        super(context);
    }

    /**
     * Skipped when the context is not a FragmentActivity, because then there is no activity to
     * scope the view model to.
     */
    private void syncRatingCounts(int ratingCounts) {
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            new ViewModelProvider(fragmentActivity)
                    .get(CommentItemViewModel.class).setPageNumber(ratingCounts);
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof CommentAppScoreCardBean) {
            // If bindCard was given a view that is not a CommentAppScoreView, nothing is updated,
            // and the rating count is not synced either.
            if (null == scoreView)
            {
                return;
            }

            CommentAppScoreCardBean scoreCardBean = (CommentAppScoreCardBean) cardBean;
            syncRatingCounts(scoreCardBean.getRatingCounts());
            scoreView.updateScore(scoreCardBean.getScore(), scoreCardBean.getStars(), scoreCardBean.getRatingCounts(), scoreCardBean.getRatingDstList());
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        if (view instanceof CommentAppScoreView)
        {
            scoreView = (CommentAppScoreView) view;
        }

        setRootView(view);
        return this;
    }
}
