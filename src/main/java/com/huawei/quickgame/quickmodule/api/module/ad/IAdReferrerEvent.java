package com.huawei.quickgame.quickmodule.api.module.ad;

import java.util.Map;

/**
 * IAdReferrerEvent
 * 暴露事件上报能力接口
 */
public interface IAdReferrerEvent {
    /**
     *  onEvent, 发送事件
     *
     * @param name 事件名称
     * @param argsMap 事件参数
     */
    void onEvent(String name, Map<String, String> argsMap);
}
