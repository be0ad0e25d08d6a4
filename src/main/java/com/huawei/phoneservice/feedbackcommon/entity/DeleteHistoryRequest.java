/*
 * Gson request body for deleting feedback history: the serialized names fix the JSON keys, and the
 * setters fill an access token, an app id and the problem ids to remove.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeleteHistoryRequest {
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("appId")
    private String appId;
    @SerializedName("problemIdList")
    private List<String> problemIdList;

    public void setProblemIdList(List<String> problemIdList) {
        this.problemIdList = problemIdList;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
