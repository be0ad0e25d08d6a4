/*
 * Report events holding a context, a key and a value, which only the nested Builder can create.
 * The Builder takes the key as a string or as a string resource id, and resource-id lookups are
 * cached in a static map shared by all builders. build() hands the collected fields to the private
 * constructor.
 */
package com.huawei.appmarket.framework.analytic;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报事件
 */
public class TrackerEvent {

    // 已经处理的资源id与事件id缓存map
    private static Map<Integer, String> eventKeyMap = new HashMap<Integer, String>();
    private Context context;

    private String key;
    private String value;

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static class Builder {
        private String biKey;
        private String biValue;
        private Context context;

        /**
         * 构造器
         *
         * @param context 上下文
         * @param biKey 事件id
         */
        public Builder(Context context, String biKey) {
            // The key string is stored as given, with no check for null or empty.
            this.context = context;
            setKey(biKey);
        }

        /**
         * 构造器
         *
         * @param context 上下文
         * @param keyResId 事件id对应的资源id
         */
        public Builder(Context context, int keyResId) {
            // The context must be assigned before setKey(int), because the resource lookup goes
            // through it.
            this.context = context;
            setKey(keyResId);
        }

        private void setKey(String key) {
            this.biKey = key;
        }

        private void setKey(int keyResId) {
            // The cache is keyed by resource id across all builders and contexts. An empty cached
            // string counts as missing, so a resource that resolves to an empty string is read
            // again on every call.
            String cacheKey = eventKeyMap.get(keyResId);
            // 如果缓存不为空，则直接复用
            if (TextUtils.isEmpty(cacheKey)) {
                // 缓存为空，先处理资源id，再缓存起来
                this.biKey = this.context.getString(keyResId);
                eventKeyMap.put(keyResId, this.biKey);
            } else {
                // 缓存不为空，直接复用
                this.biKey = cacheKey;
            }
        }

        /**
         * 生成上报事件类
         *
         * @return TrackerEvent
         */
        public TrackerEvent build() {
            // The value stays null if neither value() overload was called.
            return new TrackerEvent(this.context, this.biKey, this.biValue);
        }

        /**
         * 事件值
         *
         * @param value 事件值
         * @return Builder
         */
        public final Builder value(String value) {
            this.biValue = value;
            return this;
        }

        /**
         * 事件值
         *
         * @param valueResId 事件值对应资源id
         * @return Builder
         */
        public final Builder value(int valueResId) {
            // Unlike the key, a value resource is looked up on each call and never cached.
            this.biValue = this.context.getString(valueResId);
            return this;
        }
    }

    private TrackerEvent(Context context, String key, String value) {
        this.context = context;
        this.key = key;
        this.value = value;
    }
}
