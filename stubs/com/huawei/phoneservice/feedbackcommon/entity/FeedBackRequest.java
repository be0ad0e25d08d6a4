// Stand-in for the feedback SDK's FeedBackRequest: asks the feedback service for a problem's
// history or detail.
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

public class FeedBackRequest {
    @SerializedName("problemId")
    private String problemId;

    @SerializedName("accessToken")
    private String accessToken;

    public FeedBackRequest(String problemId, String accessToken) {
        this.problemId = problemId;
        this.accessToken = accessToken;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
