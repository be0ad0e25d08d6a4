// Stand-in for the feedback SDK's FeedbackInfo: what a feedback being submitted carries (text,
// kind of log attached, its zip name and size, the problem and service-request it continues).
package com.huawei.phoneservice.feedbackcommon.entity;

public class FeedbackInfo {
    private String problemDesc;
    private int flag;
    private String zipFileName;
    private long logsSize;
    private String problemId;
    private String srCode;

    public FeedbackInfo(String problemDesc, int flag, String zipFileName, long logsSize, String problemId, String srCode) {
        this.problemDesc = problemDesc;
        this.flag = flag;
        this.zipFileName = zipFileName;
        this.logsSize = logsSize;
        this.problemId = problemId;
        this.srCode = srCode;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public int getFlag() {
        return flag;
    }

    public String getZipFileName() {
        return zipFileName;
    }

    public long getLogsSize() {
        return logsSize;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getSrCode() {
        return srCode;
    }
}
