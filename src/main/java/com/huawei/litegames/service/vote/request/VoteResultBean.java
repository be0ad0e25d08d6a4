/*
 * Holds the whole vote result returned by a join. VoteCard checks that voteId matches the bound
 * vote and that voResultList has one entry per option. It then copies totalVoters and each
 * option's counts into its local VoteResult. The constants give the meanings of the over and
 * self-vote flags.
 */
package com.huawei.litegames.service.vote.request;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.io.Serializable;
import java.util.List;

public class VoteResultBean extends JsonBean implements Serializable {
    private static final long serialVersionUID = -8237568734832445008L;

    /**
     * The values of the over field: 0 while the vote is running, 1 once it has ended.
     */
    public static final int VOTE_IS_DOING = 0;
    public static final int VOTE_IS_OVER = 1;

    /**
     * Flag values for a per-option self vote, 0 for not voted and 1 for voted.
     */
    public static final int SELF_NOT_VOTE = 0;
    public static final int SELF_IS_VOTE = 1;

    @NetworkTransmission
    private int over;
    /**
     * The number of participants that VoteCard shows; totalVotes is kept as a separate field.
     */
    @NetworkTransmission
    private long totalVoters;
    @NetworkTransmission
    private long totalVotes;
    /**
     * Must have as many entries as the bound vote has options, or VoteCard drops the reply.
     */
    @NetworkTransmission
    private List<VoteOptionResultBean> voResultList;
    /**
     * Marked with the privacy security level for JSON handling; VoteCard compares it with the
     * bound vote's id.
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private long voteId;

    public int getOver() {
        return over;
    }

    public long getTotalVoters() {
        return totalVoters;
    }

    public long getTotalVotes() {
        return totalVotes;
    }

    public List<VoteOptionResultBean> getVoResultList() {
        return voResultList;
    }

    public long getVoteId() {
        return voteId;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public void setTotalVoters(long totalVoters) {
        this.totalVoters = totalVoters;
    }

    public void setTotalVotes(long totalVotes) {
        this.totalVotes = totalVotes;
    }

    public void setVoResultList(List<VoteOptionResultBean> voResultList) {
        this.voResultList = voResultList;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }
}
