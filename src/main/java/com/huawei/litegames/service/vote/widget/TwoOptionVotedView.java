/*
 * Shows the results of a two-option vote. Each side gets its title, a localized voter count and a
 * marker on the side the current user chose, and a single VoteBar places its boundary at the left
 * option's share. setData stores a VoteDetail, then updateViews pairs the result list and the
 * option list by position, 0 for left and 1 for right. Both lists must therefore hold at least two
 * entries in the same order. updateVoteBar then picks the bar's ratio and dip angle from the two
 * counts and the stored total.
 */
package com.huawei.litegames.service.vote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.litegames.service.vote.bean.VoteDetail;
import com.huawei.litegames.service.vote.bean.VoteOptionInfo;
import com.huawei.litegames.service.vote.bean.VoteOptionResult;
import com.tortetia.litegames.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TwoOptionVotedView extends LinearLayout {
    private VoteDetail voteDetail;
    private TextView leftTitleView;
    private TextView leftVotersView;
    private ImageView leftVoteIv;
    private ImageView rightVoteIv;
    private TextView rightTitleView;

    private TextView rightVotersView;
    private VoteBar voteBar;

    public TwoOptionVotedView(Context context) {
        this(context, null);
    }

    public TwoOptionVotedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoOptionVotedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vote_two_option_voted_view, this);
        leftTitleView = findViewById(R.id.left_title_tv);
        leftVotersView = findViewById(R.id.left_voters_tv);
        leftVoteIv = findViewById(R.id.left_vote_iv);
        rightVoteIv = findViewById(R.id.right_vote_iv);
        rightTitleView = findViewById(R.id.right_title_tv);
        rightVotersView = findViewById(R.id.right_voters_tv);
        voteBar = findViewById(R.id.vote_bar);
    }

    /**
     * Results and option titles are matched only by list position, never by option id.
     */
    private void updateViews() {
        List<VoteOptionResult> voteOptionResults = voteDetail.getVoteResult().getVoResultList();
        List<VoteOptionInfo> voteOptionInfos = voteDetail.getVoteInfo().getVoteOptions();
        VoteOptionResult leftResult = voteOptionResults.get(0);
        VoteOptionInfo leftOptionInfo = voteOptionInfos.get(0);
        long leftVoters;
        NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
        leftVoters = leftResult.getVoters();
        // The plural quantity is clamped to the int range, while the shown text formats the full
        // long with the default locale's grouping.
        leftVotersView.setText(getContext().getResources().getQuantityString(R.plurals.minigame_vote_voters_count,
                (int) Math.min(leftVoters, Integer.MAX_VALUE), nf.format(leftVoters)));
        leftTitleView.setText(leftOptionInfo.getTitle());
        leftVoteIv.setVisibility(leftResult.isSelfVote() ? View.VISIBLE : View.GONE);
        VoteOptionResult rightResult = voteOptionResults.get(1);
        VoteOptionInfo rightOptionInfo = voteOptionInfos.get(1);
        long rightVoters = rightResult.getVoters();
        rightVotersView.setText(getContext().getResources().getQuantityString(R.plurals.minigame_vote_voters_count,
                (int) Math.min(rightVoters, Integer.MAX_VALUE), nf.format(rightVoters)));
        rightTitleView.setText(rightOptionInfo.getTitle());
        rightVoteIv.setVisibility(rightResult.isSelfVote() ? View.VISIBLE : View.GONE);
        updateVoteBar(leftVoters, rightVoters);
    }

    /**
     * Updates the vote bar appearance to visually correlate with the left vote count.
     * @param leftVoters   left vote count
     * @param rightVoters  right vote count
     */
    private void updateVoteBar(long leftVoters, long rightVoters) {
        // The share divides by the stored total, not by left plus right. A total of zero leaves
        // the bar exactly as it was.
        long totalVoters = voteDetail.getVoteResult().getTotalVoters();
        if (totalVoters != 0L) {
            float startRatio;
            int side;
            // There are three cases. Left 0 gives ratio 0 with a 90-degree upright edge, and right
            // 0 gives ratio 1, also at 90 degrees. Otherwise the share is clamped into 0.1 to 0.9
            // with a 76-degree slant. For example, 60 of 100 gives 0.6, while 3 of 100 is raised
            // to 0.1.
            if (leftVoters == 0L) {
                startRatio = 0.0f;
                side = 90;
            } else {
                if (rightVoters != 0L) {
                    // Clamp keeps both sides of the bar visible
                    startRatio = Math.min(0.9f, Math.max(0.1f, leftVoters * 1.0f / totalVoters));
                    side = 76;
                } else {
                    startRatio = 1.0f;
                    side = 90;
                }
            }
            // The angle and ratio must be set before refresh, because the setters only store
            // values and refresh rebuilds the paths from them.
            voteBar.setDipAngle(side);
            voteBar.setStartRatio(startRatio);
            voteBar.refresh();
        }
    }

    public VoteBar getVoteBar() {
        return voteBar;
    }

    public ImageView getVoteIv() {
        // Returns the left marker when it is visible and the right one in every other case,
        // including when neither marker is showing.
        if (leftVoteIv.getVisibility() == View.VISIBLE) {
            return leftVoteIv;
        }
        return rightVoteIv;
    }

    public void setData(VoteDetail voteDetail) {
        this.voteDetail = voteDetail;
        updateViews();
    }
}
