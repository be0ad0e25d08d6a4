/*
 * Offers a two-way vote with a left and a right option title. Both containers share one
 * ContainerClickListener, which hands each tap to a LoginRequiredClickHandler. Its onLoggedInClick
 * callback passes the tapped view to handleOptionClick, which maps the left container to list
 * index 0 and the right one to index 1, the same order bindTitles uses. It then sends that
 * option's id as a string to the DelegateCallback. setData needs a list of at least two options.
 */
package com.huawei.litegames.service.vote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.litegames.service.vote.bean.VoteOptionInfo;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DelegateCallback;
import com.tortetia.litegames.LoginRequiredClickHandler;
import com.tortetia.litegames.R;

import java.util.List;

public class TwoOptionNotVotedView extends RelativeLayout {
    private View leftContainer;
    private View rightContainer;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private ImageView voteVsIv;
    private List<VoteOptionInfo> optionInfos;
    private DelegateCallback voteClickListener;

    public TwoOptionNotVotedView(Context context) {
        this(context,null);
    }

    public TwoOptionNotVotedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoOptionNotVotedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The index is chosen by comparing the view's identity with the two containers. Any other
     * view, a list not yet set, or a missing listener ends the click without sending anything.
     */
    private void handleOptionClick(View view) {
        AppLogger2.logInfo("TwoOptionNotVotedView", "continueHandleClick.");
        int index = 0;
        if (view == leftContainer) {
            if (optionInfos == null || voteClickListener == null) {
                return;
            }
        } else if (view == rightContainer) {
            if (optionInfos == null || voteClickListener == null) {
                return;
            }
            index = 1;
        } else {
            return;
        }

        // The index is 0 for the left container and 1 for the right one, matching the titles shown
        // by bindTitles.
        VoteOptionInfo optionInfo = optionInfos.get(index);
        voteClickListener.onMessage(String.valueOf(optionInfo.getVoteOptionId()));
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vote_two_option_not_voted_view, this);
        // One listener instance serves both containers, and handleOptionClick tells them apart by
        // view identity.
        ContainerClickListener containerClickListener = new ContainerClickListener();
        leftContainer = findViewById(R.id.left_container);
        leftContainer.setOnClickListener(containerClickListener);
        leftTitleView = findViewById(R.id.left_tv);
        rightContainer = findViewById(R.id.right_container);
        rightContainer.setOnClickListener(containerClickListener);
        rightTitleView = findViewById(R.id.right_tv);
        voteVsIv = findViewById(R.id.vote_vs_iv);
    }

    /**
     * Positions 0 and 1 are read without a size check, so a list with fewer than two options
     * throws here.
     */
    private void bindTitles() {
        VoteOptionInfo leftInfo = optionInfos.get(0);
        VoteOptionInfo rightInfo = optionInfos.get(1);
        leftTitleView.setText(leftInfo.getTitle());
        rightTitleView.setText(rightInfo.getTitle());
    }

    public ImageView getVoteVsIv() {
        return voteVsIv;
    }

    public void setData(List<VoteOptionInfo> optionInfos) {
        this.optionInfos = optionInfos;
        bindTitles();
    }

    public void setVoteClickListener(DelegateCallback voteClickListener) {
        this.voteClickListener = voteClickListener;
    }

    /**
     * Each throttled tap creates a fresh LoginRequiredClickHandler for the tapped view and calls
     * performLoginAwareAction on it. Only its onLoggedInClick callback leads on to
     * handleOptionClick.
     */
    private class ContainerClickListener extends ThrottledClickListener {

        @Override
        public void onThrottledClick(View v) {
            new LoginRequiredClickHandler(TwoOptionNotVotedView.this.getContext(), v) {
                @Override
                public void onLoggedInClick(View view) {
                    // A null view is only logged, so no vote is sent.
                    if (view != null) {
                        handleOptionClick(view);
                    } else {
                        AppLogger2.logInfo("TwoOptionNotVotedView", "onFinish view is null.");
                    }
                }
            }.performLoginAwareAction();
        }
    }
}
