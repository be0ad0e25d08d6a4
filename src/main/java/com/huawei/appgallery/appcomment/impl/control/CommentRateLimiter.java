/*
 * Throttles repeated comment submissions per user and action, using a static map that is guarded
 * by the synchronized method. The key is the SHA-256 of the user id plus the action name. Each
 * entry holds the time and id of the last accepted submission behind a SoftReference, so the
 * garbage collector may drop it, which resets the throttle for that key.
 */
package com.huawei.appgallery.appcomment.impl.control;

import com.huawei.appgallery.foundation.account.bean.UserSession;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;

/**
 * 连续提交评论/回复，至少间隔10秒
 */
public abstract class CommentRateLimiter {

    private static Map<String, SoftReference<CommentCacheInfo>> recentSubmits = new HashMap<>();

    public static synchronized boolean isDuplicateSubmit(CommentAction action, String id) {
        String userId = EncryptUtil.sha256(UserSession.getInstance().getUserId());
        // An empty hash skips the check, so every submit passes.
        if (userId.isEmpty()) {
            return false;
        }
        userId = userId + action;
        SoftReference<CommentCacheInfo> cacheInfoSoftReference = recentSubmits.get(userId);
        CommentCacheInfo cacheInfo = null;
        if (cacheInfoSoftReference != null) {
            cacheInfo = cacheInfoSoftReference.get();
        }
        // The first submit for a key, or one whose cached entry was reclaimed, is recorded and
        // always allowed.
        if (cacheInfo == null) {
            cacheInfo = new CommentCacheInfo();
            SoftReference<CommentCacheInfo> softCache = new SoftReference<>(cacheInfo);
            cacheInfo.timestamp = System.currentTimeMillis();
            cacheInfo.commentId = id;
            recentSubmits.put(userId, softCache);
            return false;
        }
        boolean isDuplicate = false;
        // 站点回复时，同一条评论间隔20s
        if (action == CommentAction.COMMENT_PUBLISH || action == CommentAction.COMMENT_REPLY) {
            long now = System.currentTimeMillis();
            if (now - cacheInfo.timestamp < 10 * 1000) {
                // 本次提交与上一次时间间隔小于10s，认为是重复提交，不发送到服务器
                isDuplicate = true;
            } else if ((now - cacheInfo.timestamp >= 10 * 1000) && (now - cacheInfo.timestamp < 20 * 1000)) {
                isDuplicate = cacheInfo.commentId != null && cacheInfo.commentId.equals(id);
            } else {
                isDuplicate = false;
            }
            // Rejected attempts leave the timestamp unchanged, so retrying does not extend the
            // wait.
            if (!isDuplicate) {
                // 更新上次提交时间
                cacheInfo.timestamp = now;
                cacheInfo.commentId = id;
            }
        }
        return isDuplicate;
    }

    /**
     * <p>This enum is used to declare comment action</p>
     *
     */
    public enum CommentAction {
        COMMENT_APPROVE,
        COMMENT_PUBLISH,
        COMMENT_REPLY
    }
}
