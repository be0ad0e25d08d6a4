/*
 * Gson target for a server reply with a response code and description; it exposes no accessors.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

public class FeedbackResponse {

    @SerializedName("responseDesc")
    private String responseDesc;
    @SerializedName("responseCode")
    private int responseCode;
}
