/*
 * Extends the storage module with synchronous variants of its calls and a getInfo query, and picks
 * one storage adapter per application. ability() takes the storage id from the package name, adds
 * a card. prefix for card instances, and caches one DefaultStoragePlus per id in
 * storageAdapterMap. Each *Sync method passes a SyncJSCallback to the matching asynchronous call
 * and blocks briefly. It then turns the delivered Result payload into a JSON object with method
 * and data fields. getInfo goes through OnInfoResultCallback, which converts an Information into
 * the JSON result.
 */
package com.huawei.fastapp.webapp.module.storage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.storage.DefaultStorage;
import com.huawei.fastapp.api.module.storage.IStorageAdapter;
import com.huawei.fastapp.api.module.storage.StorageModule;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

public class StorageModulePlus extends StorageModule {

    @Override
    protected IStorageAdapter ability() {
        String appId = null;
        FastSDKInstance instance =
                mWXSDKInstance instanceof FastSDKInstance ? (FastSDKInstance) mWXSDKInstance : null;
        if (instance != null) {
            appId = instance.getPackageInfo().getPackageName();
        } else {
            FastLogUtils.e("StorageModule, instance or packageinfo is err!");
            return null;
        }
        if (TextUtils.isEmpty(appId)) {
            FastLogUtils.e("StorageModule, getPackageName is err!");
            return null;
        }
        Object card = instance.getCardCreate();
        // Cards get their own id, so a card and an app with the same package name get separate
        // adapters and storage; for example package a.b becomes card.a.b.
        if (Boolean.TRUE.equals(card)) {
            appId = "card." + appId;
        }
        // Adapters are reused per id, so repeated calls share one instance instead of creating
        // another.
        if (storageAdapterMap.containsKey(appId)) {
            return storageAdapterMap.get(appId);
        }
        DefaultStorage adapter = new DefaultStoragePlus(this.mWXSDKInstance.getContext().getApplicationContext(), appId);
        adapter.setApiVersion(instance.getPackageInfo().getMinPlatformVersion());
        storageAdapterMap.put(appId, adapter);
        return adapter;
    }

    @JSMethod(uiThread = false)
    public JSONObject setSync(Object data) {
        // The thread blocks in waitResult until set invokes the callback or the timeout passes; if
        // set has already invoked it, the stored result is returned at once.
        SyncJSCallback callback = new SyncJSCallback();
        set(data, callback);
        return callback.waitResult();
    }

    @JSMethod(uiThread = false)
    public JSONObject getSync(Object data) {
        SyncJSCallback callback = new SyncJSCallback();
        get(data, callback);
        return callback.waitResult();
    }

    @JSMethod(uiThread = false)
    public JSONObject deleteSync(Object data) {
        SyncJSCallback callback = new SyncJSCallback();
        delete(data, callback);
        return callback.waitResult();
    }

    @JSMethod(uiThread = false)
    public JSONObject keySync(Object data) {
        SyncJSCallback callback = new SyncJSCallback();
        key(data, callback);
        return callback.waitResult();
    }

    @JSMethod(uiThread = false)
    public JSONObject clearSync() {
        SyncJSCallback callback = new SyncJSCallback();
        clear(callback);
        return callback.waitResult();
    }

    @JSMethod(uiThread = false)
    public void getInfo(@Nullable JSCallback callback) {
        IStorageAdapter adapter = ability();
        if (adapter == null) {
            handleNoHandlerError(callback);
            return;
        }
        // If the adapter does not implement IStorageAdapterPlus, the callback is never invoked, so
        // getInfoSync returns its timeout result.
        if (adapter instanceof IStorageAdapterPlus) {
            ((IStorageAdapterPlus) adapter).getInfo(new OnInfoResultCallback(callback, null));
        }
    }

    @JSMethod(uiThread = false)
    public JSONObject getInfoSync() {
        SyncJSCallback callback = new SyncJSCallback();
        getInfo(callback);
        return callback.waitResult();
    }

    @Override
    public void setLength(long length) {
        this.length = length;
    }

    @Override
    public long getLength() {
        // The length is read from the adapter for the current app's storage id; when no adapter
        // can be resolved, 0 is reported.
        IStorageAdapter adapter = ability();
        // adapter为空说明没有Adapter对象
        if (adapter == null) {
            FastLogUtils.e("StorageModule, getlength with adapter null");
            return 0L;
        }
        return adapter.getLength();
    }

    private static class OnInfoResultCallback implements IStorageAdapter.OnResultReceivedListener {
        protected final JSCallback jsCallback;
        /**
         * The instance id argument is not stored.
         */
        protected OnInfoResultCallback(JSCallback callback, String instanceId) {
            jsCallback = callback;
        }

        @Override
        public void onResult(boolean isResult, Object data) {
            if (jsCallback == null) {
                return;
            }
            // On success the payload uses the same keys as Information.toJSONObject; any other
            // outcome, such as the empty string from a missing database, is passed as failure data
            // with code 200.
            if (isResult && data != null && data instanceof Information) {
                Information information = (Information) data;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("keys", information.getKeys());
                jsonObject.put("currentSize", information.getCurrentSize());
                jsonObject.put("limitSize", information.getMaxSize());
                jsCallback.invoke(Result.builder().success(jsonObject));
            } else {
                jsCallback.invoke(Result.builder().fail(data, 200));
            }
        }
    }

    static class SyncJSCallback implements JSCallback {
        private static final String TAG = "SyncJSCallback";

        /**
         * Wait limit in milliseconds, used both for the loop's elapsed-time check and for each
         * single wait.
         */
        private static final int WAIT_TIMEOUT = 100;
        private final Object lock = new Object();
        /**
         * isCompleted and result are read and written only while holding lock.
         */
        private boolean isCompleted = false;
        private Object result = null;

        /**
         * Waits on lock until invoke marks the call complete or 100 ms have elapsed since the
         * start. Early wake-ups and interrupts, which are only logged, go back to waiting while
         * under 100 ms have passed. Because the last wait may itself last up to 100 ms, the total
         * can approach 200 ms. On timeout the result is null unless invoke has run.
         */
        private Object doWaitResult() {
            synchronized (this.lock) {
                long start = System.currentTimeMillis();
                while (System.currentTimeMillis() - start < WAIT_TIMEOUT) {
                    if (isCompleted) {
                        return result;
                    } else {
                        try {
                            lock.wait(WAIT_TIMEOUT);
                        } catch (InterruptedException e) {
                            FastLogUtils.e(TAG, "exception");
                        }
                    }
                }
                return result;

            }
        }

        @Override
        public void invoke(Object data) {
            synchronized (this.lock) {
                // Setting isCompleted ends the wait even when null is delivered, though waitResult
                // then treats that null like a timeout.
                isCompleted = true;
                this.result = data;
                lock.notifyAll();
            }
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            synchronized (this.lock) {
                isCompleted = true;
                this.result = data;
                lock.notifyAll();
            }
        }

        public JSONObject waitResult() {
            Object data = doWaitResult();
            Result.Payload payload;
            // Null means nothing arrived in time, or null was delivered, and maps to a Timeout
            // failure with code 204; any value that is not a Payload maps to a format error with
            // code 200.
            if (data == null) {
                payload = Result.builder().fail("Timeout", 204);
            } else if (data instanceof Result.Payload) {
                payload = (Result.Payload) data;
            } else {
                payload = Result.builder().fail("Return data format error", 200);
            }
            // The caller receives the payload's method under method and its arguments under data.
            JSONObject result = new JSONObject();
            result.put("method", payload.getMethod());
            result.put("data", payload.getArguments());
            return result;
        }

        @Override
        public String getCallbackId() {
            return "";
        }

        @Override
        public String getInstanceId() {
            return "";
        }

    }
}
