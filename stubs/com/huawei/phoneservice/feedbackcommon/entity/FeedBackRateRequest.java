// Stand-in for the feedback SDK's FeedBackRateRequest: a user's rating of how a problem was
// handled.
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

public class FeedBackRateRequest {
    @SerializedName("problemId")
    private String problemId;

    @SerializedName("score")
    private int score;

    @SerializedName("accessToken")
    private String accessToken;

    public FeedBackRateRequest(String problemId, int score, String accessToken) {
        this.problemId = problemId;
        this.score = score;
        this.accessToken = accessToken;
    }

    public String getProblemId() {
        return problemId;
    }

    public int getScore() {
        return score;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
