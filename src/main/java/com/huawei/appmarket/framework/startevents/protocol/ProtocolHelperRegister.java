/*
 * Holds, once per process, the AgreementHelper that ProtocolModel.init hands to the agreement
 * manager. register() creates the helper by reflection from a class, and
 * getIProtocolHelperHandler() returns it, or null if nothing has been registered yet.
 */
package com.huawei.appmarket.framework.startevents.protocol;

import com.huawei.appgallery.agreement.api.AgreementHelper;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 隐私协议相关不同SDK行为的注册类
 */
public class ProtocolHelperRegister {
    private static final String TAG = "ProtocolHelperRegister";

    private static final Object LOCK = new Object();

    /**
     * IProtocolHelper相关方法的处理对象
     */
    private AgreementHelper handler = null;

    private static ProtocolHelperRegister instance;

    public static ProtocolHelperRegister getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ProtocolHelperRegister();
            }
            return instance;
        }
    }

    /**
     * 获取IProtocolHelper处理对像
     *
     * @return IProtocolHelper处理对像
     */
    public AgreementHelper getIProtocolHelperHandler() {
        return this.handler;
    }

    /**
     * 注册IProtocolHelper相关方法的处理对象
     *
     * @param handler IProtocolHelper相关方法的处理对象
     */
    public void register(Class<? extends AgreementHelper> handler) {
        // Only the first successful registration counts; a later call with any class returns here
        // and keeps the existing handler.
        if (this.handler != null) {
            return;
        }

        try {
            this.handler = handler.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // If the class is abstract or has no accessible no-argument constructor, handler stays
            // null, so a later register() call can try again.
            HiAppLog.e(TAG, "IProtocol newInstance faild");
        }

    }
}
