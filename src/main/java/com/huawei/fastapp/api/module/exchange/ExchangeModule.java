/*
 * Exposes get, set, remove, clear, grantPermission and revokePermission to quick-app JavaScript:
 * each call checks its JSON argument, fills in the calling app's own package name and signature
 * where the rules allow, and hands a fresh parameter set to an ExchangeAdapter. Adapters are
 * cached per package name in exchangeAdapterMap, created as DefaultExchange on first use by
 * ability(), and closed in destroy(). Checks that fail in this class answer the JS callback at
 * once through the handle* helpers. Results coming back from an adapter pass through
 * JsCallbackWrapper, which turns them into Result success or failure objects.
 */
package com.huawei.fastapp.api.module.exchange;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * ExchangeModule
 *
 */
public class ExchangeModule extends QASDKEngine.DestroyableModule {
    /**
     * Names read from the JS argument object: "sign", "package", "key", "value", "scope" and
     * "writable".
     */
    private static final String KEY_SIGN = "sign";

    private static final String KEY_PACKAGE = "package";

    private static final String KEY_REQ_PKG = "reqPkg";

    private static final String KEY_REQ_SIGN = "reqSign";

    /**
     * Names of the fields in the JSONObject built for the adapter; the publisher's package and
     * signature arrive from JS as "package" and "sign" and are renamed here.
     */
    private static final String KEY_PUB_PKG = "pubPkg";

    private static final String KEY_VALUE = "value";

    private static final String KEY_KEY = "key";

    private static final String KEY_WRITABLE = "writable";

    private static final String KEY_PUB_SIGN = "pubSign";

    private static final String KEY_SCOPE = "scope";

    /**
     * Scope values; a missing or empty scope becomes APP, and GLOBAL changes how the package and
     * signature pair is checked.
     */
    private static final String APP = "application";

    private static final String GLOBAL = "global";

    /**
     * Returns the adapter cached for the package, creating one on first use. An empty name falls
     * back to instance.getPackageInfo().getPackageName(). Returns null if the instance is not a FastSDKInstance or the name
     * is still empty.
     */
    private ExchangeAdapter ability(String packagename) {
        QASDKInstance qaInstance = mQASDKInstance;
        FastSDKInstance instance =
                qaInstance instanceof FastSDKInstance ? (FastSDKInstance) qaInstance
                        : null;
        if (instance == null) {
            FastLogUtils.e(TAG, " instance or packageinfo is err!");
            return null;
        }
        // set, remove, clear, grantPermission and revokePermission all pass null, so they always
        // reach the adapter cached under the calling app's own package.
        if (TextUtils.isEmpty(packagename)) {
            packagename = instance.getPackageInfo().getPackageName();
        }
        if (TextUtils.isEmpty(packagename)) {
            FastLogUtils.e(TAG, "getPackageName is err!");
            return null;
        }
        // Entries are never removed, so each package name maps to one adapter for the life of the
        // module.
        if (exchangeAdapterMap.containsKey(packagename)) {
            return exchangeAdapterMap.get(packagename);
        } else {
            // Every adapter created here is a DefaultExchange built on the application context.
            ExchangeAdapter exchangeAdapter = new DefaultExchange(
                    mQASDKInstance.getContext().getApplicationContext());
            exchangeAdapterMap.put(packagename, exchangeAdapter);
            return exchangeAdapter;
        }
    }

    /**
     * JsCallbackWrapper
     *
     */
    private static class JsCallbackWrapper implements ExchangeAdapter.ResultCallback {
        /**
         * May be null; results are then dropped silently.
         */
        protected final JSCallback callback;

        JsCallbackWrapper(JSCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(boolean isSuccess, Object data) {
            if (callback != null) {
                if (isSuccess) {
                    callback.invoke(Result.builder().success(data));
                } else {
                    // Failure codes depend on the data: the exact string "noPermission" gives code
                    // 1000, and any other failure gives 200. In both cases the data becomes the
                    // failure message.
                    if ("noPermission".equals(data)) {
                        callback.invoke(Result.builder().fail(data, 1000));
                    } else {
                        callback.invoke(Result.builder().fail(data, 200));
                    }
                }
            }
        }
    }

    private static final String TAG = "ExchangeModule";

    /**
     * Cache filled by ability() and only read in destroy(), which closes its adapters but leaves
     * the entries in place.
     */
    private Map<String, ExchangeAdapter> exchangeAdapterMap = new HashMap<>();

    /**
     * call get
     *
     * @param data param
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void get(Object data, JSCallback callback) {
        String pubPkg;
        String pubSign;
        String key;
        String scope;
        FastSDKInstance instance = null;
        if (data != null && data instanceof JSONObject) {
            if (!(mQASDKInstance instanceof FastSDKInstance)) {
                handleInstanceError(callback);
                return;
            }
            instance = (FastSDKInstance) mQASDKInstance;
            JSONObject jsonObject = (JSONObject) data;
            key = jsonObject.getString(KEY_KEY);
            pubPkg = jsonObject.getString(KEY_PACKAGE);
            pubSign = jsonObject.getString(KEY_SIGN);
            // A missing scope is treated as "application", so the package and signature pairing
            // rules of checkParams apply.
            scope = jsonObject.getString(KEY_SCOPE);
            if (TextUtils.isEmpty(scope)) {
                scope = APP;
            }
        } else {
            FastLogUtils.e(TAG, "params error!");
            FastLogUtils.print2Ide(Log.ERROR, "params error!");
            handleInvalidParam(callback);
            return;
        }
        if (TextUtils.isEmpty(key)) {
            handleInvalidParam(callback);
            return;
        }

        // Rejects a GLOBAL scope that names a package or signature. It also rejects an application
        // scope where exactly one of the two is given, e.g. package "com.a" with no sign.
        if (!checkParams(pubPkg, pubSign, scope)) {
            handleInvalidParam(callback);
            return;
        }

        // With application scope and neither value given, the caller reads its own data. With
        // GLOBAL scope both stay null and are sent to the adapter as null.
        if (!scope.equals(GLOBAL) && (TextUtils.isEmpty(pubPkg) && TextUtils.isEmpty(pubSign))) {
            pubPkg = instance.getPackageInfo().getPackageName();
            pubSign = instance.getPackageInfo().getSignature();
            if (TextUtils.isEmpty(pubSign)) {
                handleNoSignatureError(callback);
                return;
            }
        }

        // Unlike the other methods, the adapter is looked up by the publisher package. Reading
        // another app's data therefore creates and caches a separate adapter keyed by that
        // package, while a null pubPkg (GLOBAL) falls back to the caller's own.
        ExchangeAdapter exchangeAble = ability(pubPkg);
        if (exchangeAble == null) {
            handleNoHandlerError(callback);
            return;
        }
        JSONObject param = new JSONObject();
        param.put(KEY_PUB_PKG, pubPkg);
        param.put(KEY_PUB_SIGN, pubSign);
        param.put(KEY_KEY, key);
        param.put(KEY_SCOPE, scope);
        exchangeAble.get(param, new JsCallbackWrapper(callback));
    }

    /**
     * set
     *
     * @param data param
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void set(Object data, JSCallback callback) {
        String pubPkg;
        String pubSign;
        String key;
        String value;
        String scope;
        FastSDKInstance instance = null;

        if (data != null && data instanceof JSONObject) {
            if (!(mQASDKInstance instanceof FastSDKInstance)) {
                handleInstanceError(callback);
                return;
            }
            instance = (FastSDKInstance) mQASDKInstance;
            JSONObject jsonObject = (JSONObject) data;
            key = jsonObject.getString(KEY_KEY);
            value = jsonObject.getString(KEY_VALUE);
            pubPkg = jsonObject.getString(KEY_PACKAGE);
            pubSign = jsonObject.getString(KEY_SIGN);
            scope = jsonObject.getString(KEY_SCOPE);
            if (TextUtils.isEmpty(scope)) {
                scope = APP;
            }
        } else {
            FastLogUtils.e(TAG, "params error!");
            FastLogUtils.print2Ide(Log.ERROR, "params error!");
            handleInvalidParam(callback);
            return;

        }

        // set does not call checkParams: an empty pair always defaults to the caller's own package
        // and signature, whatever the scope.
        if (TextUtils.isEmpty(pubPkg) && TextUtils.isEmpty(pubSign)) {
            pubPkg = instance.getPackageInfo().getPackageName();
            pubSign = instance.getPackageInfo().getSignature();
        } else if (!scope.equals(GLOBAL) && (TextUtils.isEmpty(pubPkg) || TextUtils.isEmpty(
                pubSign))) {
            // Reached only for a non-global scope with exactly one of package or sign given. Under
            // GLOBAL a half-filled pair continues, e.g. package "x" with no sign, and then fails
            // the signature check below with code 200.
            handleInvalidParam(callback);
            return;
        }

        // Both key and value must be non-empty; an empty value is rejected rather than stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            handleInvalidParam(callback);
            return;
        }
        // Also catches the defaulted case where the app's own signature could not be read.
        if (TextUtils.isEmpty(pubSign)) {
            handleNoSignatureError(callback);
            return;
        }
        ExchangeAdapter exchangeAble = ability(null);
        if (exchangeAble == null) {
            handleNoHandlerError(callback);
            return;
        }
        JSONObject param = new JSONObject();
        param.put(KEY_PUB_PKG, pubPkg);
        param.put(KEY_PUB_SIGN, pubSign);
        param.put(KEY_KEY, key);
        param.put(KEY_VALUE, value);
        param.put(KEY_SCOPE, scope);

        exchangeAble.set(param, new JsCallbackWrapper(callback));
    }

    /**
     * remove
     *
     * @param data param
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void remove(Object data, JSCallback callback) {
        String key;
        String pkg;
        String sign;
        FastSDKInstance instance = null;

        if (data != null && data instanceof JSONObject) {
            // 拿到js对象后的操作
            if (!(mQASDKInstance instanceof FastSDKInstance)) {
                handleInstanceError(callback);
                return;
            }
            instance = (FastSDKInstance) mQASDKInstance;
            JSONObject jsonObject = (JSONObject) data;
            key = jsonObject.getString(KEY_KEY);
            pkg = jsonObject.getString(KEY_PACKAGE);
            sign = jsonObject.getString(KEY_SIGN);
        } else {
            FastLogUtils.e(TAG, "params error");
            FastLogUtils.print2Ide(Log.ERROR, "params error!");
            handleInvalidParam(callback);
            return;
        }
        // Package and sign must be given together. A single space counts as missing here, so
        // package "com.a" with sign " " is rejected.
        if ((isEmptyOrSpace(pkg) && !isEmptyOrSpace(sign)) || (!isEmptyOrSpace(pkg)
                && isEmptyOrSpace(sign))) {
            handleInvalidParam(callback);
            return;
        }
        // Defaulting uses TextUtils.isEmpty, so a pair of single spaces passes the pairing check
        // above but is not replaced here and reaches the adapter as given.
        if (TextUtils.isEmpty(pkg) && TextUtils.isEmpty(sign)) {
            pkg = instance.getPackageInfo().getPackageName();
            sign = instance.getPackageInfo().getSignature();
        }

        if (TextUtils.isEmpty(key)) {
            handleInvalidParam(callback);
            return;
        }
        // Even after defaulting, the signature can be empty when the app's own signature is
        // unavailable.
        if (TextUtils.isEmpty(sign)) {
            handleNoSignatureError(callback);
            return;
        }
        ExchangeAdapter exchangeAble = ability(null);
        if (exchangeAble == null) {
            handleNoHandlerError(callback);
            return;
        }
        exchangeAble.remove(pkg, sign, key, new JsCallbackWrapper(callback));
    }

    /**
     * clear
     *
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void clear(JSCallback callback) {
        String pubPkg;
        if (!(mQASDKInstance instanceof FastSDKInstance)) {
            handleInstanceError(callback);
            return;
        }
        FastSDKInstance instance = (FastSDKInstance) mQASDKInstance;
        // clear takes no arguments from JS and always targets the calling app's own package.
        pubPkg = instance.getPackageInfo().getPackageName();
        ExchangeAdapter exchangeAble = ability(null);

        if (exchangeAble == null) {
            handleNoHandlerError(callback);
            return;
        }
        exchangeAble.clear(pubPkg, new JsCallbackWrapper(callback));
    }

    /**
     * grantPermission
     *
     * @param data param
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void grantPermission(Object data, JSCallback callback) {
        String pubPkg;
        String pubSign;
        Boolean writable;

        if (data != null && data instanceof JSONObject) {
            // 拿到js对象后的操作
            if (!(mQASDKInstance instanceof FastSDKInstance)) {
                handleInstanceError(callback);
                return;
            }
            JSONObject jsonObject = (JSONObject) data;
            pubPkg = jsonObject.getString(KEY_PACKAGE);
            pubSign = jsonObject.getString(KEY_SIGN);
            // A missing or null "writable" means read-only access, granted as false.
            writable = jsonObject.getBoolean(KEY_WRITABLE);
            if (writable == null) {
                writable = false;
            }
        } else {
            FastLogUtils.e(TAG, "params error");
            FastLogUtils.print2Ide(Log.ERROR, "params error!");
            handleInvalidParam(callback);
            return;
        }

        // Both the publisher package and signature are required; a null, empty or single-space
        // value gives code 202.
        if (isEmptyOrSpace(pubPkg) || isEmptyOrSpace(pubSign)) {
            handleInvalidParam(callback);
            return;
        }

        if (TextUtils.isEmpty(pubSign)) {
            handleNoSignatureError(callback);
            return;
        }

        ExchangeAdapter exchangeAble = ability(null);
        if (exchangeAble == null) {
            handleNoHandlerError(callback);
            return;
        }
        // The key is not required, so whatever it holds, null included, is passed to the adapter;
        // grantPermission also sends no scope.
        JSONObject jsonParams = (JSONObject) data;
        String key = jsonParams.getString(KEY_KEY);

        JSONObject param = new JSONObject();
        param.put(KEY_KEY, key);
        param.put(KEY_WRITABLE, writable);
        param.put(KEY_PUB_PKG, pubPkg);
        param.put(KEY_PUB_SIGN, pubSign);

        exchangeAble.grantPermission(param, new JsCallbackWrapper(callback));
    }

    /**
     * revokePermission
     *
     * @param data param
     * @param callback js callback
     */
    @JSMethod(uiThread = false)
    public void revokePermission(Object data, JSCallback callback) {
        String pubPkg;
        String reqPkg;
        String reqSign;
        String key;

        FastSDKInstance instance = null;
        if (data != null && data instanceof JSONObject) {
            if (!(mQASDKInstance instanceof FastSDKInstance)) {
                handleInstanceError(callback);
                return;
            }
            // The instance is needed below to name the calling app as the requester.
            instance = (FastSDKInstance) mQASDKInstance;
            JSONObject jsonObject = (JSONObject) data;
            pubPkg = jsonObject.getString(KEY_PACKAGE);
            key = jsonObject.getString(KEY_KEY);
        } else {
            FastLogUtils.e(TAG, "params error");
            FastLogUtils.print2Ide(Log.ERROR, "params error!");
            handleInvalidParam(callback);
            return;
        }

        // The requester is always the calling app; JS supplies only the publisher package and an
        // optional key.
        reqPkg = instance.getPackageInfo().getPackageName();
        reqSign = instance.getPackageInfo().getSignature();

        // Only the publisher package is checked; the key may be null.
        if (TextUtils.isEmpty(pubPkg)) {
            handleInvalidParam(callback);
            return;
        }
        if (TextUtils.isEmpty(reqSign)) {
            handleNoSignatureError(callback);
            return;
        }
        ExchangeAdapter exchangeAble = ability(null);

        if (exchangeAble == null) {
            handleNoHandlerError(callback);
            return;
        }

        exchangeAble.revokePermission(reqPkg, reqSign, pubPkg, key, new JsCallbackWrapper(callback));
    }

    /**
     * destroy。
     */
    @Override
    public void destroy() {
        // Each cached adapter is closed once; null values are skipped.
        if (exchangeAdapterMap.size() > 0) {
            Iterator<Map.Entry<String, ExchangeAdapter>> iterator =
                    exchangeAdapterMap.entrySet().iterator();
            while (iterator.hasNext()) {
                ExchangeAdapter exchangeAdapter = iterator.next().getValue();
                if (exchangeAdapter != null) {
                    exchangeAdapter.close();
                }
            }
        }
    }

    /**
     * Error codes produced in this class: 202 invalid parameter, 200 instance or signature
     * problem, 203 no adapter.
     */
    private void handleInvalidParam(JSCallback callback) {
        if (null != callback) {
            callback.invoke(Result.builder().fail("Invalid Param", 202));
        }
    }

    private void handleInstanceError(JSCallback callback) {
        if (null != callback) {
            callback.invoke(
                    Result.builder().fail("mQASDKInstance is error ", 200));
        }
    }

    private void handleNoHandlerError(JSCallback callback) {
        if (null != callback) {
            callback.invoke(
                    Result.builder().fail("No Handler", 203));
        }
    }

    private void handleNoSignatureError(JSCallback callback) {
        if (null != callback) {
            callback.invoke(
                    Result.builder().fail("Can not get Signature", 200));
        }
    }

    /**
     * Returns true when the package and signature pair suits the scope. GLOBAL accepts only an
     * absent pair, and any other scope accepts both present or both absent.
     */
    private boolean checkParams(String pubPkg, String pubSign, String scope) {
        boolean hasPack = !TextUtils.isEmpty(pubPkg);
        boolean hasSig = !TextUtils.isEmpty(pubSign);
        // For GLOBAL, TextUtils.isEmpty is used, so a single-space package counts as present and
        // the call is rejected.
        if (GLOBAL.equals(scope)) {
            if (!(hasPack || hasSig)) {
                return true;
            }
            FastLogUtils.e(TAG, "params true!");
            return false;
        }

        // Exactly one side missing (null, empty or " ") fails. Example: package null with sign
        // "ab" returns false, and both null returns true.
        if (isEmptyOrSpace(pubPkg) && !isEmptyOrSpace(pubSign) || !isEmptyOrSpace(pubPkg)
                && isEmptyOrSpace(pubSign)) {
            FastLogUtils.e(TAG, "params true!");
            return false;
        } else {
            FastLogUtils.d(TAG, "Other cases.");
            return true;
        }
    }

    /**
     * isEmptyOrSpace
     *
     * @param param param
     * @return true if null, empty or a single space
     */
    public boolean isEmptyOrSpace(String param) {
        // Only the exact one-character string " " counts as a space; two spaces or a tab count as
        // a real value.
        return param == null || param.length() == 0 || param.equals(" ");
    }
}
