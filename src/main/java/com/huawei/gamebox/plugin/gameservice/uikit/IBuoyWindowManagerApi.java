package com.huawei.gamebox.plugin.gameservice.uikit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.component.buoywindow.api.BuoyPageWindow;
import com.huawei.hmf.services.ui.UIModule;

/**
 * Manages the stack of buoy windows and is reached through InterfaceBusManager. BuoyWindow uses it
 * to close itself, launch activities and fetch the bridge.
 */
public interface IBuoyWindowManagerApi extends IApi {

    void resume(@NonNull final Context context);

    /**
     * Open a new buoy window
     *
     * @param context owner context
     * @param target  buoy window
     */
    void open(@NonNull final Context context, @NonNull final BuoyPageWindow target, final Bundle bundle);

    /**
     * Same as the overload above, without a bundle.
     */
    void open(@NonNull final Context context, @NonNull final BuoyPageWindow target);

    /**
     * Hide current buoy window
     *
     * @param context owner context
     */
    void hide(@NonNull final Context context);

    /**
     * hide all of the buoy window
     *
     * @param context owner context
     */
    void hideAll(@NonNull final Context context);

    /**
     * hide all of the buoy window
     *
     * @param context owner context
     */
    void hideAll(@NonNull final Context context, final long delayMills);

    /**
     * Close current buoy window
     *
     * @param context owner context
     * @param target  buoy window
     */
    void close(@NonNull final Context context, @NonNull final BuoyPageWindow target);

    /**
     * Clear a tag window
     *
     * @param context owner context
     */
    void clear(@NonNull final Context context);

    void clear(@NonNull final Context context, final boolean needClose);

    void pop(@NonNull final Context context);

    void enableFocus(@NonNull final Context context, @NonNull final BuoyPageWindow target);

    void switchMode(@NonNull final Context context, @NonNull final BuoyPageWindow target);

    boolean isUseNotchArea();

    boolean isUseSideArea();
    boolean isLocationChanged(BuoyPageWindow.BuoyLocation newBuoyLocation);

    /**
     * 设置浮标与原生Activity相互通信的工具类
     */
    void setBuoyBridge(BuoyBridgeInterface buoyBridgeInterface);

    /**
     * 获取浮标与原生Activity相互通信的工具类
     */
    BuoyBridgeInterface getBuoyBridge();

    boolean isEmpty();
    /**
     * BuoyWindow launches the terms page through this LaunchRequest overload, passing the application
     * context.
     */
    void startActivity(@NonNull final Context context, Class<?> componentClass, LaunchRequest offer);
    void startActivity(@NonNull final Context context, Class<?> componentClass, UIModule uiModule, boolean needStartFromRoot);
    void startActivity(@NonNull final Context context, Class<?> componentClass, Intent intent);
    void startActivity(@NonNull final Context context, Class<?> componentClass, Intent intent, boolean needStartFromRoot);
    void startActivity(@NonNull final Context context, Class<?> componentClass, LaunchRequest offer, final boolean needStartFromRoot);
}
