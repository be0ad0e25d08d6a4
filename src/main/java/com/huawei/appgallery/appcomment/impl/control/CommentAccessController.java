/*
 * Throttles repeated comment publishing and replying for each user by keeping the time and content
 * of the last accepted submission per interface type. The same class also copies vote and collect
 * updates onto comment card beans. isAccessLimit is the throttle check, and the two update methods
 * are plain copy helpers.
 */
package com.huawei.appgallery.appcomment.impl.control;

import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.control.AppCommentProvider.CommentUpdateInfo;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class CommentAccessController {
    public enum InterfaceType {
        COMMENT_APPROVE, 
        COMMENT_PUBLISH, 
        COMMENT_REPLY
    }

    /**
     * Keyed by the hashed user ID joined with the enum name. Soft values let the garbage collector
     * drop records under memory pressure, after which the next call starts fresh. Access is
     * guarded by the class lock of isAccessLimit.
     */
    private static Map<String, SoftReference<AccessInfo>> accountMap = new HashMap<>();

    public static synchronized boolean isAccessLimit(InterfaceType interfaceType, String data) {
        String uid = EncryptUtil.sha256(UserSession.getInstance().getUserId());
        // Without a hash no record can be keyed, so access is allowed and nothing is stored.
        if (uid == null) {
            return false;
        }
        uid = uid + interfaceType;
        AccessInfo info = null;
        SoftReference<AccessInfo> softRef = accountMap.get(uid);
        if (softRef != null) {
            info = softRef.get();
        }
        // The first call for a key, or a call after its record was reclaimed, is not limited and
        // only records the time and data.
        if (info == null) {
            AccessInfo newInfo = new AccessInfo();
            SoftReference<AccessInfo> softNew = new SoftReference<>(newInfo);
            newInfo.lastTime = System.currentTimeMillis();
            newInfo.lastData = data;
            accountMap.put(uid, softNew);
            return false;
        }
        boolean res = false;
        // 10秒内重复发布/回复，或20秒内提交相同内容，则限制访问
        if (interfaceType == InterfaceType.COMMENT_PUBLISH || interfaceType == InterfaceType.COMMENT_REPLY) {
            // Example: the last accepted call was at 0 ms with data "a". A call at 12000 ms with
            // "a" is limited and leaves the record as it is, while a call with "b" at 12000 ms
            // passes and becomes the new record.
            long current = System.currentTimeMillis();
            if (current - info.lastTime < 10000) {
                res = true;
            } else if (current - info.lastTime < 20000) {
                if (info.lastData != null && info.lastData.equals(data)) {
                    res = true;
                }
            }
            // Only accepted calls move the window, so repeated blocked attempts do not extend it.
            if (!res) {
                info.lastTime = current;
                info.lastData = data;
            }
        }
        // COMMENT_APPROVE skips the timing checks, so it is always allowed and its record never
        // changes after the first call.
        return res;
    }

    public static void updateAppCommentInfo(CommentUpdateInfo updateInfo,
            CommentCardBean.MyCommentCardBean commentInfo) {
        // The vote update reads the like state as the result state and the diss state as the
        // approve count.
        ApprovedReplyInfo voteInfo = new ApprovedReplyInfo();
        voteInfo.setResultState(updateInfo.getLiked());
        voteInfo.setApproveCount(updateInfo.getDissed());
        commentInfo.updateCommentDissAndDiss(voteInfo);
    }

    public static void updateAppCollectInfo(CommentUpdateInfo updateInfo,
            CommentCardBean.MyCommentCardBean commentInfo) {
        commentInfo.setCollected(updateInfo.getCollected());
    }
}
