/*
 * JSON-mapped title and option list of one vote, filled through the JsonPacked keys and read only
 * through getters.
 */
package com.huawei.litegames.service.vote.bean;

import com.huawei.flexiblelayout.json.codec.Jsonable;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

import java.util.List;

public class VoteBaseInfo implements Jsonable {
    /**
     * The annotation gives the JSON key used for this field.
     */
    @JsonPacked("title")
    private String title;

    @JsonPacked("voteOptions")
    private List<VoteOptionInfo> voteOptions;

    public String getTitle() {
        return title;
    }

    public List<VoteOptionInfo> getVoteOptions() {
        return voteOptions;
    }
}
