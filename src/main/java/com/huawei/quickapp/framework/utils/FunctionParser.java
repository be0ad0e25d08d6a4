package com.huawei.quickapp.framework.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser of CSS functional notation such as "rgb(255, 0, 0)" or "translate(10px) rotate(5deg)":
 * each function's name and its comma separated arguments go to the mapper, and the maps it makes
 * are merged in order.
 *
 * @param <K> key type of the result
 * @param <V> value type of the result
 */
public class FunctionParser<K, V> {
    private final String mSource;

    private final Mapper<K, V> mMapper;

    /**
     * Turns one function into entries of the result.
     *
     * @param <K> key type
     * @param <V> value type
     */
    public interface Mapper<K, V> {
        /**
         * @param functionName name of the function
         * @param args its arguments, trimmed
         * @return the entries for this function
         */
        Map<K, V> map(String functionName, List<String> args);
    }

    public FunctionParser(@NonNull String source, @NonNull Mapper<K, V> mapper) {
        mSource = source;
        mMapper = mapper;
    }

    /**
     * @return the entries of every well-formed function in the source; text that is not a function
     *     is skipped
     */
    public Map<K, V> parse() {
        Map<K, V> result = new LinkedHashMap<>();
        int index = 0;
        int length = mSource.length();
        while (index < length) {
            int open = mSource.indexOf('(', index);
            if (open < 0) {
                break;
            }
            int close = mSource.indexOf(')', open);
            if (close < 0) {
                break;
            }
            String name = mSource.substring(index, open).trim();
            int space = Math.max(name.lastIndexOf(' '), name.lastIndexOf(','));
            if (space >= 0) {
                name = name.substring(space + 1);
            }
            List<String> args = new ArrayList<>();
            String body = mSource.substring(open + 1, close);
            if (!body.trim().isEmpty()) {
                for (String arg : body.split(",")) {
                    args.add(arg.trim());
                }
            }
            if (!name.isEmpty()) {
                Map<K, V> entries = mMapper.map(name, args);
                if (entries != null) {
                    result.putAll(entries);
                }
            }
            index = close + 1;
        }
        return result;
    }
}
