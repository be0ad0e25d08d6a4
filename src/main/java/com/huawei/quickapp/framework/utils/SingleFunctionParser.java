/*
 * Specializes the generic FunctionParser to String keys and List<V> values, building its Mapper
 * from either a per-argument FlatMapper or a whole-list NonUniformMapper. Either mapper returns a
 * map with one entry keyed by the function name it receives. parse(name) runs the inherited
 * parse() and returns the list stored under that name, or null.
 */
package com.huawei.quickapp.framework.utils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Class SingleFunctionParser: 继承{@link FunctionParser}<br/>
 * FunctionParser中的K替换为String类型，而V替换为List<V></V>类型，此类强化对V的操作
 */
public class SingleFunctionParser<V> extends FunctionParser<String, List<V>> {
    /**
     * 重写了父类的构造器，而对其中的mapper方法进行了强化
     *
     * @param functionName  函数名
     * @param flatOutMapper 对于参数的封装
     */
    public SingleFunctionParser(@NonNull String functionName, @NonNull final FlatMapper<V> flatOutMapper) {
        // Each argument is mapped on its own and the order is kept; a null result is added as an
        // element.
        super(functionName, new Mapper<String, List<V>>() {
            @Override
            public Map<String, List<V>> map(String functionName, List<String> in) {
                Map<String, List<V>> out = new HashMap<>();
                List<V> outList = new LinkedList<>();
                for (String string : in) {
                    outList.add(flatOutMapper.map(string));
                }
                // The result map holds this single entry.
                out.put(functionName, outList);
                return out;
            }
        });
    }

    /**
     * 对于参数的封装
     *
     * @param functionName       函数名
     * @param nonUniformOutMapper 非统一的对于参数的封装
     */
    public SingleFunctionParser(@NonNull String functionName, @NonNull final NonUniformMapper<V> nonUniformOutMapper) {
        // The whole argument list goes to the mapper, so it can combine arguments; its list is
        // stored as is, even when null.
        super(functionName, new Mapper<String, List<V>>() {
            @Override
            public Map<String, List<V>> map(String functionName, List<String> in) {
                Map<String, List<V>> out = new HashMap<>();
                out.put(functionName, nonUniformOutMapper.map(in));
                return out;
            }
        });
    }

    public List<V> parse(String functionName) {
        Map<String, List<V>> map = parse();
        // Null both when the name is absent and when the stored list is null.
        if (map.containsKey(functionName)) {
            return map.get(functionName);
        }
        return null;
    }

    /**
     * 参数封装接口
     *
     * @param <V> 参数的类型
     */
    public interface FlatMapper<V> {
        /**
         * FlatMapper.map
         *
         * @param functionArg functionArg
         * @return V
         */
        V map(String functionArg);
    }

    /**
     * 非统一的参数封装
     *
     * @param <V> 非统一的参数类型
     */
    public interface NonUniformMapper<V> {
        /**
         * NonUniformMapper.map
         *
         * @param functionArgs functionArgs
         * @return List
         */
        List<V> map(List<String> functionArgs);
    }
}
