/*
 * Sends a like or unlike vote for one comment to the server and turns the outcome into an int code
 * for the floating window. The comment id and operation are read once at construction. A vote that
 * succeeds also records an analytics event with the comment id.
 */
package com.huawei.appgallery.appcomment.minigame.control;

import android.content.ContentValues;

import com.huawei.appgallery.appcomment.impl.bean.VoteReqBean;
import com.huawei.appgallery.appcomment.impl.bean.VoteResBean;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 点赞/取消点赞--->浮窗-->Control
 *
 */
public class BuoyApproveControl {
    private static final String DO_APPROVED = "1330200204";
    private String mCommentId;
    private int mOperation;

    public BuoyApproveControl(ContentValues contentValues) {
        mCommentId = contentValues.getAsString("commentId");
        // getAsInteger returns an Integer that is unboxed here, so the "operation" key must be
        // present.
        mOperation = contentValues.getAsInteger("operation");
    }

    /**
     * 进行点赞/取消点赞操作
     *
     * @return 3 需要登录, -1 失败, 其余为服务端返回码
     */
    public int doApprove() {
        VoteResBean baseResponseBean;
        VoteReqBean voteReq = new VoteReqBean(10, mCommentId, 0, mOperation);
        ResponseBean onVoteResponse = ServerAgent.invokeServer(voteReq);
        if (onVoteResponse != null) {
            // Response code 3 is passed through before the bean type is checked. Only a
            // VoteResBean with response code 0 yields the server rtnCode; a null response or any
            // other result gives -1.
            if (onVoteResponse.getResponseCode() == 3) {
                return 3;
            } else if (onVoteResponse instanceof VoteResBean
                    && onVoteResponse.getResponseCode() == 0) {
                baseResponseBean = (VoteResBean) onVoteResponse;
                // The analytics event is sent only when rtnCode is 0, but the rtnCode is returned
                // in every case.
                if (baseResponseBean.getRtnCode_() == 0) {

                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("commentId", mCommentId);
                    AnalyticsUtils.onEventWithMap(DO_APPROVED, map);

                }
                return onVoteResponse.getRtnCode_();
            } else {
                return -1;
            }
        }
        return -1;
    }
}
