/*
 * Runs named actions for callers in other processes through a bound AIDL interface. onBind hands
 * out a single stub, and its handleEvent looks the event name up in a static table of action
 * classes. The action is built once with its no-argument constructor, cached, and then its
 * doAction is called with the data and the caller's callback. An empty name is answered at once
 * through the callback with status 1 and empty data.
 */
package com.huawei.litegames.service.floatwindow.internalicp;

import com.tortetia.litegames.icp.IInternalProcessCallback;
import com.tortetia.litegames.icp.IInternalProcessService;
import com.huawei.litegames.service.floatwindow.internalicp.api.IServiceDoAction;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ServiceReportFavorite;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.secure.android.common.activity.SafeService;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.AppTagsAction;
import com.tortetia.litegames.CancelFavoriteAction;
import com.tortetia.litegames.UnlikeReasonReporter;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class InternalProcessService extends SafeService {
    /**
     * Fixed at class load with four event names; no other name is ever added.
     */
    private static final Map<String, Class<? extends IServiceDoAction>> actionClasses = new HashMap<>();
    /**
     * Cached actions shared by all bindings. The map is only touched while its lock is held in
     * handleEvent.
     */
    private static final Map<String, IServiceDoAction> actionInstances = new HashMap<>();

    static {
        actionClasses.put("event_name_report_favorite", ServiceReportFavorite.class);
        actionClasses.put("event_name_cancel_favorite", CancelFavoriteAction.class);
        actionClasses.put("event_name_unlike_reason", UnlikeReasonReporter.class);
        actionClasses.put("event_name_get_app_tags", AppTagsAction.class);
    }


    /**
     * handleEvent runs on a binder thread, so several calls may arrive at once. Only the lookup is
     * locked and doAction runs outside the lock, so actions may execute concurrently.
     */
    private final IInternalProcessService.Stub eventStub = new IInternalProcessService.Stub() {
        @Override
        public void handleEvent(String eventName, String eventData, IInternalProcessCallback callback) {
            AppLogger2.logInfo("InternalProcessService", "handleEvent eventName: " + eventName);
            if (TextUtils.isEmpty(eventName)) {
                AppLogger2.logError("InternalProcessService", "handleEvent eventName is null.");
                if (callback != null) {
                    try {
                        // A RemoteException here means the caller's callback could not be reached;
                        // it is logged and the call ends.
                        callback.onResult(eventName, 1, "");
                    } catch (RemoteException e) {
                        AppLogger2.logError("InternalProcessService", "handleEvent RemoteException.");
                    }
                }
                return;
            }
            IServiceDoAction doAction;
            synchronized (actionInstances) {
                doAction = getActionInstance(eventName);
            }
            if (doAction != null) {
                doAction.doAction(eventName, eventData, callback);
            } else {
                AppLogger2.logError("InternalProcessService", "handleEvent getDoActionInstance is null.");
            }
        }
    };

    @Nullable
    private IServiceDoAction getActionInstance(String eventName) {
        AppLogger2.logInfo("InternalProcessService", "getDoActionInstance eventName: " + eventName);
        if (actionInstances.containsKey(eventName)) {
            return actionInstances.get(eventName);
        }
        if (!actionClasses.containsKey(eventName)) {
            AppLogger2.logError("InternalProcessService", "getDoActionInstance no contain instance.");
            return null;
        }
        Class<? extends IServiceDoAction> clazz = actionClasses.get(eventName);
        IServiceDoAction serviceDoAction = null;
        if (clazz != null) {
            try {
                serviceDoAction = clazz.newInstance();
            } catch (IllegalAccessException|InstantiationException e) {
                AppLogger2.logError("InternalProcessService", "getDoActionInstance IllegalAccessException or InstantiationException.");
            } catch (Exception e) {
                AppLogger2.logError("InternalProcessService", "getDoActionInstance Exception.");
            }
        }
        if (serviceDoAction != null) {
            actionInstances.put(eventName, serviceDoAction);
        } else {
            AppLogger2.logError("InternalProcessService", "getQueryInstance serviceDoAction is null.");
        }
        return serviceDoAction;
    }

    /**
     * Every bind gets the same stub instance, whatever the intent.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return eventStub;
    }
}
