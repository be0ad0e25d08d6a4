// Stand-in for the feedback SDK's FeedBackResponse: the feedback service's list of problems (each
// a ProblemEnity: id, text, service-request code, time, rating, read state).
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedBackResponse {
    @SerializedName("dataList")
    private List<ProblemEnity> dataList;

    public List<ProblemEnity> getDataList() {
        return dataList;
    }

    public void setDataList(List<ProblemEnity> dataList) {
        this.dataList = dataList;
    }

    /** One reported problem. */
    public static class ProblemEnity {
        @SerializedName("problemId")
        private String problemId;

        @SerializedName("problemDesc")
        private String problemDesc;

        @SerializedName("srCode")
        private String srCode;

        @SerializedName("createTime")
        private long createTime;

        @SerializedName("score")
        private int score;

        @SerializedName("isRead")
        private boolean read;

        public ProblemEnity(String problemId, String problemDesc, String srCode, long createTime) {
            this.problemId = problemId;
            this.problemDesc = problemDesc;
            this.srCode = srCode;
            this.createTime = createTime;
        }

        public String getProblemId() {
            return problemId;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }
}
