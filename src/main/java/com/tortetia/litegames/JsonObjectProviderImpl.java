/*
 * Answers content-provider style queries by choosing a JSON producer from the "event_name" value
 * in the selection. query parses the selection through ProviderParamParser, asks getProvider for a
 * handler, and wraps the returned string in a one-row cursor. Handlers come from a static table
 * that maps event names to classes. Each handler is created reflectively once, then reused from a
 * static cache shared by every instance of this class.
 */
package com.tortetia.litegames;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParser;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;

import java.util.HashMap;
import java.util.Map;

public class JsonObjectProviderImpl implements IProviderQuery {

    /**
     * 指令提供类集合。
     *
     * <p>eventName : ProviderClass.class。
     */
    private static final Map<String, Class<? extends JsonObjectHandler>> providerClasses = new HashMap<>();

    /**
     * 实例缓存。
     *
     * <p>需要保存，避免重复调用构造函数。
     *
     * <p>eventName : handler
     */
    private static final Map<String, JsonObjectHandler> instanceCache = new HashMap<>();

    static {
        // Only these two event names resolve to a handler; any other event_name makes query return
        // null.
        providerClasses.put("code_operation_tab_info", JsonTabInfoProvider.class);
        providerClasses.put("code_operation_share_info", ShareInfoQuery.class);
    }

    /**
     * Returns the cached handler, or creates one through the class's no-argument constructor.
     * Unknown names and failed construction are logged and give null. A failure is not cached, so
     * the next call tries again.
     */
    @Nullable
    private JsonObjectHandler getProvider(String eventName) {
        AppLogger2.logInfo("ProviderApiImplJsonObject", "getInstance key: " + eventName);
        // Only non-null instances are ever stored, so a cache hit never yields null.
        if (instanceCache.containsKey(eventName)) {
            return instanceCache.get(eventName);
        }
        if (!providerClasses.containsKey(eventName)) {
            AppLogger2.logWarning("ProviderApiImplJsonObject", "getInstance no contain class.");
            return null;
        }
        JsonObjectHandler instance = null;
        Class<? extends JsonObjectHandler> clz = providerClasses.get(eventName);
        if (clz != null) {
            try {
                instance = clz.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                AppLogger2.logError("ProviderApiImplJsonObject", "getInstance IllegalAccessException or InstantiationException.");
            } catch (Exception e) {
                AppLogger2.logError("ProviderApiImplJsonObject", "getInstance Exception.");
            }
        }
        if (instance != null) {
            instanceCache.put(eventName, instance);
        } else {
            AppLogger2.logError("ProviderApiImplJsonObject", "getInstance instance is null.");
        }
        return instance;
    }

    /**
     * Returns null when the selection cannot be parsed, lacks event_name, has no handler, or the
     * handler returns null or an empty string.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<String, String> selectParamMap = ProviderParamParser.getInstance().parseSelectionArgs(selection, selectionArgs);
        if (selectParamMap == null) {
            AppLogger2.logError("ProviderApiImplJsonObject", "selectParamMap is null.");
            return null;
        }
        if (!selectParamMap.containsKey("event_name")) {
            AppLogger2.logError("ProviderApiImplJsonObject", "selectParamMap no contain status.");
            return null;
        }
        String eventName = selectParamMap.get("event_name");
        JsonObjectHandler objectInstance = getProvider(eventName);
        if (objectInstance == null) {
            AppLogger2.logError("ProviderApiImplJsonObject", "objectInstance is null.");
            return null;
        }
        // All five query arguments pass unchanged to the handler.
        String jsonObject = objectInstance.provideJson(uri, projection, selection, selectionArgs, sortOrder);
        if (!TextUtils.isEmpty(jsonObject)) {
            // One column named json_object with initial capacity one; for example, a handler
            // result of {"a":1} becomes a single row holding that string.
            MatrixCursor result = new MatrixCursor(new String[]{"json_object",}, 1);
            result.addRow(new Object[]{jsonObject});
            return result;
        } else {
            AppLogger2.logError("ProviderApiImplJsonObject", "jsonObject is empty.");
        }
        return null;
    }

    /**
     * query cursor 中存放 json 的 handler。
     */
    public interface JsonObjectHandler {
        /**
         * 提供json。
         *
         * @param uri           uri
         * @param projection    projection
         * @param selection     selection
         * @param selectionArgs selectionArgs
         * @param sortOrder     sortOrder
         * @return json string
         */
        String provideJson(Uri uri, String[] projection, String selection,
                           String[] selectionArgs, String sortOrder);
    }
}
