// Stand-in for the feedback SDK's FeedbackZipBean: one data file collected into a feedback's log
// zip.
package com.huawei.phoneservice.feedbackcommon.entity;

public class FeedbackZipBean {
    private final String filePath;

    public FeedbackZipBean(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
