package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Combines a primary KeyValueStore with an optional second store whose non-null
 * values take precedence over the primary store's values.
 * 
 * <p>The FallbackConfig instance acts as a KeyValueStore itself, providing merged
 * access to keys from both stores.
 */
public class FallbackConfig implements KeyValueStore {
    
    /** The primary KeyValueStore, used when the fallback store has no value for a key. */
    @NonNull
    private final KeyValueStore primary;
    
    /** Optional KeyValueStore checked first on lookups, may be null. */
    @Nullable
    private final KeyValueStore fallback;
    
    /** Cached merged keys from both stores. */
    private String[] cachedKeys;
    
    /**
     * Creates a FallbackConfig with the given primary and fallback KeyValueStores.
     * 
     * @param primary The primary KeyValueStore (may not be null)
     * @param fallback The fallback KeyValueStore (may be null)
     */
    public FallbackConfig(@NonNull KeyValueStore primary, @Nullable KeyValueStore fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }
    
    /**
     * Creates a FallbackConfig with the given primary KeyValueStore and a
     * fallback Map that will be wrapped as a MapDataSource.
     * 
     * @param primary The primary KeyValueStore (may not be null)
     * @param fallbackMap The fallback Map (may be null)
     */
    public FallbackConfig(@NonNull KeyValueStore primary, @Nullable Map<String, Object> fallbackMap) {
        this.primary = primary;
        // A null map means no fallback store, so every lookup goes to the primary store.
        this.fallback = fallbackMap != null ? new MapDataSource(fallbackMap) : null;
    }
    
    /**
     * Merges keys from both the primary and fallback stores.
     * Caches the result for subsequent calls.
     * 
     * @return A String[] containing all unique keys from both stores
     */
    private String[] mergeKeys() {
        // Keys are merged only on the first call and cached, so keys added to either store later
        // never show up in keys() or size().
        if (cachedKeys == null) {
            // Use a LinkedHashSet to preserve insertion order and avoid duplicates
            Set<String> keys = new LinkedHashSet<>();
            
            // Add fallback keys first (if present)
            if (fallback != null) {
                String[] fallbackKeys = fallback.keys();
                Collections.addAll(keys, fallbackKeys);
            }
            
            // Add primary keys (will not override existing fallback keys)
            String[] primaryKeys = primary.keys();
            Collections.addAll(keys, primaryKeys);
            
            // With fallback keys [b, c] and primary keys [a, b], the result is [b, c, a]: fallback
            // order first, then primary keys not already present.
            cachedKeys = keys.toArray(new String[0]);
        }
        
        return cachedKeys;
    }
    
    /**
     * A null value in the fallback store does not hide the primary value; on a hit the fallback
     * store is queried twice.
     */
    @Override
    public Object get(String key) {
        // A non-null value in the fallback store takes precedence over the primary store
        return (fallback != null && fallback.get(key) != null ? fallback : primary).get(key);
    }
    
    @Override
    public boolean isEmpty() {
        // Check both primary and fallback
        if (fallback != null) {
            // Empty only when both stores are empty.
            return primary.isEmpty() && fallback.isEmpty();
        }
        
        return primary.isEmpty();
    }
    
    @Override
    public String[] keys() {
        return mergeKeys();
    }
    
    @Override
    public int size() {
        // Counts distinct keys, so the example above gives 3, not 4.
        return mergeKeys().length;
    }
}
