/*
 * Sends one join-vote request through ServerAgent and reports the outcome to a JoinVoteCallback.
 * The isRequesting flag makes any call made while a request is pending a logged no-op, and that
 * call's callback never fires. The flag is cleared when the server result arrives, whatever the
 * outcome.
 */
package com.huawei.litegames.service.vote.request;

import androidx.annotation.NonNull;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class JoinVoteAgent {
    private boolean isRequesting = false;

    /**
     * Success always carries the JoinVoteResponse; failure always carries null.
     */
    public interface JoinVoteCallback {
        void onResult(boolean isSucc, JoinVoteResponse response);
    }

    public void joinVote(long topicId, long voteId, String voIds, @NonNull JoinVoteCallback callback) {
        if (isRequesting) {
            AppLogger2.logInfo("VoteRequestAgent", "joinVote, isRequesting!");
            return;
        }
        isRequesting = true;
        JoinVoteRequest request = new JoinVoteRequest(topicId, voteId, voIds);
        ServerAgent.invokeServer(request, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                // Cleared before any branch, so both success and failure allow the next join.
                isRequesting = false;
                String errMsg;
                // The instanceof test is also false for a null responseBean, which leads to the
                // "null" message.
                if (responseBean instanceof JoinVoteResponse) {
                    final JoinVoteResponse response = (JoinVoteResponse) responseBean;
                    // Success needs both the right response type and isResponseSucc(); all other
                    // cases fall through to the error log and onResult(false, null).
                    if (responseBean.isResponseSucc()) {
                        AppLogger2.logInfo("VoteRequestAgent", "joinVote, success!");
                        callback.onResult(true, response);
                        return;
                    } else {
                        errMsg = "joinVote, fail! response code: " + responseBean.getResponseCode() + "rtnCode: " + responseBean.getRtnCode_();
                    }
                } else {
                    errMsg = "joinVote fail, responseBean is null";
                }
                AppLogger2.logError("VoteRequestAgent", errMsg);
                callback.onResult(false, null);
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

            }
        });
    }
}
