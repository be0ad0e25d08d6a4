/*
 * Carries the join reply's VoteResultBean, which VoteCard checks against the bound vote and then
 * merges into the local VoteResult.
 */
package com.huawei.litegames.service.vote.request;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

public class JoinVoteResponse extends BaseResponseBean {
    @NetworkTransmission
    private VoteResultBean voteResult;

    public VoteResultBean getVoteResult() {
        return voteResult;
    }

    public void setVoteResult(VoteResultBean voteResult) {
        this.voteResult = voteResult;
    }
}
