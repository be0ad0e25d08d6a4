/*
 * Renders one vote inside a flexible-layout card: the title, the options, the total voter count, a
 * "voted" label and an optional game info view. build() must run first, because it creates the
 * views and the JoinVoteAgent that the later steps use. setData() then binds the first VoteDetail
 * and the topic id. When the option container reports a choice through onMessage(), the choice is
 * sent as a join request. A valid reply is merged into the bound VoteDetail's VoteResult in place,
 * and the container is asked to redraw. onDone() redraws the counts and fades the voted label in.
 */
package com.huawei.litegames.service.vote.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.litegames.service.vote.bean.VoteBaseInfo;
import com.huawei.litegames.service.vote.bean.VoteCardData;
import com.huawei.litegames.service.vote.bean.VoteDetail;
import com.huawei.litegames.service.vote.bean.VoteGameInfo;
import com.huawei.litegames.service.vote.bean.VoteOptionInfo;
import com.huawei.litegames.service.vote.bean.VoteOptionResult;
import com.huawei.litegames.service.vote.bean.VoteResult;
import com.huawei.litegames.service.vote.request.JoinVoteAgent;
import com.huawei.litegames.service.vote.request.JoinVoteResponse;
import com.huawei.litegames.service.vote.request.VoteOptionResultBean;
import com.huawei.litegames.service.vote.request.VoteResultBean;
import com.huawei.litegames.service.vote.widget.VoteAppInfoView;
import com.huawei.litegames.service.vote.widget.VoteOptionContainer;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DelegateCallback;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.VoteAnimationHelper;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class VoteCard extends FLCard<VoteCardData> implements DelegateCallback {
    private static final String TAG = "VoteCard";
    private long topicId;
    /**
     * Null until setData() receives data that passes isValidVoteData(); updateVoteResult() changes
     * its VoteResult in place, so the container and refreshVoteInfo() see the merged counts.
     */
    private VoteDetail voteDetail;
    private TextView titleView;
    private VoteOptionContainer optionContainer;
    private TextView votersCountView;
    private TextView votedView;
    private VoteAppInfoView appInfoView;
    private FLContext cardContext;
    /**
     * One agent per card, so its in-flight flag stops this card from sending a second join while
     * the first is pending.
     */
    private JoinVoteAgent joinVoteAgent;

    /**
     * Copies the total voter count, then finds the local option with the same voId for each
     * returned option and overwrites its voters and selfVote. Returned options with no local match
     * are ignored. For example, a returned voId 7 with selfVote 1 updates local option 7 and sets
     * join to 1.
     */
    private void updateVoteResult(JoinVoteResponse response) {
        VoteResultBean resultBean = response.getVoteResult();
        VoteResult voteResult = voteDetail.getVoteResult();
        voteResult.setTotalVoters(resultBean.getTotalVoters());
        // 遍历返回的VoteResultBean中的VoteOptionResultBean，更新VoteOptionResult
        for (VoteOptionResultBean voteOptionResultBean: resultBean.getVoResultList()) {
            for (VoteOptionResult voteOptionResult : voteResult.getVoResultList()) {
                // voId进行匹配
                if (voteOptionResult.getVoId() == voteOptionResultBean.getVoId()) {
                    voteOptionResult.setVoId(voteOptionResultBean.getVoId());
                    voteOptionResult.setVoters(voteOptionResultBean.getVoters());
                    voteOptionResult.setSelfVote(voteOptionResultBean.getSelfVote());
                    if (voteOptionResult.isSelfVote()) {
                        voteResult.setJoin(1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Checks only the first VoteDetail and stops at the first failure, logging its reason. It
     * needs both option lists to be non-empty and of equal size, with at least two options. For
     * example, three options with two results fail with "size not same", and one option with one
     * result fails the size-2 check.
     */
    private boolean isValidVoteData(VoteCardData voteCardData) {
        String msg = null;
        if (voteCardData == null) {
            msg = "isValidData voteCardData is null.";
        } else {
            List<VoteDetail> voteDetails = voteCardData.getVoteDetails();
            if (CollectionUtils.isEmpty(voteDetails)) {
                msg = "isValidData voteDetails is empty.";
            } else {
                VoteDetail voteDetail = voteDetails.get(0);
                if (voteDetail == null) {
                    msg = "isValidData voteDetail is null.";
                } else {
                    //检查VoteInfo，VoteResult，VoteOption和VoResult等是否为空或大小不一致
                    VoteBaseInfo voteBaseInfo = voteDetail.getVoteInfo();
                    VoteResult voteResult = voteDetail.getVoteResult();
                    if (voteBaseInfo == null || voteResult == null) {
                        msg = "isValidData voteInfo or voteResult is empty.";
                    } else {
                        List<VoteOptionInfo> voteOptions = voteBaseInfo.getVoteOptions();
                        List<VoteOptionResult> voteOptionResults = voteResult.getVoResultList();
                        if (CollectionUtils.isEmpty(voteOptions) || CollectionUtils.isEmpty(voteOptionResults)) {
                            msg = "isValidData voteOptions or voResultList is empty.";
                        } else if (voteOptions.size() != voteOptionResults.size()) {
                            msg = "isValidData voteOptions or voResultList size not same.";
                        } else if (voteOptions.size() < 2) {
                            msg = "isValidData voteOptions size smaller then 2.";
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        AppLogger2.logWarning(TAG, msg);
        return false;
    }

    /**
     * Rejects a reply for another voteId, so a reply for a different vote is never merged into the
     * bound one. It also rejects a reply whose result list size differs from the local option
     * count.
     */
    private boolean isValidJoinResponse(JoinVoteResponse response) {
        String msg = null;
        VoteResultBean voteResultBean = response.getVoteResult();
        if (voteResultBean == null) {
            msg = "isValidResponse voteResult is null.";
        } else if (voteResultBean.getVoteId() != voteDetail.getVoteId()) {
            msg = "isValidResponse voteId not same.";
        } else {
            List<VoteOptionResultBean> resultBeanList = voteResultBean.getVoResultList();
            if (resultBeanList == null) {
                msg = "isValidResponse voResultList is null.";
            } else {
                List<VoteOptionInfo> voteOptions = voteDetail.getVoteInfo().getVoteOptions();
                if (resultBeanList.size() != voteOptions.size()) {
                    msg = "isValidResponse voResultList and voteOptions size not same.";
                } else {
                    return true;
                }
            }
        }
        AppLogger2.logWarning(TAG, msg);
        return false;
    }

    /**
     * On failure the agent passes a null response, so only the toast path runs. A success whose
     * reply fails validation is only logged, and the displayed state stays unchanged.
     */
    private void onJoinVoteResult(boolean isSucc, JoinVoteResponse response) {
        if (voteDetail == null) {
            AppLogger2.logWarning(TAG, "joinVote mVoteDetail is null.");
            return;
        }
        if (isSucc) {
            AppLogger2.logInfo(TAG, "joinVote success.");
            if (isValidJoinResponse(response)) {
                updateVoteResult(response);
                optionContainer.refreshVoteState();
            }
        } else {
            AppLogger2.logWarning(TAG, "joinVote failure.");
            if (cardContext != null && cardContext.getContext() != null) {
                ToastManager.makeText(cardContext.getContext(), R.string.minigame_vote_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Needs voteDetail and cardContext to be set. Zero voters shows the invitation string; any
     * other total picks the plural form by count and formats the number for the default locale.
     * For example, 1234567 voters in an English locale prints "1,234,567".
     */
    private void refreshVoteInfo() {
        VoteResult voteResult = voteDetail.getVoteResult();
        long totalVoters = voteResult.getTotalVoters(); // 参与总人数
        if (totalVoters == 0) {
            votersCountView.setText(R.string.minigame_vote_for_it);
        } else {
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
            // getQuantityString takes an int, so the plural choice is clamped. For example,
            // 3,000,000,000 voters selects by Integer.MAX_VALUE, while the text still shows the
            // full formatted long.
            int votersCount = totalVoters < Integer.MAX_VALUE ? (int) totalVoters : Integer.MAX_VALUE;
            String votersCountStr = cardContext.getContext().getResources().getQuantityString(
                    R.plurals.minigame_vote_voters_total_count, votersCount, numberFormat.format(totalVoters));
            votersCountView.setText(votersCountStr);
        }
        boolean isJoined = voteResult.isJoined();
        if (isJoined) {
            votedView.setText(cardContext.getContext().getResources().getString(R.string.minigame_vote_user_voted));
            votedView.setVisibility(View.VISIBLE);
        } else {
            votedView.setVisibility(View.GONE);
        }
    }

    /**
     * The option container's message is sent unchanged as the request's voIds. It is dropped while
     * no valid vote is bound.
     */
    @Override
    public void onMessage(String message) {
        if (voteDetail != null) {
            joinVoteAgent.joinVote(topicId, voteDetail.getVoteId(), message, (isSucc, response) -> {
                onJoinVoteResult(isSucc, response);
            });
        }
    }

    /**
     * Redraws the count and the voted label from the merged result before fading the label in with
     * VoteAnimationHelper.
     */
    @Override
    public void onDone() {
        refreshVoteInfo();
        VoteAnimationHelper.fadeView(votedView, 0, 1, 50, null);
    }

    /**
     * Keeps the FLContext for later resource and toast lookups. It inflates with the Activity
     * found from that context, and registers this card as the option container's click listener.
     */
    @Override
    protected View build(FLContext context, ViewGroup parent) {
        cardContext = context;
        View cardView = LayoutInflater.from(ActivityUtil.findActivity(cardContext.getContext())).inflate(R.layout.vote_card, parent, false);
        titleView = cardView.findViewById(R.id.vote_title_tv);
        optionContainer = cardView.findViewById(R.id.vote_option_container);
        optionContainer.setVoteClickListener(this);
        votersCountView = cardView.findViewById(R.id.vote_profile_voters_count_tv);
        votedView = cardView.findViewById(R.id.vote_profile_voted_tv);
        appInfoView = cardView.findViewById(R.id.vote_app_info_view);
        joinVoteAgent = new JoinVoteAgent();
        return cardView;
    }

    /**
     * Clears the root click listener that super may have set, so taps on the card body do nothing
     * and only the options react.
     */
    @Override
    protected void setClickAction(FLContext context) {
        super.setClickAction(context);
        View view = getRootView();
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    /**
     * Invalid vote data leaves the earlier voteDetail and views as they were. The game info is
     * still applied, because that step does not depend on the vote check.
     */
    @Override
    protected void setData(FLContext context, FLCardDataGroup group, VoteCardData data) {
        if (isValidVoteData(data)) {
            List<VoteDetail> details = data.getVoteDetails();
            voteDetail = details.get(0);
            topicId = data.getTopicId();
            VoteBaseInfo info = voteDetail.getVoteInfo();
            titleView.setText(info.getTitle());
            optionContainer.setData(voteDetail);
            refreshVoteInfo();
        }
        VoteGameInfo gameInfo = data == null ? null : data.getVoteGameInfo();
        if (gameInfo != null) {
            // Copies the card's detailId into the game info before handing it to the app info
            // view.
            gameInfo.setDetailId(data.getDetailId());
            appInfoView.setData(gameInfo);
        }
    }
}
