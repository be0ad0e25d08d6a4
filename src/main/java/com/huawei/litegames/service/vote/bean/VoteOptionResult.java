/*
 * Per-option tally: option id, voter count and whether the current user chose this option. Setters
 * cover all three fields, so a tally can be changed after parsing.
 */
package com.huawei.litegames.service.vote.bean;

import com.huawei.flexiblelayout.json.codec.Jsonable;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class VoteOptionResult implements Jsonable {
    /**
     * Only a selfVote equal to this value reads as chosen; any other value, including 0, reads as
     * not chosen.
     */
    public static final int SELF_VOTE_THE_OPTION = 1;

    @JsonPacked("voId")
    private long voId;

    @JsonPacked("voters")
    private long voters;

    @JsonPacked("selfVote")
    private int selfVote;


    public long getVoId() {
        return voId;
    }

    public long getVoters() {
        return voters;
    }

    public boolean isSelfVote() {
        return this.selfVote == SELF_VOTE_THE_OPTION;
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
}
