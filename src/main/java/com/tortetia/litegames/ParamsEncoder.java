/*
 * Joins string key-value pairs collected in the nested builder into a query-style "k=v&k=v" string
 * and a matching "k;k" key list. Callers chain put calls on the builder, call build, then encode.
 * The encoder keeps the builder itself, so puts made after build still show up in later encode
 * calls.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParamsEncoder {
    /**
     * The same builder instance that was passed in, not a copy; its map is read again on every
     * encode call.
     */
    private Builder2 builder;

    /**
     * ParamsEncoder 参数拼接类
     *
     * @param bulder 字段拼接类
     */
    public ParamsEncoder(Builder2 bulder) {
        this.builder = bulder;
    }

    /**
     * 将字段参数拼接为 key=value&amp;... 和 key;... 两个字符串
     *
     * @return 第一个元素为参数串，第二个元素为键名串
     */
    public String[] encode() {
        String[] params = new String[2];
        StringBuffer sb = new StringBuffer("");
        StringBuffer ksb = new StringBuffer("");
        // Both strings are filled in one pass over the same iteration, so keys appear in the same
        // order in each, though HashMap order is not insertion order. Values are appended
        // unescaped, and a null value becomes the text "null".
        Iterator<Map.Entry<String, String>> it = builder.params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
            ksb.append(entry.getKey());
            ksb.append(";");
        }
        // Drops the trailing separator; with no entries both buffers stay empty and both results
        // are "". Example: entries a=1 and b=2 give "a=1&b=2" and "a;b", possibly with the two
        // pairs swapped.
        params[0] = TextUtils.isEmpty(sb) ? ("") : sb.substring(0, sb.length() - 1);
        params[1] = TextUtils.isEmpty(ksb) ? ("") : ksb.substring(0, ksb.length() - 1);
        return params;
    }

    public static final class Builder2 {
        /**
         * A repeated key overwrites the earlier value, so each key appears at most once in the
         * output.
         */
        Map<String, String> params = new HashMap<>(4);

        /**
         * 以已加入的字段新建ParamsEncoder
         *
         * @return 新建的ParamsEncoder
         */
        public ParamsEncoder build() {
            return new ParamsEncoder(this);
        }

        /**
         * 向字段Map中加入k-v字段
         *
         * @return 返回当前Builder
         */
        public Builder2 put(String k, String v) {
            params.put(k, v);
            return this;
        }
    }
}
