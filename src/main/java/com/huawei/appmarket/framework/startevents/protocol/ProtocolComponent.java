/*
 * Gives the app one shared entry point for privacy and user agreement work: checking the online
 * terms, clearing signatures, closing dialogs, asking whether the user has agreed, and showing the
 * agreement prompt. Each public method fetches an IProtocolComponent implementation from
 * InterfaceBusManager at call time and forwards its arguments, and any return value, unchanged, so
 * this class holds no agreement state of its own. Callers reach it through getComponent(). The two
 * string constants are public keys naming the latest user and privacy agreement version codes, and
 * nothing in this class reads them.
 */
package com.huawei.appmarket.framework.startevents.protocol;

import android.app.Activity;

import com.huawei.appgallery.agreement.api.IAgreementCheckCallback;
import com.huawei.appgallery.agreement.api.IAgreementReportTaskCallback;
import com.huawei.appgallery.agreement.api.IAgreementUserSignCallback;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

/**
 * 隐私协议接口bridge
 */

public class ProtocolComponent {
    /**
     * 用户协议最新版本代码
     */
    public static final String USER_PROTOCOL_LASTEST_VERSION = "protocol_lastest_version_code";

    /**
     * 隐私协议最新版本代码
     */
    public static final String PRIVACY_LASTEST_VERSION = "privacy_lastest_version_code";

    /**
     * Guards creation of the singleton, so two threads calling getComponent() at the same moment
     * still receive the same instance.
     */
    private static final Object SESSION_LOCK = new Object();

    private static ProtocolComponent mProtocolComponent;

    /**
     * 获取单例
     *
     * @return ProtocolComponent实例
     */
    public static ProtocolComponent getComponent() {
        // The whole check-and-create runs under SESSION_LOCK, so every call takes the lock, but
        // the instance is created at most once.
        synchronized (SESSION_LOCK) {
            if (mProtocolComponent == null) {
                mProtocolComponent = new ProtocolComponent();
            }
            return mProtocolComponent;
        }
    }

    /**
     * 检查在线协议
     *
     * @param activity
     * @param checkCallback：
     *         检查协议结果回调
     * @param signCallback：
     *         签署在线隐私协议回调
     */
    public void checkOnLineTerm(Activity activity, IAgreementCheckCallback checkCallback, IAgreementUserSignCallback signCallback) {
        // The implementation is looked up on every call rather than cached, so whatever
        // InterfaceBusManager resolves at that moment receives the request; every method below
        // repeats this lookup-then-forward pattern.
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        interfaceInstance.checkOnLineTerm(activity, checkCallback, signCallback);
    }


    /**
     * 清除所有协议签名
     *
     * @param reportTaskCallback：
     *         网络协议签署状态上报回调
     */
    public void clearAllSign(IAgreementReportTaskCallback reportTaskCallback) {
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        interfaceInstance.clearAllSign(reportTaskCallback);
    }


    /**
     * 清除网络协议签名
     */
    public void clearOnlineSign() {
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        interfaceInstance.clearOnlineSign();
    }

    /**
     * 关闭对话框界面
     */
    public void closeDialogActivity() {
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        interfaceInstance.closeDialogActivity();
    }

    /**
     * 关闭隐私协议弹框
     *
     * @param activity
     */
    public void dismissProtocol(Activity activity) {
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        interfaceInstance.dismissProtocol(activity);
    }


    /**
     * 检测是否同意静态隐私协议
     *
     * @return 是 true | 否 false
     */
    public boolean isAgreeLocalProtocol() {
        // The boolean comes straight from the looked-up implementation; this class adds no caching
        // and no default value.
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        return interfaceInstance.isAgreeLocalProtocol();
    }

    /**
     * 检测是否同意隐私协议
     *
     * @return 是 true | 否 false
     */
    public boolean isAgreeProtocol() {
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        return interfaceInstance.isAgreeProtocol();
    }

    /**
     * 显示隐私协议
     *
     * @param activity
     * @param handle
     */
    public void showProtocol(Activity activity, ProtocolBridge.ProtocolBridgeHandler handle) {
        // This method returns nothing. The outcome is reported through the ProtocolBridgeHandler
        // passed along, whose agreeResult flag is true for an upgrade from the 1.0 to the 2.0
        // agreement.
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        interfaceInstance.showProtocol(activity, handle);
    }

    /**
     * 显示隐私协议2.0
     *
     * @param activity
     * @param handle
     */
    public void showProtocol2(Activity activity, ProtocolBridge.ProtocolBridgeHandler handle) {
        // Forwards to the implementation's 2.0 entry point; the choice between showProtocol and
        // showProtocol2 is left to the caller.
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        interfaceInstance.showProtocol2(activity, handle);
    }

    /**
     * 显示隐私协议
     *
     * @param activity
     * @param isFromHomePageOrListPage true:首页
     * @param handle
     */
    public void showProtocol(Activity activity, boolean isFromHomePageOrListPage, ProtocolBridge.ProtocolBridgeHandler handle) {
        // This overload only adds the isFromHomePageOrListPage flag and passes it through
        // untouched; the overload without the flag leaves that choice to the implementation.
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        interfaceInstance.showProtocol(activity, isFromHomePageOrListPage, handle);
    }

    /**
     * 显示隐私协议2.0
     *
     * @param activity
     * @param isFromHomePageOrListPage true:首页
     * @param handle
     */
    public void showProtocol2(Activity activity, boolean isFromHomePageOrListPage, ProtocolBridge.ProtocolBridgeHandler handle) {
        IProtocolComponent interfaceInstance = InterfaceBusManager.callMethod(IProtocolComponent.class);
        interfaceInstance.showProtocol2(activity, isFromHomePageOrListPage, handle);
    }

}
