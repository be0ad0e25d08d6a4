/*
 * Gives callers an asynchronous front to client-property storage. Each method validates its input,
 * then hands the work to the shared database executor and the one static repository, so the call
 * returns before the database is touched. Inserts and deletes report nothing back. Lookups deliver
 * their result through a callback posted to a thread that has a message loop.
 */
package com.huawei.quickgame.quickmodule.api.module.property;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.executor.QuickModuleExecutor;
import com.huawei.appgallery.foundation.store.bean.clientproperty.ConfigItem;

import java.util.ArrayList;

public class ClientPropertyDbManager {
    private static final String TAG = "ClientPropertyDbManager";
    private static final ClientPropertyRepository REPOSITORY = new ClientPropertyRepository();

    /**
     * upsert clientProperty item.
     *
     * @param context    context.
     * @param clientList client property list.
     */
    public static void insertOrUpdateClientProperty(Context context, ArrayList<ConfigItem> clientList) {
        // An empty list or a null context only logs and returns; no task is queued and nothing
        // signals the caller.
        if (CollectionUtil.isEmpty(clientList)) {
            FastLogUtils.eF(TAG, "get list null");
            return;
        }
        if (context == null) {
            FastLogUtils.eF(TAG, "null context");
            return;
        }
        QuickModuleExecutor.getDBExecutors().execute(
            () -> REPOSITORY.insertOrUpdateClientPropertyEntity(context, clientList)
        );
    }

    /**
     * delete client properties by name.
     *
     * @param context        context.
     * @param properKeyList: client properties list.
     */
    public static void deleteClientProperty(Context context, ArrayList<String> properKeyList) {
        if (CollectionUtil.isEmpty(properKeyList)) {
            FastLogUtils.eF(TAG, "deleteClientProperty: key list is empty");
            return;
        }
        if (context == null) {
            FastLogUtils.eF(TAG, "deleteClientProperty: context is null");
            return;
        }
        FastLogUtils.d(TAG, "deleteClientProperty: " + properKeyList.toString());
        QuickModuleExecutor.getDBExecutors().execute(
            () -> {
                // Keys are deleted on the executor thread in list order, with one repository call
                // per key.
                for (String key : properKeyList) {
                    REPOSITORY.deleteClientPropertyEntity(context, key);
                }
            }
        );
    }

    /**
     * get client property from database by key.
     *
     * @param context  context
     * @param key      client property key
     * @param callback get client property result callback
     */
    public static void getPropertyByKey(Context context, final String key, final ClientPropertyDBCallback callback) {
        if (context == null) {
            FastLogUtils.eF(TAG, "getPropertyByKey: context is null");
            // This failure is reported synchronously on the calling thread, before any background
            // work starts.
            callback.onFail("param invalid.", -1);
            return;
        }
        // The callback goes back to the caller's thread if that thread has a Looper. A thread
        // without one, such as an executor worker, gets a new HandlerThread so the callback still
        // has somewhere to run.
        Looper callbackLooper = Looper.myLooper();
        final Handler callbackHandler;
        if (callbackLooper != null) {
            callbackHandler = new Handler(callbackLooper);
        } else {
            HandlerThread backGroupThread = new HandlerThread("CallbackThread");
            backGroupThread.start();
            callbackHandler = new Handler(backGroupThread.getLooper());
        }
        QuickModuleExecutor.getDBExecutors().execute(
            () -> {
                String property = REPOSITORY.queryClientProperty(context, key);
                // The post must come before quitting: quitSafely still runs messages already
                // queued, so the callback is delivered first and the temporary thread ends
                // afterwards.
                callbackHandler.post(() -> callback.onSuccess(property));
                if (callbackLooper == null) {
                    callbackHandler.getLooper().quitSafely();
                }
            }
        );
    }

    public interface ClientPropertyDBCallback {
        void onSuccess(String property);

        void onFail(String errMsg, int errCode);
    }
}
