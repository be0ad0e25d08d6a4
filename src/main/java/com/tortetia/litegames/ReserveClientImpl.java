/*
 * Lazily created singleton that handles app reservation. Status observers are added to and removed
 * from ReserveStatusManager, and reserveApp checks its parameters before submitting a
 * ReserveAppTask to AgdTaskManager for the given context. Invalid parameters are answered at once
 * on the listener with null and -1, and no task is submitted.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.gamecenter.gepsdk.gamecomponentlite.agd.AgdTaskManager;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.GEPLog;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.IImReserveClient;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.IImResultListener;
import com.huawei.gamecenter.gepsdk.gamecomponentlite.api.reserve.ReserveParams;

public class ReserveClientImpl implements IImReserveClient {
    private ReserveClientImpl() {
    }

    public static ReserveClientImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Valid means non-null parameters with a non-empty package name; a null or empty package name
     * both fail.
     */
    private boolean isValidParams(ReserveParams reserveParams) {
        if (reserveParams == null) {
            return false;
        } else {
            return !TextUtils.isEmpty(reserveParams.getPackageName());
        }
    }

    @Override
    public void addReserveStatusObserver(IImReserveClient.IImReserveStatusObserver imReserveStatusObserver) {
        GEPLog.i("ImReserveClientImpl", "addReserveStatusObserver");
        ReserveStatusManager.getInstance().addObserver(imReserveStatusObserver);
    }

    @Override
    public void removeReserveStatusObserver(IImReserveClient.IImReserveStatusObserver imReserveStatusObserver) {
        GEPLog.i("ImReserveClientImpl", "removeReserveStatusObserver");
        ReserveStatusManager.getInstance().removeObserver(imReserveStatusObserver);
    }

    @Override
    public void reserveApp(Context context, ReserveParams reserveParams, IImResultListener iImResultListener) {
        if (!isValidParams(reserveParams)) {
            // The listener is invoked directly on the calling thread here, before reserveApp
            // returns.
            iImResultListener.onResult(null, -1);
            GEPLog.w("ImReserveClientImpl", "ReserveParams is null");
        } else {
            GEPLog.i("ImReserveClientImpl", "reserveApp");
            ReserveAppTask reserveTask = new ReserveAppTask(reserveParams, iImResultListener, context);
            AgdTaskManager.getInstance().submitTask(reserveTask, context);
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily, and class initialization ensures that concurrent first calls see a single instance.
     */
    private static class InstanceHolder {
        private static ReserveClientImpl INSTANCE = new ReserveClientImpl();
    }
}
