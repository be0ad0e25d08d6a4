/*
 * Backs the JS storage API (set, get, key, delete, clear, length) with one storage adapter per
 * package. Each JS method checks its argument, resolves an adapter through ability(), and
 * delegates to it with a ResultCallback2 that turns the adapter's outcome into a Result. Adapters
 * are created lazily, cached in storageAdapterMap under the package name (prefixed "card." for
 * card instances), and closed in destroy(). Failures are reported as code 202 for bad arguments,
 * 203 when no adapter can be built, and 200 when the adapter reports failure.
 */
package com.huawei.fastapp.api.module.storage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * storage module.
 */
public class StorageModule extends QASDKEngine.DestroyableModule {
    private static final String KEY_KEY = "key";
    private static final String KEY_VALUE = "value";
    private static final String KEY_INDEX = "index";
    private static final String KEY_DEFAULT = "default";
    /**
     * Serves both as the fallback when no usable index is supplied and as the exclusive lower
     * bound in key().
     */
    private static final long INVALID_INDEX = -1;

    /**
     * adapter map.
     */
    protected Map<String, IStorageAdapter> storageAdapterMap = new HashMap<>();

    /**
     * length value.
     */
    @JSField(readonly = true, alias = "length", uiThread = false)
    protected long length;

    /**
     * storage set method, set index key value data.
     *
     * @param data json object data
     */
    @JSMethod(uiThread = false)
    public void set(Object data, JSCallback callback) {
        if (data == null || !(data instanceof JSONObject)) {
            handleInvalidParam(callback);
            return;
        }
        JSONObject json = (JSONObject) data;
        String key = json.getString(KEY_KEY);
        // The value is not validated; if it is absent, getString yields null and null is passed to
        // setItem.
        String value = json.getString(KEY_VALUE);

        if (TextUtils.isEmpty(key)) {
            handleInvalidParam(callback);
            return;
        }

        // A null adapter means the instance or package name could not be resolved, which is
        // reported as 203 rather than as a bad argument.
        IStorageAdapter adapter = ability();
        if (adapter == null) {
            handleNoHandlerError(callback);
            return;
        }

        adapter.setItem(key, value, new ResultCallback2(callback));
    }

    /**
     * storage clear method, clear db data .
     */
    @JSMethod(uiThread = false)
    public void clear(JSCallback callback) {
        IStorageAdapter adapter = ability();
        if (adapter == null) {
            handleNoHandlerError(callback);
            return;
        }
        adapter.clear(new ResultCallback2(callback));
    }

    /**
     * storage get method, get value by key.
     *
     * @param data json object data
     */
    @JSMethod(uiThread = false)
    public void get(Object data, @Nullable JSCallback callback) {
        if (data == null || !(data instanceof JSONObject)) {
            handleInvalidParam(callback);
            return;
        }

        JSONObject json = (JSONObject) data;
        String key = json.getString(KEY_KEY);
        // With no "default" field, an absent stored value comes back as "" instead of null.
        String defaultValue = "";
        // If "default" is present but null, defaultValue becomes null and ResultCallback2 then
        // passes a null result through unchanged.
        if (json.containsKey(KEY_DEFAULT)) {
            defaultValue = json.getString(KEY_DEFAULT);
        }

        if (TextUtils.isEmpty(key)) {
            handleInvalidParam(callback);
            return;
        }

        IStorageAdapter adapter = ability();
        if (adapter == null) {
            handleNoHandlerError(callback);
            return;
        }

        // Only get() passes a default, so only this path substitutes a value when the adapter
        // reports success with null.
        adapter.getItem(key, new ResultCallback2(callback, defaultValue));
    }

    /**
     * storage key method, get key value by index.
     *
     * @param data json object data
     */
    @JSMethod(uiThread = false)
    public void key(Object data, @Nullable JSCallback callback) {
        if (data == null || !(data instanceof JSONObject)) {
            handleInvalidParam(callback);
            return;
        }

        JSONObject json = (JSONObject) data;
        long index = INVALID_INDEX;
        try {
            // Round-tripping through org.json lets optLong coerce numbers and numeric strings, so
            // "index":"2" reads as 2, while a missing or non-numeric index stays -1.
            index = new org.json.JSONObject(json.toJSONString()).optLong(KEY_INDEX, INVALID_INDEX);
        } catch (JSONException e) {
            FastLogUtils.e("StorageModule, getKey err, can not get Long from data !");
        }

        long curLength = getLength();
        // With a length of 3, only indexes 0 to 2 pass. Because getLength() returns 0 when no
        // adapter exists, every index then fails here with 202 before the 203 check below is
        // reached.
        if (index <= INVALID_INDEX || index >= curLength) {
            handleInvalidParam(callback);
            return;
        }

        IStorageAdapter adapter = ability();
        if (adapter == null) {
            handleNoHandlerError(callback);
            return;
        }
        adapter.getKeyAt(index, new ResultCallback2(callback));
    }

    /**
     * storage delete method, delete key.
     *
     * @param data json object data
     */
    @JSMethod(uiThread = false)
    public void delete(Object data, @Nullable JSCallback callback) {
        if (data == null || !(data instanceof JSONObject)) {
            handleInvalidParam(callback);
            return;
        }

        JSONObject json = (JSONObject) data;
        String key = json.getString(KEY_KEY);

        if (TextUtils.isEmpty(key)) {
            handleInvalidParam(callback);
            return;
        }

        IStorageAdapter adapter = ability();
        if (adapter == null) {
            handleNoHandlerError(callback);
            return;
        }

        adapter.removeItem(key, new ResultCallback2(callback));
    }

    /**
     * get storageAdapter.
     */
    protected IStorageAdapter ability() {

        // Only a FastSDKInstance carries the platform config needed to name the store; any other
        // instance yields no adapter.
        FastSDKInstance instance = mQASDKInstance instanceof FastSDKInstance
                ? (FastSDKInstance) mQASDKInstance : null;

        if (instance == null) {
            FastLogUtils.e("StorageModule, instance or packageinfo is err!");
            return null;
        }

        String packageName = instance.getPlatformConfig().getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.e("StorageModule, getPackageName is err!");
            return null;
        }

        Object cardCreateObj = instance.getCardCreate();
        // Card instances get a separate cache key, so "com.a" becomes "card.com.a" and does not
        // share an adapter with the app itself.
        if (Boolean.TRUE.equals(cardCreateObj)) {
            packageName = "card." + packageName;
        }

        // One adapter is created per key for the lifetime of this module, and later calls reuse
        // it.
        if (storageAdapterMap.containsKey(packageName)) {
            return storageAdapterMap.get(packageName);
        } else {
            // The adapter receives the application context rather than the instance context, and
            // is given the package's minimum platform version before it is cached.
            IStorageAdapter defaultStorage = new DefaultStorage(mQASDKInstance.getContext().getApplicationContext(),
                    packageName);
            ((DefaultStorage) defaultStorage).setApiVersion(instance.getPlatformConfig().getMinPlatformVersion());
            storageAdapterMap.put(packageName, defaultStorage);
            return defaultStorage;
        }
    }

    /**
     * get storage length value.
     */
    public long getLength() {
        // Calling this can create and cache an adapter as a side effect of ability().
        IStorageAdapter adapter = ability();
        if (adapter == null) {
            FastLogUtils.e("StorageModule, getlength with adapter null");
            // Zero stands in for an unavailable store, which also makes key() reject every index.
            return 0L;
        }
        return adapter.getLength();
    }

    /**
     * set storage length value.
     */
    public void setLength(long length) {
        // This only stores the value in the field exposed to JS as length; getLength() ignores the
        // field and asks the adapter.
        this.length = length;
    }

    /**
     * handle param error.
     *
     * @param callback jscallback
     */
    private void handleInvalidParam(JSCallback callback) {
        if (callback != null) {
            callback.invoke(Result.builder().fail("Invalid Param", 202));
        }
    }

    /**
     * handle noHandleError.
     *
     * @param callback jscallback
     */
    protected void handleNoHandlerError(JSCallback callback) {
        // Like handleInvalidParam, this does nothing when the caller passed no callback.
        if (callback != null) {
            callback.invoke(Result.builder().fail("No Handler", 203));
        }
    }

    /**
     * Adapts adapter results to the JS callback. Only get() supplies a default, so only
     * get() replaces a null result with it.
     */
    private static class ResultCallback2 implements IStorageAdapter.OnResultReceivedListener {
        protected final JSCallback callback;

        /**
         * A null value means "no default", which is how the other methods opt out of substitution.
         */
        protected final String defaultValue;

        protected ResultCallback2(JSCallback callback) {
            this.callback = callback;
            defaultValue = null;
        }

        protected ResultCallback2(JSCallback callback, String defaultValue) {
            this.callback = callback;
            this.defaultValue = defaultValue;
        }

        /**
         * Success returns the adapter's data, or the default when data is null and a default
         * exists. Failure passes the adapter's data as the message with code 200.
         */
        @Override
        public void onResult(boolean res, Object result) {
            if (callback != null) {
                if (res) {
                    if (defaultValue != null && result == null) {
                        // if result is null use default value
                        callback.invoke(Result.builder().success(defaultValue));
                    } else {
                        // if result is not null use result value
                        callback.invoke(Result.builder().success(result));
                    }
                } else {
                    callback.invoke(Result.builder().fail(result, 200));
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Closes each cached adapter but leaves the entries in the map.
        if (storageAdapterMap.size() > 0) {
            for (Map.Entry<String, IStorageAdapter> entry : storageAdapterMap.entrySet()) {
                IStorageAdapter adapter = entry.getValue();
                if (adapter != null) {
                    adapter.close();
                }
            }
        }
    }
}
