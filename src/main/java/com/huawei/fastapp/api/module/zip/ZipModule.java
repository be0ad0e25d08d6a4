/*
 * Exposes a decompress method to quick-app scripts that extracts a zip file from one URI into
 * another. It reads srcUri, dstUri and optional topSize and topFileNumbers from a JSON object,
 * then runs two checks in order: checkParamValid on the raw URIs, and checkPathAvailable on the
 * file paths FileUtil derives from them. It then takes a ZipAdapter from a per-package cache and
 * calls unzip with the limits and an OnResultCallback. Each rejection goes through notifyFail as a
 * failed Result with code 202, 203 or 300.
 */
package com.huawei.fastapp.api.module.zip;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ZipModule extends QAModule {
    private static final String PARAM_SRC = "srcUri";

    private static final String PARAM_DST = "dstUri";

    private static final String ZIP = "zip";

    private static final String TOP_SIZE = "topSize";

    private static final String TOP_FILE_NUMBERS = "topFileNumbers";

    /**
     * Default extraction size limit when topSize is absent or null: 100 * 1024 * 1024 = 104857600.
     */
    private static final int MAX_SIZE = 100 * 1024 * 1024; // 上限100M

    /**
     * Default file-count limit when topFileNumbers is absent or null.
     */
    private static final int MAX_FILES = 100; // 上限100个

    /**
     * Adapters cached per key, so repeated calls from the same package reuse one DefaultZip
     * instead of creating a new one each time.
     */
    private Map<String, ZipAdapter> zipAdapterMap = new HashMap<>();

    /**
     * 获取操作的适配器
     *
     * @param mWXSDKInstance sdk实例
     * @return 对用的适配器
     */
    private ZipAdapter ability(FastSDKInstance mWXSDKInstance) {
        if (null == mWXSDKInstance) {
            FastLogUtils.e("ZipModule, instance or packageinfo is err!");
            return null;
        }
        // The key is the package name. Card instances get a "card." prefix, so a package "a.b"
        // maps to "a.b" as an app and "card.a.b" as a card, each with its own adapter.
        String zipKey = mWXSDKInstance.getPackageInfo().getPackageName();
        if (TextUtils.isEmpty(zipKey)) {
            FastLogUtils.e("ZipModule, getPackageName is err!");
            return null;
        }
        Object isCard = mWXSDKInstance.getCardCreate();
        if (Boolean.TRUE.equals(isCard)) {
            zipKey = "card." + zipKey;
        }
        if (zipAdapterMap.containsKey(zipKey)) {
            return zipAdapterMap.get(zipKey);
        }
        DefaultZip ability = new DefaultZip();
        zipAdapterMap.put(zipKey, ability);
        return ability;
    }

    /**
     * 校验参数是否合法
     *
     * @param srcUri src路径
     * @param dstUri 目标路径
     * @param callback 回调
     * @return 合法标识
     */
    private boolean checkParamValid(String srcUri, String dstUri, JSCallback callback) {
        // 判断入参为空或无
        if (TextUtils.isEmpty(srcUri)) {
            // Code 202 marks a missing or malformed parameter, and 300 marks a URI of the wrong
            // kind or a missing file.
            notifyFail(202, "src uri not define", callback);
            return false;
        }

        // The source may not be a temporary URI, and the destination must be a persistent one.
        if (FileUtil.isTmpUri(srcUri)) {
            notifyFail(300, " src uri is illegal", callback);
            return false;
        }

        if (TextUtils.isEmpty(dstUri)) {
            notifyFail(202, "dest uri not define", callback);
            return false;
        }

        if (!FileUtil.isPersistentUri(dstUri)) {
            notifyFail(300, " dest uri is not illegal", callback);
            return false;
        }

        // 路径中含有".."一律禁止访问，防穿越
        if (srcUri.contains(".."))
        {
            notifyFail(202, "src uri not valid", callback);
            return false;
        }

        if (dstUri.contains(".."))
        {
            notifyFail(202, "dest uri not valid", callback);
            return false;
        }

        return true;
    }

    /**
     * 校验路径是否可用
     *
     * @param srcUri src路径
     * @param dstUri 目标路径
     * @param callback 回调
     * @return 合法标识
     */
    private boolean checkPathAvailable(String srcUri, String dstUri, JSCallback callback) {
        // These checks run on the converted paths, so the null checks cover the result of
        // transformToPath rather than the raw parameters.
        if (null == srcUri) {
            notifyFail(202, " src uri is not valid", callback);
            return false;
        }

        // This is a plain case-sensitive suffix match on the text "zip", with no dot required
        // before it.
        if (!srcUri.endsWith(ZipModule.ZIP)) {
            notifyFail(202, " src uri is not valid", callback);
            return false;
        }

        if (!new File(srcUri).exists()) {
            notifyFail(300, "zip file not exist", callback);
            return false;
        }

        if (null == dstUri) {
            notifyFail(202, " dest uri is not valid", callback);
            return false;
        }

        return true;
    }

    /**
     * 失败回调
     *
     * @param errorCode 错误码
     * @param errorMsg 错误描述
     * @param callback 回调方法
     */
    private void notifyFail(int errorCode, String errorMsg, JSCallback callback) {
        // With a null callback, failures are dropped without any report.
        if (null != callback) {
            callback.invoke(Result.builder().fail(errorMsg, errorCode));
        }
    }

    /**
     * Declared with uiThread = false so extraction is kept off the UI thread.
     */
    @JSMethod(uiThread = false)
    public void decompress(final Object param, final JSCallback callback) {
        if (null == param || !(param instanceof JSONObject)) {
            notifyFail(202, "invalidParam", callback);
            return;
        }
        // Returns without invoking the callback, so the script gets no result in this case.
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            return;
        }
        JSONObject paramJson = (JSONObject) param;

        try {
            String srcUri = paramJson.getString(PARAM_SRC);
            String dstUri = paramJson.getString(PARAM_DST);
            int topSize = MAX_SIZE;
            // A key that is present but maps to null falls back to the default limit. Values that
            // cannot be read as integers end up in the catch below as 202 invalidParam.
            if (paramJson.containsKey(TOP_SIZE) && null != paramJson.getInteger(TOP_SIZE)) {
                topSize = paramJson.getInteger(TOP_SIZE);
            }

            int topFileNumbers = MAX_FILES;
            if (paramJson.containsKey(TOP_FILE_NUMBERS) && null != paramJson.getInteger(TOP_FILE_NUMBERS)) {
                topFileNumbers = paramJson.getInteger(TOP_FILE_NUMBERS);
            }

            // Validation comes before path conversion, so temporary URIs and ".." segments are
            // rejected on the text the script supplied.
            if (!checkParamValid(srcUri, dstUri, callback)) {
                return;
            }

            srcUri = FileUtil.transformToPath(mWXSDKInstance, srcUri);
            dstUri = FileUtil.transformToPath(mWXSDKInstance, dstUri);

            if (!checkPathAvailable(srcUri, dstUri, callback)) {
                return;
            }

            ZipAdapter zipAdapter = ability((FastSDKInstance) mWXSDKInstance);
            if (null == zipAdapter) {
                notifyFail(203, " No Handler", callback);
                return;
            }
            // The callback is wrapped so the adapter's boolean outcome becomes a success or fail
            // Result.
            zipAdapter.unzip(srcUri, dstUri, topSize, topFileNumbers, new OnResultCallback(callback));
        } catch (JSONException | NumberFormatException exception) {
            notifyFail(202, "invalidParam", callback);
        }
    }

    /**
     * Bridges the adapter's listener interface to the script callback and ignores the result when
     * no callback was given.
     */
    private static class OnResultCallback implements ZipAdapter.OnResultReceivedListener {
        protected final JSCallback jsCallback;

        private OnResultCallback(JSCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        @Override
        public void onResult(boolean success, Object result) {
            if (null == jsCallback) {
                return;
            }
            if (success) {
                jsCallback.invoke(Result.builder().success(result));
            } else {
                // Adapter failures always reach the script with code 300, and the adapter's result
                // object is passed as the message.
                jsCallback.invoke(Result.builder().fail(result, 300));
            }

        }
    }
}
