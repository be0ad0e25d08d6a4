/*
 * Static int-keyed lookup of ApkMergeStatus in a SparseArray created empty; getEntry returns null
 * for any key not present.
 */
package com.tortetia.litegames;

import android.util.SparseArray;

public class ItemRegistry {

    private static SparseArray<ApkMergeStatus> registry;

    static {
        registry = new SparseArray<ApkMergeStatus>();
    }

    public static ApkMergeStatus getEntry(int key){
        return registry.get(key);
    }
}
