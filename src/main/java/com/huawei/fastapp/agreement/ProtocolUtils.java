/*
 * Singleton front for protocol checks that forwards to whichever IProtocolChecker init registered,
 * passing the stored Application as context for most calls. init must run first; until then each
 * method returns a fixed fallback: true from the foreground and background checks, false from
 * checkProtocolWithFastCenter and shouldShowFastCenterProtocol, the unchanged baseIntent from
 * attachManifestIntent, and no action from jumpToProtocol. The FastCenter methods also need the
 * checker to implement IProtocolFastCenterChecker and otherwise fall back the same way, except
 * checkProtocolWithFastCenter, which drops to checkProtocolBackground. The provisioning helpers
 * are static and work without init.
 */
package com.huawei.fastapp.agreement;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 协议检查工具类
 * <p>
 * 注意：使用这个工具类之前，必须首先调用init方法，否则所有的调用都将不生效。
 */
public class ProtocolUtils {
    /**
     * protocol utils singleton object
     */
    public static final ProtocolUtils INSTANCE = new ProtocolUtils();

    private static final String TAG = "ProtocolUtils";

    /**
     * 是否开机向导完成
     *
     * @param context 上下文信息
     * @return 是否是开机向导完成后的用户
     */
    private static boolean isDeviceProvisioned(@NonNull Context context) {
        // A missing setting defaults to 0, so a device without the value counts as not
        // provisioned.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) == 1;
    }

    /**
     * 是否开机向导未完成
     *
     * @param context 上下文信息
     * @return 是否是开机向导未完成的用户
     */
    public static boolean isDeviceNotProvisioned(@NonNull Context context) {
        return !isDeviceProvisioned(context);
    }

    /**
     * Set only by init; every instance method checks it first and treats null as not initialised.
     */
    private Application application;

    /**
     * 实际执行协议检查的checker，初始化时确定
     */
    private IProtocolChecker checker;

    /**
     * 此方法用于FastCenter
     *
     * @param manifestUrl manifest url
     * @param baseIntent  intent
     * @return 协议统一方法返回的Intent，未初始化或checker不支持时返回baseIntent
     */
    public Intent attachManifestIntent(String manifestUrl, Intent baseIntent) {
        if (application != null && (checker instanceof IProtocolFastCenterChecker)) {
            return ((IProtocolFastCenterChecker) checker).attachManifestIntent(application, manifestUrl, baseIntent);
        }
        return baseIntent;
    }

    /**
     * 无法执行的时候返回是正确的结果
     *
     * @param context 上下文
     * @param info    协议检查信息
     * @return true 表示已接受
     */
    public boolean checkProtocolForeground(Context context, ProtocolJumpInfo info) {
        // A missing application or checker makes the check report accepted.
        if (application == null) {
            return true;
        }
        if (checker == null) {
            return true;
        }
        FastLogUtils.d(TAG, "checkProtocolForeground");
        // Passes the caller's context, whereas the background check uses the stored application.
        return checker.checkProtocolForeground(context, info);
    }

    /**
     * 无法执行的时候返回是正确的结果
     *
     * @return true 表示已接受
     */
    public boolean checkProtocolBackground() {
        if (application == null) {
            return true;
        }
        if (checker == null) {
            return true;
        }
        FastLogUtils.d(TAG, "checkProtocolBackground");
        return checker.checkProtocolBackground(application);
    }

    /**
     * 初始化协议检查类
     *
     * @param app          入参，Application对象
     * @param protocolProxy 入参，协议检查类对象
     */
    public void init(Application app, IProtocolChecker protocolProxy) {
        // Neither argument is null-checked: passing null restores the fallback behaviour, and
        // calling init again replaces both values.
        application = app;
        checker = protocolProxy;
    }

    /**
     * 通过FastCenter检查协议，checker不支持时走后台协议检查
     *
     * @return true 表示已接受
     */
    public boolean checkProtocolWithFastCenter() {
        if (application == null) {
            FastLogUtils.e(TAG, "checkProtocolBackground, application is null!");
            // Unlike the two plain checks, an uninitialised instance here reports not accepted.
            return false;
        }
        if (checker instanceof IProtocolFastCenterChecker) {
            return ((IProtocolFastCenterChecker) checker).checkFastCenterProtocol(application);
        }
        // Example: application set and checker null gives instanceof false, then
        // checkProtocolBackground sees the null checker and returns true.
        return checkProtocolBackground();
    }

    /**
     * 判断是否需要展示协议界面
     *
     * @return true 表示需要展示协议界面
     */
    public boolean shouldShowFastCenterProtocol() {
        if (application == null) {
            return false;
        }
        if (checker instanceof IProtocolFastCenterChecker) {
            return ((IProtocolFastCenterChecker) checker).shouldShowProtocol(application);
        }
        return false;
    }

    /**
     * jump to protocol ui page
     *
     * @param info  jump info
     */
    public void jumpToProtocol(ProtocolJumpInfo info) {
        if (application == null) {
            return;
        }
        // A checker that only implements IProtocolChecker ignores the jump request.
        if (checker instanceof IProtocolFastCenterChecker) {
            ((IProtocolFastCenterChecker) checker).startProtocolJump(application, info);
        }
    }
}
