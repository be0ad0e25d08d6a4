/*
 * Card data for a vote card: the topic id (JSON key "tid"), a detail id, one game and a list of
 * vote details. All are filled from JSON and read through getters.
 */
package com.huawei.litegames.service.vote.bean;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

import java.util.List;

public class VoteCardData extends CardData {
    /**
     * The field name differs from its JSON key "tid".
     */
    @JsonPacked("tid")
    private long topicId;

    @JsonPacked("detailId")
    private String detailId;

    @JsonPacked("voteGameInfo")
    private VoteGameInfo voteGameInfo;

    @JsonPacked("voteDetails")
    private List<VoteDetail> voteDetails;

    public VoteCardData(String cardId) {
        super(cardId);
    }

    public String getDetailId() {
        return detailId;
    }

    public long getTopicId() {
        return topicId;
    }

    public List<VoteDetail> getVoteDetails() {
        return voteDetails;
    }

    public VoteGameInfo getVoteGameInfo() {
        return voteGameInfo;
    }
}
