/*
 * Aggregate vote result: whether the user has joined, the total voter count and the per-option
 * results.
 */
package com.huawei.litegames.service.vote.bean;

import com.huawei.flexiblelayout.json.codec.Jsonable;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

import java.util.List;

public class VoteResult implements Jsonable {
    /**
     * Only join equal to this value counts as joined; any other value, including 0, does not.
     */
    public static final int USER_VOTED = 1;

    @JsonPacked("join")
    private int join;

    @JsonPacked("totalVoters")
    private long totalVoters;

    @JsonPacked("voResultList")
    private List<VoteOptionResult> voResultList;

    public long getTotalVoters() {
        return totalVoters;
    }

    /**
     * The list has no setter, so only the tallies inside it can change after parsing.
     */
    public List<VoteOptionResult> getVoResultList() {
        return voResultList;
    }

    public boolean isJoined() {
        return this.join == USER_VOTED;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public void setTotalVoters(long totalVoters) {
        this.totalVoters = totalVoters;
    }
}
