// Stand-in for the feedback SDK's ProblemItem: one row of the problem list screen.
package com.huawei.phoneservice.feedback.entity;

public class ProblemItem {
    private final String problemId;

    private final String problemDesc;

    public ProblemItem(String problemId, String problemDesc) {
        this.problemId = problemId;
        this.problemDesc = problemDesc;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getProblemDesc() {
        return problemDesc;
    }
}
