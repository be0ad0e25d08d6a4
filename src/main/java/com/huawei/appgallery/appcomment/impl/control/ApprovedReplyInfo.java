/*
 * Serializable carrier for the outcome of an approve vote, sent as an intent extra in the
 * "Approved.reply" local broadcast. It names the target by comment id, reply id and list position.
 * It also reports approveDelta (+1, -1 or 0) and a resultState, which the vote callback sets to 1
 * when the approval stands and to 0 otherwise. Both deltas start at 0.
 */
package com.huawei.appgallery.appcomment.impl.control;

import java.io.Serializable;

public class ApprovedReplyInfo implements Serializable {
    private static final long serialVersionUID = 8518475017159785826L;
    private String commentId;
    private String replyId;
    private int approveCount;
    private int dissCount;
    private int approveDelta = 0;
    private int dissDelta = 0;

    private int position;

    private int resultState;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getReplyId() {
        return replyId;
    }

    public int getApproveDelta() {
        return approveDelta;
    }

    public int getDissCount() {
        return dissCount;
    }

    public int getApproveCount() {
        return approveCount;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getResultState() {
        return resultState;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setApproveDelta(int approveDelta) {
        this.approveDelta = approveDelta;
    }

    public void setDissCount(int dissCount) {
        this.dissCount = dissCount;
    }

    public void setApproveCount(int approveCount) {
        this.approveCount = approveCount;
    }
}
