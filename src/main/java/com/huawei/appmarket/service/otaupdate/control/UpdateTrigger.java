/*
 * Single shared trigger that passes the result of an update check to every observer in the
 * obervers map inherited from BaseTrigger.
 */
package com.huawei.appmarket.service.otaupdate.control;

import com.huawei.appmarket.service.usercenter.personal.view.fragment.callback.GetUpdateMessageObserver;
import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Map;

/**
 * 更新消息通知触发器，单例类
 *
 */
public final class UpdateTrigger extends BaseTrigger<GetUpdateMessageObserver> {
    // 单例
    private static UpdateTrigger instance;

    // 构造函数私有化
    private UpdateTrigger() {
    }

    // 只能通过这个单例获取对象
    public static UpdateTrigger getInstance() {
        // The first check skips the lock once created; initTrigger repeats it under the class lock
        // so concurrent first calls build only one instance.
        if (instance == null) {
            initTrigger();
        }
        return instance;
    }

    private static synchronized void initTrigger() {
        if (instance == null) {
            instance = new UpdateTrigger();
        }
    }

    public void afterUpdate(boolean hasRedUpdate) {
        // A null or empty observer map means nobody is notified.
        if (obervers != null && obervers.size() > 0) {
            for (Map.Entry<String, GetUpdateMessageObserver>
                         entry :
                    obervers.entrySet()) {
                // Each observer receives the same flag.
                entry.getValue().afterGetUpdateMsg(hasRedUpdate);
            }
        }
    }
}
