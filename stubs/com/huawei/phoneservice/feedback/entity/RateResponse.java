// Stand-in for the feedback SDK's RateResponse: the feedback service's reply to a rating.
package com.huawei.phoneservice.feedback.entity;

import com.google.gson.annotations.SerializedName;

public class RateResponse {
    @SerializedName("problemId")
    private String problemId;

    @SerializedName("score")
    private int score;
}
