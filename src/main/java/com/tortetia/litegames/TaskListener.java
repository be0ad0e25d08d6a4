package com.tortetia.litegames;

import com.huawei.game.nearby.playing.model.result.ErrorResult;

/**
 * Task outcome callbacks: success, cancellation, or failure.
 */
public interface TaskListener {
    /**
     * 成功回调
     * @param successResult 任务成功返回结果
     */
    void onSuccess(SuccessResult successResult);

    /**
     * 取消回调
     */
    void onCancel();

    /**
     * 异常回调
     * @param errorResult 任务异常返回结果
     */
    void onFailure(ErrorResult errorResult);
}
