package com.tortetia.litegames;

import android.os.Bundle;

/**
 * 会话 回调
 */
public interface SessionCallback {
    /**
     * 开始
     *
     */
    void onBegin(ObjectRegistry session);

    /**
     * 成功
     *
     */
    void onSuccess(ObjectRegistry session, Bundle bundle);

    /**
     * 失败
     *
     */
    void onFailure(ObjectRegistry session);

    /**
     * 结果
     *
     */
    void onResult(ObjectRegistry session, Bundle bundle);

    /**
     * 检查
     *
     * @param retry 重试
     */
    boolean onCheck(boolean retry);
}
