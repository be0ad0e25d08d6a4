/*
 * Displays one option's results in a multi-option vote: its title, a marker when the current user
 * chose it, a localized voter count, and a VoteBar filled to this option's share of all voters.
 * bindData stores the option, its result and the overall result, then calls updateViews to render
 * them. updateViews can be called again later to redraw from the same stored objects. getVoteBar
 * and getVoteIv hand the bar and the marker to callers.
 */
package com.huawei.litegames.service.vote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.litegames.service.vote.bean.VoteOptionInfo;
import com.huawei.litegames.service.vote.bean.VoteOptionResult;
import com.huawei.litegames.service.vote.bean.VoteResult;
import com.tortetia.litegames.R;

import java.text.NumberFormat;
import java.util.Locale;

public class MultiOptionVotedView extends LinearLayout {
    private VoteOptionInfo optionInfo;
    private VoteOptionResult optionResult;
    private VoteResult voteResult;
    private TextView titleView;
    private VoteBar voteBar;
    private TextView votersView;
    private ImageView voteIcon;

    public MultiOptionVotedView(Context context) {
        this(context, null);
    }

    public MultiOptionVotedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiOptionVotedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vote_multi_option_voted_view, this);
        titleView = findViewById(R.id.title_tv);
        voteBar = findViewById(R.id.vote_bar);
        votersView = findViewById(R.id.voters_tv);
        voteIcon = findViewById(R.id.vote_iv);
    }

    public void bindData(VoteOptionInfo optionInfo, VoteOptionResult optionResult, VoteResult voteResult) {
        this.optionInfo = optionInfo;
        this.optionResult = optionResult;
        this.voteResult = voteResult;
        updateViews();
    }

    /**
     * bindData must have run first, since all three stored objects are read without null checks.
     */
    public void updateViews() {
        titleView.setText(optionInfo.getTitle());
        voteIcon.setVisibility(optionResult.isSelfVote() ? View.VISIBLE : View.GONE);
        long voters = optionResult.getVoters();
        NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
        // The plural form is chosen from the count clamped to Integer.MAX_VALUE, while the text
        // shows the full long with locale grouping. For example, 3,000,000,000 voters picks
        // quantity 2147483647 but still prints the real number.
        votersView.setText(getContext().getResources().getQuantityString(R.plurals.minigame_vote_voters_count,
                (int) Math.min(voters, Integer.MAX_VALUE), nf.format(voters)));
        long totalVoters = voteResult.getTotalVoters();
        // With zero total voters the bar keeps its previous ratio rather than dividing by zero.
        // Otherwise, 30 of 120 voters gives a ratio of 0.25. The dip angle is left as the bar
        // already has it.
        if (totalVoters != 0L) {
            voteBar.setStartRatio((float) voters * 1.0f / totalVoters);
            voteBar.refresh();
        }
    }

    public VoteBar getVoteBar() {
        return voteBar;
    }

    public ImageView getVoteIv() {
        return voteIcon;
    }
}
