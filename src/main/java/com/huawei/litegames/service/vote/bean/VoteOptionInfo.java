/*
 * One selectable option mapped from JSON: its id, title and an order value. This class has no
 * getter for order.
 */
package com.huawei.litegames.service.vote.bean;

import com.huawei.flexiblelayout.json.codec.Jsonable;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class VoteOptionInfo implements Jsonable {
    @JsonPacked("voteOptionId")
    private long voteOptionId;

    @JsonPacked("title")
    private String title;

    @JsonPacked("order")
    private int order;

    public String getTitle() {
        return title;
    }

    public long getVoteOptionId() {
        return voteOptionId;
    }
}
