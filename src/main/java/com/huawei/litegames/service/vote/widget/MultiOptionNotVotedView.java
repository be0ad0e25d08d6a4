/*
 * Shows the title of one unvoted option in a multi-option vote. When continueHandleClick is
 * called, it reports that option's id, as a string, to the registered DelegateCallback. setData
 * must run before continueHandleClick because both read the stored option. This view registers no
 * click listener of its own, so the trigger comes from whoever calls continueHandleClick.
 */
package com.huawei.litegames.service.vote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.litegames.service.vote.bean.VoteOptionInfo;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DelegateCallback;
import com.tortetia.litegames.R;

public class MultiOptionNotVotedView extends RelativeLayout {
    private TextView titleView;
    private VoteOptionInfo optionInfo;
    private DelegateCallback voteClickListener;

    public MultiOptionNotVotedView(Context context) {
        this(context, null);
    }

    public MultiOptionNotVotedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiOptionNotVotedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this view as the parent makes title_tv one of its own children, so
     * findViewById can reach it.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vote_multi_option_not_voted_view, this);
        titleView = findViewById(R.id.title_tv);
    }

    private void bindTitle() {
        titleView.setText(optionInfo.getTitle());
    }

    /**
     * Without a listener the call only logs. With one, the listener receives the id in its decimal
     * string form.
     */
    public void continueHandleClick() {
        AppLogger2.logInfo("MultiOptionNotVotedView", "continueHandleClick.");
        if (voteClickListener != null) {
            voteClickListener.onMessage(String.valueOf(optionInfo.getVoteOptionId()));
        }
    }

    /**
     * Stores the option and rewrites the title at once. A null option throws when bindTitle reads
     * its title.
     */
    public void setData(VoteOptionInfo optionInfo) {
        this.optionInfo = optionInfo;
        bindTitle();
    }

    public void setVoteClickListener(DelegateCallback voteClickListener) {
        this.voteClickListener = voteClickListener;
    }
}
