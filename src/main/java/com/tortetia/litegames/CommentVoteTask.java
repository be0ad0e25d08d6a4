/*
 * Sends a vote on a comment to the server and maps the reply to an int result code.
 */
package com.tortetia.litegames;

import android.content.ContentValues;

import com.huawei.appgallery.appcomment.impl.bean.VoteReqBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteResBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.LinkedHashMap;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class CommentVoteTask {
    private String commentId;

    private int operation;

    public CommentVoteTask(ContentValues contentValues) {
        this.commentId = contentValues.getAsString("commentId");
        // getAsInteger returns an Integer that is unboxed here, so ContentValues without
        // "operation" throws during construction.
        this.operation = contentValues.getAsInteger("operation");
    }

    public int voteComment() {
        VoteReqBean reqBean = new VoteReqBean(10, this.commentId, 0, this.operation);
        ResponseBean responseBean = ServerAgent.invokeServer(reqBean);
        // A missing response gives -1, and so does a reply that is not a VoteResBean or has a
        // nonzero response code. A response code of 3 is returned as 3 before the type check.
        if (responseBean == null)
            return -1;
        if (responseBean.getResponseCode() == 3)
            return 3;
        if (responseBean instanceof VoteResBean) {
            if (responseBean.getResponseCode() == 0) {
                // Only a return code of 0 logs the analytics event with the comment id, but the
                // return code is returned in every case.
                if (responseBean.getRtnCode_() == 0) {
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("commentId", this.commentId);
                    AnalyticsApi.onEvent("1330200204", params);
                }
                return responseBean.getRtnCode_();
            }
            return -1;
        }
        return -1;
    }
}
