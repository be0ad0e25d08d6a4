/*
 * Holds one storage snapshot: its keys, current size and size limit, as read by
 * DefaultStoragePlus.
 */
package com.huawei.fastapp.webapp.module.storage;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class Information {
    private ArrayList<String> keys;
    private long currentSize;
    private long maxSize;

    public Information(ArrayList<String> keys, long currentSize, long maxSize) {
        this.keys = keys;
        this.currentSize = currentSize;
        this.maxSize = maxSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public ArrayList<String> getKeys() {
        return keys;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /**
     * The limit is exported under the key limitSize, the same key OnInfoResultCallback uses when
     * it builds its result.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keys", keys);
        jsonObject.put("currentSize", currentSize);
        jsonObject.put("limitSize", maxSize);
        return  jsonObject;
    }
}
