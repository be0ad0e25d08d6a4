/*
 * Shows an app's rating summary in an AppScoreView. bindCard captures the view, and setCardBean
 * takes the first summary entry, parses its score and star strings to floats and passes them, with
 * the rating count and distribution, to the view. bindData attaches a throttled click handler to
 * the view's comment entry. Because scoreView is only set in bindCard, both other methods do
 * nothing until the card has been bound to an AppScoreView.
 */
package com.huawei.appgallery.appcomment.ui.detailcomment;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.appcomment.impl.bean.DetailCommentSummaryCardBean;
import com.huawei.appgallery.appcomment.impl.bean.DetailCommentSummaryInfoCardBean;
import com.huawei.appgallery.appcomment.ui.view.AppScoreView;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.ResourceIds19;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.List;

public class DetailCommentSummaryCard extends BaseDistCard
{

    private AppScoreView scoreView;

    public DetailCommentSummaryCard(Context context)
    {
        super(context);
    }

    private void logCloudGameDistMissing()
    {
        AppCommentType.INSTANCE.e("DetailCommentSummaryCard", "get CloudGameDist module is null.");
    }

    @Override
    public void setCardBean(CardBean cardBean)
    {
        super.setCardBean(cardBean);
        if (!(cardBean instanceof DetailCommentSummaryCardBean))
        {
            return;
        }

        DetailCommentSummaryCardBean itemBean = (DetailCommentSummaryCardBean) cardBean;
        List<DetailCommentSummaryInfoCardBean> commentSummaryInfo = itemBean.getList();

        // Only the first entry of the list is used; a null or empty list, or a card not bound to
        // an AppScoreView, leaves the view unchanged.
        if (scoreView == null || commentSummaryInfo == null || commentSummaryInfo.isEmpty())
        {
            return;
        }
        DetailCommentSummaryInfoCardBean commentSummary = commentSummaryInfo.get(0);

        // Both values default to 0 and share one try block. With score "4.5" and stars "abc", the
        // score stays 4.5 and stars stays 0. With score "x", the exception is thrown before stars
        // is parsed, so both stay 0.
        float score = 0;
        float stars = 0;
        try
        {
            if (!StringUtils.isEmpty(commentSummary.getScore_()))
            {
                score = Float.parseFloat(commentSummary.getScore_());
            }
            if (!StringUtils.isEmpty(commentSummary.getStars_()))
            {
                stars = Float.parseFloat(commentSummary.getStars_());
            }
        }
        catch (NumberFormatException e)
        {
            AppCommentType.INSTANCE.e("DetailCommentSummaryCard", "setData NumberFormatException:stars_=" + commentSummary.getStars_() + "score_=" + commentSummary.getScore_());
        }

        scoreView.updateScore(score, stars, commentSummary.getRated_(), commentSummary.transToRatingDstList(), context.getString(AnalyticsEvents.ratingSummaryText));
    }

    @Override
    public void bindData(CardDataSource cardDataSource)
    {
        // Null-safe lookup of the comment entry inside the score layout; when the view or its
        // layout is missing, no listener is attached.
        View view = scoreView != null && scoreView.getCommentScoreLayout() != null ? scoreView.getCommentScoreLayout().findViewById(ResourceIds19.commentEntryId) : null;
        if (view != null)
        {
            view.setOnClickListener(new ThrottledClickListener()
            {
                @Override
                public void onThrottledClick(View v)
                {
                    // A click on the comment entry only writes an error log entry; nothing else
                    // happens.
                    logCloudGameDistMissing();
                }
            });
        }
    }

    @Override
    public BaseCard bindCard(View view)
    {
        super.bindCard(view);
        if (view instanceof AppScoreView)
        {
            scoreView = ((AppScoreView) view);
        }
        setRootView(view);
        return this;
    }
}
