/*
 * Every window call is forwarded to one IBuoyWindowLauncher, which getLauncher creates from the
 * component repository on first use and then keeps; hide and both hideAll forms all end in the
 * launcher's hideAll. The bridge to the game side is only stored here, and clear with needClose is
 * the one call that uses it. Every startActivity form except the UIModule one ends in the Intent
 * form, which adds the task flags, hides the windows and starts the intent. The UIModule form
 * takes the same steps but starts the page through the hmf Launcher.
 */
package com.huawei.gamebox.plugin.gameservice.uikit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.component.buoywindow.api.BuoyPageWindow;
import com.huawei.appmarket.component.buoywindow.api.IBuoyWindowLauncher;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

/**
 * The buoy window manager registered under IBuoyWindowManagerApi. The window stack itself is the
 * "buoywindow" module's IBuoyWindowLauncher; this class hands the calls on to it, keeps the bridge
 * to the game side and starts pages out of the buoy: the buoy windows are hidden first, then the
 * page is started in a new task (a buoy context is no activity).
 */
public class BuoyWindowManager implements IBuoyWindowManagerApi {
    private static final String TAG = "BuoyWindowManager";

    private static final String MODULE_NAME = "buoywindow";

    /**
     * Created lazily by getLauncher and read only through it; a method that used this field
     * directly could find it still null.
     */
    private IBuoyWindowLauncher launcher;

    private BuoyBridgeInterface buoyBridge;

    /**
     * Copied into the launcher once, when it is created; the getters report these fields, not the
     * launcher's state.
     */
    private boolean useNotchArea = false;

    private boolean useSideArea = false;

    /**
     * Synchronized so that threads racing on the first call create a single launcher. When no
     * buoywindow module is registered it throws IllegalStateException, and because launcher is
     * still null then, each later call looks the module up again and throws again.
     */
    private synchronized IBuoyWindowLauncher getLauncher() {
        if (launcher == null) {
            Module module = ComponentRepository.getRepository().lookup(MODULE_NAME);
            if (module == null) {
                throw new IllegalStateException("module not registered: " + MODULE_NAME);
            }
            launcher = module.create(IBuoyWindowLauncher.class);
            launcher.setUseNotchArea(useNotchArea);
            launcher.setUseSideArea(useSideArea);
        }
        return launcher;
    }

    @Override
    public void resume(@NonNull Context context) {
        getLauncher().resume(context);
    }

    @Override
    public void open(@NonNull Context context, @NonNull BuoyPageWindow target, Bundle bundle) {
        int result = getLauncher().open(context, target, bundle);
        // A failed open is only logged with its result code; callers get no return value.
        if (result != IBuoyWindowLauncher.OPEN_SUCCESS) {
            HiAppLog.w(TAG, "open buoy window result: " + result);
        }
    }

    @Override
    public void open(@NonNull Context context, @NonNull BuoyPageWindow target) {
        open(context, target, null);
    }

    /**
     * Only the top window is on screen, so hiding the current window hides the stack.
     */
    @Override
    public void hide(@NonNull Context context) {
        getLauncher().hideAll(context);
    }

    @Override
    public void hideAll(@NonNull Context context) {
        getLauncher().hideAll(context);
    }

    @Override
    public void hideAll(@NonNull Context context, long delayMills) {
        getLauncher().hideAll(context, delayMills);
    }

    @Override
    public void close(@NonNull Context context, @NonNull BuoyPageWindow target) {
        getLauncher().close(context, target);
    }

    @Override
    public void clear(@NonNull Context context) {
        getLauncher().clear(context);
    }

    /**
     * With needClose the game side is told that the buoy closed.
     */
    @Override
    public void clear(@NonNull Context context, boolean needClose) {
        // The stack is cleared first; the game side is told only when needClose is true and a
        // bridge has been set.
        clear(context);
        if (needClose && buoyBridge != null) {
            buoyBridge.onClose();
        }
    }

    @Override
    public void pop(@NonNull Context context) {
        getLauncher().pop(context);
    }

    @Override
    public void enableFocus(@NonNull Context context, @NonNull BuoyPageWindow target) {
        getLauncher().enableFocus(context, target);
    }

    @Override
    public void switchMode(@NonNull Context context, @NonNull BuoyPageWindow target) {
        getLauncher().switchMode(context, target);
    }

    @Override
    public boolean isUseNotchArea() {
        return useNotchArea;
    }

    @Override
    public boolean isUseSideArea() {
        return useSideArea;
    }

    @Override
    public boolean isLocationChanged(BuoyPageWindow.BuoyLocation newBuoyLocation) {
        return getLauncher().isBuoyLocationChanged(newBuoyLocation);
    }

    @Override
    public void setBuoyBridge(BuoyBridgeInterface buoyBridgeInterface) {
        this.buoyBridge = buoyBridgeInterface;
    }

    @Override
    public BuoyBridgeInterface getBuoyBridge() {
        return buoyBridge;
    }

    @Override
    public boolean isEmpty() {
        return getLauncher().isEmpty();
    }

    @Override
    public void startActivity(@NonNull Context context, Class<?> componentClass, LaunchRequest offer) {
        startActivity(context, componentClass, offer, false);
    }

    @Override
    public void startActivity(@NonNull Context context, Class<?> componentClass, UIModule uiModule,
        boolean needStartFromRoot) {
        // componentClass is not used here: uiModule names the page, and the empty intent only
        // carries the flags.
        Intent intent = new Intent();
        addFlags(intent, needStartFromRoot);
        // The windows are hidden before the page starts, as in the Intent form.
        hideAll(context);
        Launcher.getLauncher().startActivity(context, uiModule, intent);
    }

    @Override
    public void startActivity(@NonNull Context context, Class<?> componentClass, Intent intent) {
        startActivity(context, componentClass, intent, false);
    }

    /**
     * A null componentClass starts the intent as it is.
     */
    @Override
    public void startActivity(@NonNull Context context, Class<?> componentClass, Intent intent,
        boolean needStartFromRoot) {
        if (componentClass != null) {
            intent.setClass(context, componentClass);
        }
        addFlags(intent, needStartFromRoot);
        hideAll(context);
        context.startActivity(intent);
    }

    /**
     * A null componentClass starts the page that the request names.
     */
    @Override
    public void startActivity(@NonNull Context context, Class<?> componentClass, LaunchRequest offer,
        boolean needStartFromRoot) {
        // With a componentClass, the request's stored intent is used and the next call retargets
        // it with setClass; without one, createIntent builds the intent for the page the request
        // names.
        Intent intent = componentClass != null ? offer.getIntent() : offer.createIntent(context);
        startActivity(context, componentClass, intent, needStartFromRoot);
    }

    /**
     * NEW_TASK is always set because the context may be no activity. With needStartFromRoot,
     * CLEAR_TOP also closes the activities above an existing instance of the target in its task.
     */
    private static void addFlags(Intent intent, boolean needStartFromRoot) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (needStartFromRoot) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }
}
