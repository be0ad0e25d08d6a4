/*
 * Describes the join-vote server call: the fields marked @NetworkTransmission are sent, and METHOD
 * names the call. The static block maps METHOD to JoinVoteResponse, so the reply parses into that
 * type. Each instance gets its own request id.
 */
package com.huawei.litegames.service.vote.request;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.forum.base.api.request.JGWHttpsReq;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.UUID;

public class JoinVoteRequest extends JGWHttpsReq {
    private static final String TAG = "JoinVoteRequest";
    private static final String METHOD = "client.jfas.forum.vote.join";

    @NetworkTransmission
    private long tid;
    @NetworkTransmission
    private String voIds;
    @NetworkTransmission
    private long voteId;
    @NetworkTransmission
    private String requestId;

    static {
        // Runs when the class is first loaded, so the mapping exists before the first
        // JoinVoteRequest is sent.
        ServerReqRegister.registerResponse(METHOD, JoinVoteResponse.class);
    }

    public JoinVoteRequest(long tid, long voteId, String voIds) {
        setMethod_(METHOD);
        this.tid = tid;
        this.voteId = voteId;
        this.voIds = voIds;
        this.requestId = createRequestId();
    }

    /**
     * A random UUID with its four hyphens removed gives a 32-character hex string.
     */
    private static String createRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Returns the id made in the constructor, so every call on one instance gives the same value.
     */
    @Override
    public String getRequestId() {
        return requestId;
    }

    public long getTid() {
        return tid;
    }

    public String getVoIds() {
        return voIds;
    }

    public long getVoteId() {
        return voteId;
    }

    @Override
    public String method() {
        return METHOD;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public void setVoIds(String voIds) {
        this.voIds = voIds;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }
}
