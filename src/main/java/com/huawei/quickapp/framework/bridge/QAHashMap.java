package com.huawei.quickapp.framework.bridge;

import java.util.HashMap;
import java.util.Stack;

/**
 * HashMap that also keeps its keys in the order they were last put, most recent on top. The
 * bridge keys its pending JS tasks by instance id with it, so the instance that got tasks last is
 * flushed first.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class QAHashMap<K, V> extends HashMap<K, V> {
    private static final long serialVersionUID = 1L;

    private final Stack<String> instanceStack = new Stack<>();

    /**
     * A key put again moves to the top of the stack.
     */
    @Override
    public V put(K key, V value) {
        if (key != null) {
            String id = key.toString();
            instanceStack.remove(id);
            instanceStack.push(id);
        }
        return super.put(key, value);
    }

    public Stack<String> getInstanceStack() {
        return instanceStack;
    }

    /**
     * Removes the key from the map and from the stack.
     */
    public V removeFromMapAndStack(String instanceId) {
        instanceStack.remove(instanceId);
        return super.remove(instanceId);
    }
}
