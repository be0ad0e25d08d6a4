/*
 * Gives callers a typed facade over MemoryCache: each public call packs its arguments into a
 * Bundle and sends it through callProvider with a request type. It also remembers every class tag
 * it has written, so clear() can empty all of them later. One instance exists, created by the
 * holder class on the first get().
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory;

import android.content.Context;
import android.os.Bundle;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MemoryProviderHelper {
    private static final String TAG = "MemoryProviderHelper";
    /**
     * Tags are added by update and removed by clear; the copy-on-write set lets clear iterate over
     * a snapshot even if tags are added meanwhile.
     */
    private final Set<String> tagsData = new CopyOnWriteArraySet();

    public static MemoryProviderHelper get() {
        return MemoryProviderHelperHolder.INSTANCE;
    }

    private MemoryProviderHelper() {
    }

    /**
     * An empty Bundle carries no "keys" array, so each delete empties that tag's whole map before
     * the set is reset.
     */
    public void clear() {
        for (String classTag : this.tagsData) {
            callProvider(classTag, "delete", new Bundle());
        }
        this.tagsData.clear();
    }

    /**
     * A null keys array is stored as null, so MemoryCache finds no array and clears the entire
     * tag.
     */
    public void delete(String classTag, String[] keys) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("keys", keys);
        callProvider(classTag, "delete", bundle);
    }

    public void delete(String classTag, String key) {
        delete(classTag, new String[]{key});
    }

    public Object query(String classTag, String key) {
        Bundle bundle = new Bundle();
        // MemoryCache reads only the key names of a query Bundle, so the key is stored under
        // itself as a placeholder value.
        bundle.putString(key, key);
        Bundle result = callProvider(classTag, "query", bundle);
        // callProvider returns an empty Bundle on invalid input, for which get("value") also
        // yields null.
        if (result == null) {
            return null;
        }
        result.setClassLoader(getClass().getClassLoader());
        return result.get("value");
    }

    public void update(String classTag, String key, String value) {
        update(classTag, new StringUpdate(key, value));
    }

    public void update(String classTag, String key, boolean value) {
        update(classTag, new BooleanUpdate(key, value));
    }

    public void update(String classTag, String key, int value) {
        update(classTag, new IntUpdate(key, value));
    }

    private void update(String classTag, Update update) {
        Bundle bundle = new Bundle();
        update.update(bundle);
        callProvider(classTag, "update", bundle);
        // The tag is recorded after the call whatever its outcome, so clear() will later visit it.
        this.tagsData.add(classTag);
    }

    public Bundle callProvider(String classTag, String method, Bundle extras) {
        // The context is only checked for null and not passed on; without it nothing reaches the
        // cache.
        Context context = ApplicationWrapper.getInstance().getContext();
        if (classTag == null || method == null || extras == null || context == null) {
            FastLogUtils.wF(TAG, "callProvider failed, invalid params");
            return new Bundle();
        }
        return MemoryCache.getInstance().getBundle(classTag, method, extras);
    }

    /**
     * Each implementation writes one typed key/value pair into the outgoing Bundle.
     */
    interface Update {
        void update(Bundle bundle);
    }

    private static class StringUpdate implements Update {
        private final String key;
        private final String value;

        @Override // com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory.MemoryProviderHelper.Update
        public void update(Bundle bundle) {
            bundle.putString(this.key, this.value);
        }

        private StringUpdate(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private static class BooleanUpdate implements Update {
        private final String key;
        private final boolean value;

        @Override // com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory.MemoryProviderHelper.Update
        public void update(Bundle bundle) {
            bundle.putBoolean(this.key, this.value);
        }

        private BooleanUpdate(String key, boolean value) {
            this.key = key;
            this.value = value;
        }
    }

    private static class IntUpdate implements Update {
        private final String key;
        private final int value;

        @Override // com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory.MemoryProviderHelper.Update
        public void update(Bundle bundle) {
            bundle.putInt(this.key, this.value);
        }

        private IntUpdate(String key, int value) {
            this.key = key;
            this.value = value;
        }
    }

    private static class MemoryProviderHelperHolder {
        private static final MemoryProviderHelper INSTANCE = new MemoryProviderHelper();

        private MemoryProviderHelperHolder() {
        }
    }

    /**
     * Empties one tag's map, since an empty Bundle has no "keys", and stops tracking that tag.
     */
    public void clear(String classTag) {
        callProvider(classTag, "delete", new Bundle());
        this.tagsData.remove(classTag);
    }
}
