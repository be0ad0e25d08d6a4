/*
 * Adapts FunctionParser to a single key: both constructors supply a Mapper that returns a
 * one-entry map keyed by the q passed to map. That entry holds either each candidate mapped
 * separately (FlatMapper) or the whole candidate list mapped at once (NonUniformMapper). parse(q)
 * runs the base parse and picks that key's list.
 */
package com.huawei.quickcard.utils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SingleFunctionParser<V> extends FunctionParser<String, List<V>> {
    public SingleFunctionParser(@NonNull String q, @NonNull FlatMapper<V> mapper) {
        super(q, new FunctionParser.Mapper<String, List<V>>() {
            @Override
            public Map<String, List<V>> map(String q, List<String> secondCandidates) {
                // Candidates are mapped one by one in order, and duplicates are kept, so the list
                // lines up with secondCandidates.
                Map<String, List<V>> valueMap = new HashMap<>();
                List<V> values = new LinkedList<>();
                for (String candidate : secondCandidates) {
                    values.add(mapper.map(candidate));
                }
                valueMap.put(q, values);
                return valueMap;
            }
        });
    }

    public List<V> parse(String q) {
        Map<String, List<V>> valueMap = parse();
        // Returns null when the result has no entry for q, for example when q differs from the key
        // the mapper used.
        return valueMap.containsKey(q) ? valueMap.get(q) : null;
    }

    public SingleFunctionParser(@NonNull String q, @NonNull NonUniformMapper<V> mapper) {
        super(q, new FunctionParser.Mapper<String, List<V>>() {
            @Override
            public Map<String, List<V>> map(String q, List<String> secondCandidates) {
                Map<String, List<V>> valueMap = new HashMap<>();
                valueMap.put(q, mapper.map(secondCandidates));
                return valueMap;
            }
        });
    }

    public interface NonUniformMapper<V> {
        List<V> map(List<String> mappings);
    }

    public interface FlatMapper<V> {
        V map(String mapping);
    }
}
