/*
 * Base for buoy page windows that passes closing and activity launches to IBuoyWindowManagerApi
 * and opens the terms page while the agreement is unsigned. onCreate takes the buoy location from
 * the bridge's request params. onResume reports daily activity, registers a local broadcast
 * receiver and checks the agreement, and onStop removes the receiver, so it listens only between
 * resume and stop. Both broadcast actions and every resume lead to checkNewProtocol, which starts
 * the terms activity when the agreement is unsigned and ProtocolModel says it must be shown.
 */
package com.huawei.gamebox.plugin.gameservice.uikit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.assistantdock.buoydock.bean.BuoyRequestParams;
import com.huawei.appgallery.foundation.agreement.Agreement;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appgallery.foundation.store.service.report.DailyActiveReportUtils;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appmarket.component.buoywindow.api.BuoyPageWindow;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolModel;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.UiHelper;

public abstract class BuoyWindow extends BuoyPageWindow {

    public static final String PROTOCOL_CHANGE_BROADCAST = "PROTOCOL_CHANGE_BROADCAST";

    public static final String SHOW_TREMS_BROADCAST = "SHOW_TREMS_BROADCAST";

    private static final String TAG = "BuoyWindow";

    /**
     * Registered only with LocalBroadcastManager, so only in-process local broadcasts reach it,
     * and both actions rerun the same check.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (PROTOCOL_CHANGE_BROADCAST.equals(action)) {
                HiAppLog.i("checkNewProtocol", "show protocol_dialog");
                checkNewProtocol();
            } else if (SHOW_TREMS_BROADCAST.equals(action)) {
                HiAppLog.i("checkNewProtocol", "show terms_dialog");
                checkNewProtocol();
            }
        }
    };

    /**
     * The window does not remove itself; the manager's close does that work.
     */
    public final void finish(@NonNull final Context context) {
        InterfaceBusManager.callMethod(IBuoyWindowManagerApi.class).close(context, this);
    }

    public WindowManager getWindowManager(@NonNull final Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    protected void initCutout() {
        View settingLayout = getView();
        if (settingLayout == null) {
            HiAppLog.e(TAG, "settingLayout == null");
            return;
        }
        Context context = ApplicationWrapper.getInstance().getContext();
        WindowManager windowManager = getWindowManager(context);
        // Adds the status bar height as padding on one side only: ROTATION_90 with a LEFT buoy
        // pads the left edge, ROTATION_270 with a RIGHT buoy pads the right, and ROTATION_0 pads
        // the top; any other mix, such as ROTATION_90 with a RIGHT buoy, sets all padding to 0.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 && getLocation() == BuoyLocation.LEFT) {
            settingLayout.setPadding(UiHelper.getStatusBarHeight(context), 0, 0, 0);
        } else if (rotation == Surface.ROTATION_270 && getLocation() == BuoyLocation.RIGHT) {
            int statusBarHeight = UiHelper.getStatusBarHeight(context);
            settingLayout.setPadding(0, 0, statusBarHeight, 0);
        } else if (rotation == Surface.ROTATION_0) {
            settingLayout.setPadding(0, UiHelper.getStatusBarHeight(context), 0, 0);
        } else {
            settingLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge or its params may be null, and then the location is left as it was.
        BuoyBridgeInterface buoyBridge =
                InterfaceBusManager.callMethod(IBuoyWindowManagerApi.class).getBuoyBridge();
        if (buoyBridge != null) {
            BuoyRequestParams requestParams = buoyBridge.getRequestParams();
            if (requestParams != null) {
                setLocation(requestParams.getBuoyLocation());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DailyActiveReportUtils.onDailyActiveReport("buoyWindow", AppStoreType.getDefaultServiceType());
        // Unregistering first keeps one registration across repeated resumes;
        // LocalBroadcastManager ignores a receiver it does not hold.
        unRegisterProtocolBroadcast();
        registerProtocolBroadcast();
        // Runs on every resume, so coming back with the agreement still unsigned opens the terms
        // page again if ProtocolModel requires it.
        checkNewProtocol();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Broadcasts sent while the window is stopped are missed; the check in the next onResume
        // covers that gap.
        unRegisterProtocolBroadcast();
    }

    private void registerProtocolBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PROTOCOL_CHANGE_BROADCAST);
        filter.addAction(SHOW_TREMS_BROADCAST);
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
                .registerReceiver(receiver, filter);
    }

    private void startActivity(@NonNull Context context, Class<?> componentClass, LaunchRequest offer) {
        InterfaceBusManager.callMethod(IBuoyWindowManagerApi.class)
                .startActivity(context, componentClass, offer);
    }

    private void unRegisterProtocolBroadcast() {
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
                .unregisterReceiver(receiver);
    }

    protected void checkNewProtocol() {
        if (Agreement.isSigned()) {
            // 已签署协议，直接返回
            return;
        }

        boolean isNeedShowProtocol = ProtocolModel.getManager().isNeedShowProtocol();
        HiAppLog.i("checkNewProtocol", "isNeedShowProtocol = " + isNeedShowProtocol);
        if (isNeedShowProtocol) {
            // The same key names the LaunchRequest and looks up the activity class.
            LaunchRequest offer = new LaunchRequest("protocol.terms.activity", null);
            // Launches through the manager API with the application context rather than a context
            // belonging to this window.
            Context context = ApplicationWrapper.getInstance().getContext();
            Class<?> aclass = ProtocolRegistry.getActivityClass("protocol.terms.activity");
            startActivity(context, aclass, offer);
        }
    }
}
