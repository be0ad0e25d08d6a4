/*
 * Holds one option's result from the join reply. VoteCard matches voId against its local options
 * and copies voters and selfVote into the matched VoteOptionResult.
 */
package com.huawei.litegames.service.vote.request;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.io.Serializable;

public class VoteOptionResultBean extends JsonBean implements Serializable {
    private static final long serialVersionUID = -8237568734832445009L;
    @NetworkTransmission
    private int selfVote;
    /**
     * The key VoteCard uses to pair this entry with a local option.
     */
    @NetworkTransmission
    private long voId;
    /**
     * Copied into the local option's voters count; votes is a separate server field.
     */
    @NetworkTransmission
    private long voters;
    @NetworkTransmission
    private long votes;

    public int getSelfVote() {
        return selfVote;
    }

    public long getVoId() {
        return voId;
    }

    public long getVoters() {
        return voters;
    }

    public long getVotes() {
        return votes;
    }

    public void setSelfVote(int selfVote) {
        this.selfVote = selfVote;
    }

    public void setVoId(long voId) {
        this.voId = voId;
    }

    public void setVoters(long voters) {
        this.voters = voters;
    }

    public void setVotes(long votes) {
        this.votes = votes;
    }
}
