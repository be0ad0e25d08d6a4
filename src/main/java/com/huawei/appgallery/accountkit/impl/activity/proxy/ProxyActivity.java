/*
 * Base activity for screens started through ProxyCallbackRegistry.launch. It reads the launch
 * protocol in onCreate. On finish it looks up the callback registered under the protocol's
 * callback key, invokes it with this activity and the protocol, then removes it. onDestroy removes
 * the key again, so a callback does not stay registered when the activity ends another way.
 */
package com.huawei.appgallery.accountkit.impl.activity.proxy;

import android.os.Bundle;
import android.view.View;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appmarket.framework.activity.SecureActivity;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

/**
 * 安全activity代理基类。
 * <p>
 * 使用该基类而不是 [SecureActivity] 来确保每个通过该执行接口具有:
 * <ul>
 *     <li>[ProxyActivityProtocol]数据类接收启动参数</li>
 *     <li>结果回调机制</li>
 * </ul>
 * @param T 启动参数
 */
public abstract class ProxyActivity<T extends ProxyActivityProtocol> extends SecureActivity<T> {

    /**
     * Launch protocol, null until onCreate or setProxyActivityProtocol assigns it; while it is
     * null, finish and onDestroy skip the registry.
     */
    @Nullable
    private T proxyActivityProtocol;

    /**
     * 设置启动参数。
     */
    protected final void setProxyActivityProtocol(@Nullable T proxyActivityProtocol) {
        this.proxyActivityProtocol = proxyActivityProtocol;
    }

    /**
     * 返回启动参数。
     */
    @Nullable
    protected final T getProxyActivityProtocol() {
        return proxyActivityProtocol;
    }

    /**
     * 返回界面结果。
     */
    @Override
    public void finish() {
        // 返回启动参数。
        T protocol = proxyActivityProtocol;
        if (protocol != null) {
            int alt = protocol.get_callbackKey$AccountKit_hwidRelease();
            // 根据回调标志获取注册的回调函数，
            Function2 callback = ProxyCallbackRegistry.instance.getCallback(alt);
            // 存在回调函数则调用回调函数。
            if (callback != null) {
                callback.invoke(this, protocol);
            }
            // The key is removed after the callback is invoked, so a second finish call finds no
            // callback and does not invoke it again.
            ProxyCallbackRegistry.instance.removeCallback(alt);
        }
        super.finish();
    }

    private HashMap viewCache;

    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null lookup result is stored too, but get then still yields null, so findViewById runs
        // again on the next call for that id.
        View view = (View)viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());
        // Window features must be requested before content is set, so this runs before
        // super.onCreate.
        requestWindowFeature(1);
        CutoutUtils.applyShortEdgesMode(this);
        super.onCreate(savedInstanceState);
        proxyActivityProtocol = (T)this.getProtocol();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        T protocol = proxyActivityProtocol;
        if (protocol != null) {
            ProxyCallbackRegistry.instance.removeCallback(protocol.get_callbackKey$AccountKit_hwidRelease());
        }
    }
}
