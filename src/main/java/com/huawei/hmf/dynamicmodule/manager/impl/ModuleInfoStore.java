/*
 * Stores module records as JSON strings in one private SharedPreferences file, keyed by module
 * package. saveModule writes what the annotated-field encoder produces, and loadModule reads it
 * back through the decoder.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.dynamicmodule.manager.DynamicModuleLog;

/**
 * module info cache store.
 */
public interface ModuleInfoStore {

    /**
     * Removes the stored record for modulePkg. A key that is not present leaves the file
     * unchanged.
     */
    void removeModule(Context ctx, String modulePkg);

    /**
     * Save the module record to SP, keyed by its module package.
     *
     * @param ctx         :Context
     * @param moduleRecord :DynamicModuleInfo
     */
    boolean saveModule(Context ctx, DynamicModuleInfo moduleRecord);

    /**
     * Load the module record stored in SP under the given module package.
     *
     * @param ctx     :Context
     * @param strName :String
     */
    DynamicModuleInfo loadModule(Context ctx, String strName);

    ModuleInfoStore DEFAULT = new ModuleInfoStore() {
        private static final String TAG = "SharedPrefUtil";
        private static final String PREF_NAME = "localDynmaicModules";
        private static final String EMPTY_JSON = "{}";

        @Override
        public void removeModule(Context ctx, String modulePkg) {
            SharedPreferences.Editor sp =
                ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            if (sp == null) {
                DynamicModuleLog.LOG.e(TAG, "sp is null");
                return;
            }
            sp.remove(modulePkg);
            // apply() queues the write and returns before it reaches disk.
            sp.apply();
        }

        @Override
        public boolean saveModule(Context ctx, DynamicModuleInfo moduleRecord) {
            SharedPreferences.Editor sp =
                ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            if (sp == null) {
                DynamicModuleLog.LOG.e(TAG, "sp is null");
                return false;
            }
            StringBuilder sb = new StringBuilder();
            try {
                JsonUtil.toJson(moduleRecord, sb);
            } catch (JsonException2 e) {
                DynamicModuleLog.LOG.i(TAG, "JsonException when recording module info ");
            }
            // The key is taken from moduleRecord.moduleInfo, so moduleInfo must be non-null here.
            // Returning true means the write was queued, not that it has been stored on disk.
            sp.putString(moduleRecord.moduleInfo.modulePkg, sb.toString());
            sp.apply();
            return true;
        }

        @Override
        public DynamicModuleInfo loadModule(Context ctx, String modulePkg) {
            DynamicModuleInfo result = new DynamicModuleInfo();
            SharedPreferences sharedPrefs =
                ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            if (sharedPrefs == null) {
                DynamicModuleLog.LOG.e(TAG, "sp is null");
                return result;
            }
            // A missing key reads as "{}", so the parser fills a default record instead of
            // failing.
            String json = sharedPrefs.getString(modulePkg, EMPTY_JSON);
            try {
                result = JsonUtil.parseJson(json, new DynamicModuleInfo());
            } catch (JsonException2 e) {
                DynamicModuleLog.LOG.i(TAG, "JsonException");
            }
            // Both infos get the lookup key as their package, even when the stored JSON lacked it
            // or held a different one.
            result.moduleInfo.modulePkg = modulePkg;
            result.newModuleInfo.modulePkg = modulePkg;
            return result;
        }
    };
}
