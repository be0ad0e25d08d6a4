/*
 * Renders a rating summary for the comment score card: the user's score as text, the overall score
 * on a RatingBar, a rating-count line and five progress bars giving each star level's share of all
 * ratings. The layout is inflated into this view once in the constructor. updateScore, the single
 * entry point, runs the width adjustment, the summary, the labels and the bars in that order.
 * Every binder finds its children through scoreLayout, so a failed inflation makes updateScore a
 * no-op.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.card.commentappscorecard.CommentAppScoreCardBean;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.deviceinfo.DeviceMetricsUtil;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.PluralsRes;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.StringUtils2;

import java.util.List;

public class CommentAppScoreView extends LinearLayout {
    private Context context;
    /**
     * Set to the return value of an attached inflate, which is this view itself; null only when
     * inflation threw.
     */
    private View scoreLayout;
    public CommentAppScoreView(Context context) {
        this(context, null);
    }

    public CommentAppScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            scoreLayout = inflater.inflate(LayoutRes2.L, this, true);
            ScreenUiHelper.addStartEndPadding(scoreLayout);
        } catch (InflateException e) {
            // Inflation errors are logged rather than rethrown, so the view is still created, just
            // empty.
            AppCommentType.INSTANCE.e("DetailScoreView", "inflate xml fail, error = " + e.toString());
        }

    }

    public View getCommentScoreLayout() {
        return scoreLayout;
    }

    private void bindScoreSummary(float myScore, float score, int ratingCount) {
        TextView myScoreTextView = scoreLayout.findViewById(ResourceIds19.g);
        RatingBar scoreRatingbar = scoreLayout.findViewById(ResourceIds19.t1);
        TextView ratingCountView = scoreLayout.findViewById(ResourceIds19.l2);
        // A score of exactly zero together with zero ratings selects a fixed text. Any nonzero
        // count, even with score 0, uses the plural resource.
        if (Float.compare(score, 0) == 0 && ratingCount == 0) {
            ratingCountView.setText(context.getString(AnalyticsEvents.j0));
        } else {
            // The count fills both the plural choice and the format argument, so 1 and 12 each get
            // the matching grammatical form.
            ratingCountView.setText(context.getResources().getQuantityString(PluralsRes.b,
                            ratingCount, ratingCount));
        }
        myScoreTextView.setText(StringUtils2.formatDouble(myScore));
        scoreRatingbar.setRating(score);
    }

    private void bindRatingBars(int ratingCount, List<CommentAppScoreCardBean.RatingDst> ratingDst) {
        ProgressBar mFiveStarProgressBar = scoreLayout.findViewById(ResourceIds19.y1);
        // Bars are cleared before filling, so levels missing from the list, or a null list, never
        // keep a previous value.
        mFiveStarProgressBar.setProgress(0);
        ProgressBar mFourStarProgressBar = scoreLayout.findViewById(ResourceIds19.z1);
        mFourStarProgressBar.setProgress(0);
        ProgressBar mThreeStarProgressBar = scoreLayout.findViewById(ResourceIds19.b2);
        mThreeStarProgressBar.setProgress(0);
        ProgressBar mTwoStarProgressBar = scoreLayout.findViewById(ResourceIds19.e2);
        mTwoStarProgressBar.setProgress(0);
        ProgressBar mOneStarProgressBar = scoreLayout.findViewById(ResourceIds19.U1);
        mOneStarProgressBar.setProgress(0);
        if (ratingDst == null) {
            return;
        }
        for (CommentAppScoreCardBean.RatingDst dst : ratingDst) {
            int progress = 0;
            // A zero total leaves progress at 0 instead of dividing by zero. With 45 of 60
            // ratings, the bar gets 45 / 60 * 100 = 75.
            if (ratingCount > 0) {
                progress = (int)(dst.getRatingCounts() / (float) ratingCount * 100);
            }
            // Levels other than 1 to 5 are ignored.
            switch (dst.getRating()) {
                case 5:
                    mFiveStarProgressBar.setProgress(progress);
                    break;
                case 4:
                    mFourStarProgressBar.setProgress(progress);
                    break;
                case 3:
                    mThreeStarProgressBar.setProgress(progress);
                    break;
                case 2:
                    mTwoStarProgressBar.setProgress(progress);
                    break;
                case 1:
                    mOneStarProgressBar.setProgress(progress);
                default:
            }
        }
    }

    private void adjustLayoutWidth() {
        LinearLayout ratingRoot = scoreLayout.findViewById(ResourceIds19.s1);
        Context context = scoreLayout.getContext();
        // Only a tablet in landscape overrides the rating block's width with the display width.
        if (DeviceInfoUtil2.isPad() && CommentUtil.isLandscape(context)) {
            int width = DeviceMetricsUtil.getDisplayWidth(scoreLayout.getContext());
            ratingRoot.getLayoutParams().width = width;
        }
    }

    private void bindRatingLabels() {
        TextView oneStarLabel = scoreLayout.findViewById(ResourceIds19.K2);
        TextView twoStarLabel = scoreLayout.findViewById(ResourceIds19.n3);
        TextView threStarLabel = scoreLayout.findViewById(ResourceIds19.j3);
        TextView fourStarLabel = scoreLayout.findViewById(ResourceIds19.v2);
        TextView fiveStarLabel = scoreLayout.findViewById(ResourceIds19.t2);
        // Labels use the same number formatter as the user's score.
        oneStarLabel.setText(StringUtils2.formatDouble(1.0));
        twoStarLabel.setText(StringUtils2.formatDouble(2.0));
        threStarLabel.setText(StringUtils2.formatDouble(3.0));
        fourStarLabel.setText(StringUtils2.formatDouble(4.0));
        fiveStarLabel.setText(StringUtils2.formatDouble(5.0));
    }

    /**
     * Takes the bean's rating distribution directly; each entry supplies a rating level and its
     * count.
     */
    public void updateScore(float myScore, float score, int ratingCount, List<CommentAppScoreCardBean.RatingDst> ratingDst) {
        if (scoreLayout == null) {
            return;
        }
        adjustLayoutWidth();
        bindScoreSummary(myScore, score, ratingCount);
        bindRatingLabels();
        bindRatingBars(ratingCount, ratingDst);
    }
}
