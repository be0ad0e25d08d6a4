// Stand-in for the feedback SDK's RateItem: the rating control a rating was given from, handed
// back to the screen with the result.
package com.huawei.phoneservice.feedback.entity;

public class RateItem {
    private final String problemId;

    private final int score;

    public RateItem(String problemId, int score) {
        this.problemId = problemId;
        this.score = score;
    }

    public String getProblemId() {
        return problemId;
    }

    public int getScore() {
        return score;
    }
}
