/*
 * Layers writable flat data over a base object. Reads consult both layers, writes go only to the
 * flat layer, and removals hide base keys by name without touching the base. A VarFormula stored
 * in the base is evaluated against the flat layer when read. The merged key list is cached and
 * rebuilt lazily after any put or remove.
 */
package com.huawei.flexiblelayout.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.impl.JsonObjReader;
import com.huawei.flexiblelayout.parser.directive.VarFormula;
import com.huawei.flexiblelayout.parser.expr.ProcessorResult;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * mixed json obj
 */
public class MixedJsonObj extends JsonObjReader implements JsonObj {
    @Nullable
    private final JsonObj mData;
    @NonNull
    private final JsonObj mFlatData;
    /**
     * Null means stale; put and remove clear it so that the next keys or size call rebuilds it.
     */
    private Set<String> mCacheKeySet;
    /**
     * These keys are hidden from mData only; they do not block the same key in mFlatData, so a
     * removed key that is put again reappears.
     */
    private final Set<String> mRemovedKeys = new HashSet<>();

    public MixedJsonObj(Object data, MapModel flatData) {
        mData = Jsons.toJsonObj(data);
        mFlatData = Jsons.toJsonObj(flatData == null ? new JSONObject() : flatData);
    }

    /**
     * Base keys come first, minus removed ones, then flat keys; the LinkedHashSet keeps that order
     * and lists a shared key once. Example: base {a,b}, flat {a,c} and removed {b} give [a,c].
     */
    private Set<String> cacheKeys() {
        if (mCacheKeySet == null) {
            mCacheKeySet = new LinkedHashSet<>();
            if (mData != null) {
                mCacheKeySet.addAll(Arrays.asList(mData.keys()));
                mCacheKeySet.removeAll(mRemovedKeys);
            }
            mCacheKeySet.addAll(Arrays.asList(mFlatData.keys()));
        }
        return mCacheKeySet;
    }

    @Override
    public Object get(@NonNull String key) {
        // Precedence: keys absent from mData or removed come from flat data. A VarFormula in mData
        // is evaluated against flat data. Otherwise a flat value overrides mData.
        if (mData == null || !mData.has(key) || mRemovedKeys.contains(key)) {
            return mFlatData.get(key);
        }
        final Object data = mData.get(key);
        if (data instanceof VarFormula) {
            return eval((VarFormula) data, mFlatData);
        }
        // Example: base {a:1} with flat {a:2} returns 2, whereas a formula stored under that key
        // in the base is evaluated even when the flat layer also has the key.
        if (mFlatData.has(key)) {
            return mFlatData.get(key);
        }
        return mData.get(key);
    }

    @Override
    public boolean has(@NonNull String key) {
        // Parsed as (mData != null && mData.has(key) && !removed) || mFlatData.has(key).
        return mData != null && mData.has(key) && !mRemovedKeys.contains(key) || mFlatData.has(key);
    }

    @NonNull
    @Override
    public String[] keys() {
        return cacheKeys().toArray(new String[0]);
    }

    @NonNull
    @Override
    public JsonObj put(@NonNull String key, String value) {
        mCacheKeySet = null;
        // Writes never reach mData, so the base stays unchanged.
        mFlatData.put(key, value);
        return this;
    }

    @Override
    public Object remove(@NonNull String key) {
        mCacheKeySet = null;
        // Read before hiding so that the returned value is what get showed; afterwards the key
        // resolves only through the flat layer.
        final Object value = get(key);
        // mData may be a layout's shared data, so its keys are only hidden here.
        mRemovedKeys.add(key);
        mFlatData.remove(key);
        return value;
    }

    @Override
    public int size() {
        // Counts distinct merged keys, so a key present in both layers counts once.
        return cacheKeys().size();
    }

    @NonNull
    @Override
    public JsonObj put(@NonNull String key, double value) {
        mCacheKeySet = null;
        mFlatData.put(key, value);
        return this;
    }

    @NonNull
    @Override
    public JsonObj put(@NonNull String key, long value) {
        mCacheKeySet = null;
        mFlatData.put(key, value);
        return this;
    }

    @NonNull
    @Override
    public JsonObj put(@NonNull String key, int value) {
        mCacheKeySet = null;
        mFlatData.put(key, value);
        return this;
    }

    @Override
    public JsonObj put(@NonNull String key, boolean value) {
        mCacheKeySet = null;
        mFlatData.put(key, value);
        return this;
    }

    @NonNull
    @Override
    public JsonObj put(@NonNull String key, Object value) {
        mCacheKeySet = null;
        mFlatData.put(key, value);
        return this;
    }

    /**
     * The callback stores the value in an AtomicReference that is read right after process
     * returns, so only a value delivered by then is seen; if none arrives, the result is null. The
     * value is converted with Jsons.toJson, so the same wrapping rules apply.
     */
    static Object eval(VarFormula formula, Object data) {
        final AtomicReference result = new AtomicReference();
        formula.process(data, new ProcessorResult() {
            @Override
            public void processed(Object value) {
                result.set(value);
            }
        });
        return Jsons.toJson(result.get());
    }
}
