/*
 * Holds the callbacks of proxy activity launches in one process-wide SparseArray keyed by a 16-bit
 * number. launch picks a free key from the callback's hash code, writes it into the protocol,
 * stores the callback and starts the activity for the uri. ProxyActivity later reads the key back
 * to fetch, run and remove the callback.
 */
package com.huawei.appgallery.accountkit.impl.activity.proxy;

import android.content.Context;
import android.util.SparseArray;

import com.huawei.appgallery.foundation.ui.framework.uikit.ActivityLauncher;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProxyCallbackRegistry {
    public static final ProxyCallbackRegistry instance = new ProxyCallbackRegistry();

    /**
     * Static, so each entry stays until removeCallback deletes its key, however long the activity
     * that uses it lives.
     */
    private static final SparseArray<Function2<ProxyActivity<? extends ProxyActivityProtocol>,
            ProxyActivityProtocol, Unit>> callbacks = new SparseArray();

    private ProxyCallbackRegistry() {
    }

    /**
     * Deleting an absent key leaves the array unchanged, so both finish and onDestroy can call
     * this for the same key.
     */
    public final void removeCallback(int callbackKey) {
        callbacks.delete(callbackKey);
    }

    public final void launch(@NotNull Context context, @NotNull String uri, @NotNull ProxyActivityProtocol protocol, @NotNull Function2<? super ProxyActivity<? extends ProxyActivityProtocol>, ? super ProxyActivityProtocol, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(protocol, "protocol");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        // 取回调 hashCode 的低16位作为回调Key。
        int callbackKey = callback.hashCode() & 0xFFFF;
        while (callbacks.indexOfKey(callbackKey) >= 0) {
            callbackKey = (callbackKey + 1) & 0xFFFF;
        }
        // 设置回调Key。
        protocol.set_callbackKey$AccountKit_hwidRelease(callbackKey);
        // Callbacks whose hash codes share the low 16 bits would get the same key, so the key is
        // moved to the next free one. For example, 0x12345678 and 0x00015678 both start at 0x5678.
        callbacks.append(callbackKey, (Function2) callback);
        // The key is already in the protocol and the registry at this point, so the started
        // activity can find its callback.
        ActivityLauncher.getInstance()
                .startActivity(context, new LaunchRequest(uri, protocol));
    }

    @Nullable
    public final Function2<ProxyActivity<? extends ProxyActivityProtocol>,
            ProxyActivityProtocol, Unit> getCallback(int callbackKey) {
        return callbacks.get(callbackKey);
    }
}
