/*
 * One vote mapped from JSON: its id, the question with its options and the current result, exposed
 * read-only.
 */
package com.huawei.litegames.service.vote.bean;

import com.huawei.flexiblelayout.json.codec.Jsonable;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class VoteDetail implements Jsonable {
    @JsonPacked("voteId")
    private long voteId;

    @JsonPacked("voteInfo")
    private VoteBaseInfo voteInfo;

    @JsonPacked("voteResult")
    private VoteResult voteResult;

    public long getVoteId() {
        return voteId;
    }

    public VoteBaseInfo getVoteInfo() {
        return voteInfo;
    }

    public VoteResult getVoteResult() {
        return voteResult;
    }
}
