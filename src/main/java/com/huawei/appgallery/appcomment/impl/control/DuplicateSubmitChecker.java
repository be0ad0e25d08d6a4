/*
 * Rejects repeated comment publishes or replies from the same user within a short window.
 * isDuplicateSubmit keys a static pool by the hashed user id plus the submit type and keeps the
 * last accepted time and text for each key. It is synchronized so that concurrent callers share
 * the pool.
 */
package com.huawei.appgallery.appcomment.impl.control;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class DuplicateSubmitChecker {
    /**
     * Records sit behind soft references, so the garbage collector may drop one under memory
     * pressure; the next call then treats that submit as the first.
     */
    private static Map<String, SoftReference<SubmitRecord>> submitCheckerPool = new HashMap<>();

    public enum SubmitType {
        COMMENT_APPROVE,
        COMMENT_PUBLISH,
        COMMENT_REPLY
    }

    public static synchronized boolean isDuplicateSubmit(SubmitType submitType, String data) {
        String key = EncryptUtil.sha256(UserSession.getInstance().getUserId());
        if (key == null) {
            // When the user id yields no hash, the check is skipped and the submit is allowed.
            return false;
        }
        key += submitType;
        SubmitRecord submitType2 = null;

        // 获取软引用
        SoftReference<SubmitRecord> softReference = submitCheckerPool.get(key);
        if (softReference != null) {
            submitType2 = softReference.get();
        }

        if (submitType2 == null) {
            // 第一次提交，缓存数据
            submitType2 = new SubmitRecord();
            softReference = new SoftReference<>(submitType2);
            submitType2.submitTime = System.currentTimeMillis();
            submitType2.data = data;
            submitCheckerPool.put(key, softReference);
            return false;
        } else {
            // 只针对发表评论和回复评论检查重复提交
            if (submitType == SubmitType.COMMENT_PUBLISH || submitType == SubmitType.COMMENT_REPLY) {
                long currentTime = System.currentTimeMillis();
                boolean isDuplicate = false;

                String lastData;
                // Example, with the last accepted submit at t: t+5000 ms is a duplicate whatever
                // the text; t+15000 is a duplicate only with equal text; t+25000 is accepted. A
                // rejected submit leaves the time unchanged.
                if (currentTime - submitType2.submitTime < 10000L) {
                    // 在10秒内，肯定是重复提交
                    isDuplicate = true;
                } else if (currentTime - submitType2.submitTime < 20000L) {
                    // 检查内容是否相同
                    lastData = submitType2.data;
                    if (lastData != null && lastData.equals(data)) {
                        isDuplicate = true;
                    }
                }

                if (!isDuplicate) {
                    // 不是重复提交，更新缓存
                    submitType2.submitTime = currentTime;
                    submitType2.data = data;
                }
                return isDuplicate;
            }
            // COMMENT_APPROVE is never blocked, and its record keeps its first time and data.
            return false;
        }
    }

}
