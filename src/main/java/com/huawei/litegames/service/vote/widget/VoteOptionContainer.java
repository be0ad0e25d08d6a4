/*
 * Hosts the options of one vote and switches them between a not-voted and a voted layout, with
 * two-option and multi-option variants held in four inflated containers. setData clears old
 * children, derives viewType from the option count and the joined flag, and fills the matching
 * containers. The not-voted types also build the voted views up front, hidden, so the later
 * transition only has to swap visibility. startAnimation drives a chain on a main-looper Handler:
 * a start message fades or bounces the not-voted views, their end listener posts a done message,
 * and the done step refreshes state, notifies the delegate and animates the voted bars and icons.
 */
package com.huawei.litegames.service.vote.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.litegames.service.vote.bean.VoteDetail;
import com.huawei.litegames.service.vote.bean.VoteOptionInfo;
import com.huawei.litegames.service.vote.bean.VoteOptionResult;
import com.huawei.litegames.service.vote.bean.VoteResult;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AnimationEndListener;
import com.tortetia.litegames.DelegateCallback;
import com.tortetia.litegames.LoginRequiredClickHandler;
import com.tortetia.litegames.R;
import com.tortetia.litegames.VoteAnimationHelper;

import java.util.ArrayList;
import java.util.List;

public class VoteOptionContainer extends FrameLayout implements DelegateCallback {
    private static final String TAG = "VoteOptionContainer";

    // 准备开始投票
    private static final int MSG_START_VOTE = 1000;
    /**
     * The done messages are posted from animation end listeners, so the voted layout appears only
     * after the outgoing animation has finished.
     */
    private static final int MSG_START_VOTE_DONE = 1001;
    private static final int MSG_TWO_OPTION_START_VOTE = 1003;
    private static final int MSG_TWO_OPTION_START_VOTE_DONE = 1004;

    // 0: 非法或未初始化, 1: 两个投票选项，未投票，2: 两个投票选项，已投票，3: 多个投票选项，未投票, 4: 多个投票选项，已投票
    private int viewType;

    /**
     * Only the containers for the current viewType get children; the not-voted ones are filled
     * only in types 1 and 3.
     */
    private LinearLayout twoOptionNotVotedContainer;
    private LinearLayout twoOptionVotedContainer;
    private LinearLayout multiOptionNotVotedContainer;
    private LinearLayout multiOptionVotedContainer;

    /**
     * Receives the onMessage calls forwarded from child option views, and onDone once the voted
     * result is shown; it may be null, and every use is null-checked.
     */
    private DelegateCallback delegateCallback;

    /**
     * Stored by setData and read again by refreshVoteState and the two-option builders, so it must
     * be set before any of them run.
     */
    private VoteDetail voteDetail;

    /**
     * Bound to the main looper, so every step of the vote animation chain, including the posts
     * from end listeners, runs on the UI thread.
     */
    private final AnimationHandler animationHandler;

    /**
     * A single instance is shared by every multi-option not-voted view.
     */
    private final VoteOptionClickListener voteOptionClickListener;

    /**
     * Tracked apart from the containers so that animations and refreshes can reach the typed
     * views; clearViews empties it together with the containers.
     */
    List<TwoOptionNotVotedView> notVotedTwoOptionViews = new ArrayList<>();

    List<TwoOptionVotedView> votedTwoOptionViews = new ArrayList<>();

    List<MultiOptionVotedView> multiOptionVotedViews = new ArrayList<>();

    @Override
    public void onDone() {

    }

    /**
     * Child views call this because they were given the container as their vote click listener;
     * the message is passed unchanged to delegateCallback when one is set.
     */
    @Override
    public void onMessage(String message) {
        AppLogger2.logInfo(TAG,"onClickVote, viewType: " + viewType);

        if (delegateCallback != null){
            delegateCallback.onMessage(message);
        }

    }

    /**
     * Runs only after the throttle lets a click through, then wraps it in a
     * LoginRequiredClickHandler, so continueHandleClick is reached only from onLoggedInClick; a
     * null view or a view of any other type is ignored.
     */
    private class VoteOptionClickListener extends ThrottledClickListener {
        @Override
        public void onThrottledClick(View v) {
            new LoginRequiredClickHandler(getContext(), v) {
                @Override
                public void onLoggedInClick(View v) {
                    if (null == v) {
                        AppLogger2.logInfo(TAG, "onFinish view is null.");
                        return;
                    }

                    if (v instanceof MultiOptionNotVotedView) {
                        ((MultiOptionNotVotedView) v).continueHandleClick();
                    }
                }
            }.performLoginAwareAction();
        }
    }

    public VoteOptionContainer(Context context) {
        this(context, null);
    }

    public VoteOptionContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The child containers are inflated before the handler and the listener are created; initViews
     * uses neither of them.
     */
    public VoteOptionContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
        animationHandler = new AnimationHandler(Looper.getMainLooper());
        voteOptionClickListener = new VoteOptionClickListener();
    }

    /**
     * May be called again, because clearViews removes every earlier child and empties the tracking
     * lists first. Requires a non-null VoteDetail with vote info and a vote result. Example: three
     * options, not joined, gives viewType 3, so both multi-option containers are filled and only
     * the not-voted one is shown.
     */
    public void setData(VoteDetail voteDetail) {
        this.voteDetail = voteDetail;

        // 先把之前加的view都清空
        clearViews();

        List<VoteOptionInfo> voteOptionInfos = this.voteDetail.getVoteInfo().getVoteOptions();
        VoteResult voteResult = this.voteDetail.getVoteResult();

        initViewType(voteOptionInfos.size(), voteResult.isJoined());

        renderOptions(voteOptionInfos, voteResult);
    }

    public void setVoteClickListener(DelegateCallback listener) {
        this.delegateCallback = listener;
    }

    /**
     * Recomputes viewType from the stored voteDetail, so it swaps to a voted container only when
     * the result now reports joined; in types 1 and 3 it changes nothing. Two-option voted views
     * are rebound with setData, while multi-option ones are only updated in place.
     */
    public void refreshVoteState() {
        initViewType(voteDetail.getVoteInfo().getVoteOptions().size(), voteDetail.getVoteResult().isJoined());

        switch (viewType) {
            case 2:
                twoOptionNotVotedContainer.setVisibility(GONE);
                twoOptionVotedContainer.setVisibility(VISIBLE);
                for (TwoOptionVotedView view : votedTwoOptionViews) {
                    view.setData(voteDetail);
                }
                break;
            case 4:
                multiOptionNotVotedContainer.setVisibility(GONE);
                multiOptionVotedContainer.setVisibility(VISIBLE);
                for (MultiOptionVotedView view : multiOptionVotedViews) {
                    view.updateViews();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must run before new views are added; otherwise old option views would stay in both the
     * containers and the lists, and later animations would also run over them.
     */
    private void clearViews() {
        twoOptionNotVotedContainer.removeAllViews();
        twoOptionVotedContainer.removeAllViews();
        multiOptionNotVotedContainer.removeAllViews();
        multiOptionVotedContainer.removeAllViews();
        notVotedTwoOptionViews.clear();
        votedTwoOptionViews.clear();
        multiOptionVotedViews.clear();
    }

    /**
     * The order matters: the refresh swaps visibility first, the delegate is told the result is
     * showing, then the voted container fades in while the bars grow and the visible icons play
     * their entry animation.
     */
    private void showMultiOptionResult() {
        refreshVoteState();
        if (delegateCallback != null) {
            delegateCallback.onDone();
        }

        VoteAnimationHelper.fadeView(multiOptionVotedContainer, 0, 1, 50, null);
        animateMultiOptionVoteBars();
        showMultiOptionVoteIcons();
    }

    /**
     * Same sequence as showMultiOptionResult, applied to the two-option voted views.
     */
    private void showVotedResult(){
        refreshVoteState();
        if (delegateCallback != null) {
            delegateCallback.onDone();
        }
        VoteAnimationHelper.fadeView(twoOptionVotedContainer, 0, 1, 50, null);
        animateTwoOptionVoteBars();
        showTwoOptionVoteIcons();
    }

    private void fadeOutMultiNotVotedOptions() {
        // The fade-out's end listener posts MSG_START_VOTE_DONE rather than calling
        // showMultiOptionResult directly, so the result step runs as its own handler message.
        VoteAnimationHelper.fadeView(multiOptionNotVotedContainer, 1, 0, 150, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                animationHandler.sendEmptyMessage(MSG_START_VOTE_DONE);
            }
        });

    }

    /**
     * Bounces each tracked not-voted view and posts one done message per view when its animation
     * ends; setData adds exactly one such view, so the result step runs once.
     */
    private void fadeOutNotVotedOptions() {
        for (TwoOptionNotVotedView view : notVotedTwoOptionViews) {
            VoteAnimationHelper.playVoteChoiceBounce(view, new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    animationHandler.sendEmptyMessage(MSG_TWO_OPTION_START_VOTE_DONE);
                }
            });
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vote_option_container, this);

        twoOptionNotVotedContainer = findViewById(R.id.two_option_not_voted_container);
        twoOptionVotedContainer = findViewById(R.id.two_option_voted_container);
        multiOptionNotVotedContainer = findViewById(R.id.multi_option_not_voted_container);
        multiOptionVotedContainer = findViewById(R.id.multi_option_voted_container);
    }

    /**
     * In types 2 and 4 the not-voted containers stay empty and their visibility is left unchanged.
     */
    private void renderOptions(List<VoteOptionInfo> voteOptionInfos, VoteResult voteResult) {
        switch (viewType) {
            case 1:
                // 当有两个投票选项，且未投票时，将两个view都加上，但是只显示未参与时的view
                // 以方便做过渡动画
                addTwoOptionNotVoted();
                addTwoOptionVoted();
                twoOptionNotVotedContainer.setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps the voted view measured and taking up its
                // space, ready for the swap.
                twoOptionVotedContainer.setVisibility(INVISIBLE);
                break;
            case 2: // 当已经参与时，直接添加已投票时的view显示
                addTwoOptionVoted();
                twoOptionVotedContainer.setVisibility(VISIBLE);
                break;
            case 3: // 多个选项时，将两个view都加上，但是只显示未参与时的view
                addMultiOptionVoted(voteOptionInfos, voteResult);
                addMultiOptionNotVoted(voteOptionInfos);
                multiOptionNotVotedContainer.setVisibility(VISIBLE);
                multiOptionVotedContainer.setVisibility(INVISIBLE);
                break;
            case 4:
                addMultiOptionVoted(voteOptionInfos, voteResult);
                multiOptionVotedContainer.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Each option gets its own view, with this container as its vote callback so its messages
     * reach onMessage, plus the shared throttled click listener. These views are not kept in a
     * list, so only the container holds them.
     */
    private void addMultiOptionNotVoted(List<VoteOptionInfo> voteOptionInfos) {
        for (int i = 0; i < voteOptionInfos.size(); ++i) {
            MultiOptionNotVotedView multiOptionNotVotedView = new MultiOptionNotVotedView(getContext());
            multiOptionNotVotedView.setVoteClickListener(this);
            multiOptionNotVotedView.setOnClickListener(voteOptionClickListener);
            multiOptionNotVotedView.setData(voteOptionInfos.get(i));
            multiOptionNotVotedContainer.addView(multiOptionNotVotedView,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));
        }
    }

    /**
     * Results are matched to options by index, so voResultList must have at least as many entries
     * as there are options; a shorter list throws IndexOutOfBoundsException.
     */
    private void addMultiOptionVoted(List<VoteOptionInfo> voteOptionInfos, VoteResult voteResult) {
        List<VoteOptionResult> voteOptionResults = voteResult.getVoResultList();
        for (int i = 0; i < voteOptionInfos.size(); ++i) {
            MultiOptionVotedView view = new MultiOptionVotedView(getContext());
            multiOptionVotedViews.add(view);
            view.bindData(voteOptionInfos.get(i), voteOptionResults.get(i), voteResult);
            multiOptionVotedContainer.addView(view,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));
        }
    }

    /**
     * A single view receives the whole option list, unlike the multi-option case, which builds one
     * view per option.
     */
    private void addTwoOptionNotVoted() {
        TwoOptionNotVotedView view = new TwoOptionNotVotedView(getContext());
        view.setData(voteDetail.getVoteInfo().getVoteOptions());
        view.setVoteClickListener(this);
        notVotedTwoOptionViews.add(view);
        twoOptionNotVotedContainer.addView(view,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
    }

    /**
     * It is bound with the whole VoteDetail, so refreshVoteState can rebind it after the vote with
     * the same object.
     */
    private void addTwoOptionVoted() {
        TwoOptionVotedView view = new TwoOptionVotedView(getContext());
        view.setData(voteDetail);
        votedTwoOptionViews.add(view);
        twoOptionVotedContainer.addView(view,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
    }

    /**
     * Any count other than 2, including 0 or 1, is treated as multi-option. Example: 2 options and
     * voted gives 2; 5 options and not voted gives 3.
     */
    private void initViewType(int optionSize, boolean hasVoted) {
        AppLogger2.logInfo(TAG, "initViewType optionSize: " + optionSize + ", hasVoted: " + hasVoted);
        if (optionSize == 2) {
            // 有两个选项时
            viewType = hasVoted ? 2 : 1;
        } else {
            // 多选项时
            viewType = hasVoted ? 4 : 3;
        }
    }

    // 触发投票动画
    public void startAnimation() {
        // Only the not-voted types 1 and 3 animate; in types 0, 2 and 4 the call does nothing.
        // This no-argument method is an overload, separate from View.startAnimation(Animation).
        if ( viewType == 3) {
            // 多个选项时，先将未投票时的view淡出消失，然后，显示已投票时的view，
            // 然后，开始播放投票进度动画
            animationHandler.sendEmptyMessage(MSG_START_VOTE);
        } else if (viewType == 1) {
            // 两个选项时，先让未投票时的view消失，
            // 然后，显示已投票时的view，然后，开始播放投票进度动画
            animationHandler.sendEmptyMessage(MSG_TWO_OPTION_START_VOTE);
        }
    }

    /**
     * Every two-option bar is animated with the same value of 350 as the multi-option bars.
     */
    private void animateTwoOptionVoteBars() {
        for (TwoOptionVotedView view : votedTwoOptionViews) {
            VoteAnimationHelper.animateVoteBar(view.getVoteBar(), 350);
        }
    }

    private void animateMultiOptionVoteBars() {
        for (MultiOptionVotedView view : multiOptionVotedViews) {
            VoteAnimationHelper.animateVoteBar(view.getVoteBar(), 350);
        }
    }

    /**
     * Only icons the voted view has already made visible play the entry animation; hidden ones are
     * skipped.
     */
    private void showMultiOptionVoteIcons() {
        for (MultiOptionVotedView view : multiOptionVotedViews) {
            ImageView iv = view.getVoteIv();
            if (iv.getVisibility() != VISIBLE) {
                continue;
            }
            VoteAnimationHelper.playEntryAnimation(iv);
        }
    }

    private void showTwoOptionVoteIcons() {
        for (TwoOptionVotedView view : votedTwoOptionViews) {
            ImageView iv = view.getVoteIv();
            if (iv.getVisibility() != VISIBLE) {
                continue;
            }
            VoteAnimationHelper.playEntryAnimation(iv);
        }
    }

    /**
     * Each message maps to one step: the start messages begin the outgoing animation, and the done
     * messages, posted from its end listeners, show the result.
     */
    public class AnimationHandler extends Handler {
        public AnimationHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            AppLogger2.logInfo(TAG, "AnimationHandler msg.what: " + msg.what);
            switch (msg.what) {
                case MSG_START_VOTE:
                    fadeOutMultiNotVotedOptions();
                    break;
                case MSG_START_VOTE_DONE:
                    showMultiOptionResult();
                    break;
                case MSG_TWO_OPTION_START_VOTE:
                    fadeOutNotVotedOptions();
                    break;
                case MSG_TWO_OPTION_START_VOTE_DONE:
                    showVotedResult();
                    break;
                default:
                    break;
            }
        }
    }
}
