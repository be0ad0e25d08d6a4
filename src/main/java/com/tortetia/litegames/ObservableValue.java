/*
 * Holds a value computed by a JavaScript object through JsBridge and recomputes it when data it
 * depends on changes. During evaluation, trackDependencies attaches a temporary listener to every
 * observed CompositeCallback and records each source identity hash plus key reported during the
 * run. onDataChanged refreshes only for events whose identity hash plus key is in that recorded
 * set. refresh re-evaluates, replaces the dependency set, and notifies listeners only when the new
 * value differs by Objects.equals. update pushes a value into the bridge and refreshes only when
 * the bridge reports a change.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.koushikdutta.quack.JavaScriptObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class ObservableValue implements DataObservable, DataObservable.Listener {
    /**
     * Cached result of the last evaluation. getValue fills it lazily on its first call.
     */
    @Nullable private Object value;
    @Nullable private String key;
    /**
     * Observed sources keyed by System.identityHashCode, the same number that prefixes dependency
     * paths and that onDataChanged computes for the sender.
     */
    @NonNull private final Map<Integer, CompositeCallback> observables = new HashMap<>();
    @NonNull private final List<Listener> listeners = new LinkedList<>();
    @NonNull private final JsBridge bridge;
    /**
     * Paths reported in the most recent evaluation. For example, a source with identity hash 41
     * reporting key "title" gives "41title". The set is replaced wholesale on every evaluation, so
     * a key not reported in the latest run no longer triggers a refresh.
     */
    @NonNull private Set<String> dependencies = new HashSet<>();
    private boolean valueLoaded = false;

    public ObservableValue(@NonNull JavaScriptObject jsObj) {
        bridge = new JsBridge(jsObj);
    }

    @Nullable
    private Object evaluate() {
        // A lambda cannot assign a local variable, so the result is passed out through an
        // AtomicReference.
        AtomicReference<Object> valueRef = new AtomicReference<>(null);
        dependencies = trackDependencies(() -> fetchBridgeValue(valueRef));
        return valueRef.get();
    }

    @NonNull
    private Set<String> trackDependencies(@NonNull Runnable task) {
        Set<String> dependencyRecords = new HashSet<>();
        Map<Integer, ErrorCallback.Listener> clearTasks = new HashMap<>();
        for (Map.Entry<Integer, CompositeCallback> entry : observables.entrySet()) {
            // The entry is captured so that each recorded path carries this particular source's
            // identity hash.
            ErrorCallback.Listener deps = (source, key, data) -> recordDependency(dependencyRecords, entry, source, key, data);
            entry.getValue().addListener(deps);
            clearTasks.put(entry.getKey(), deps);
        }
        try {
            task.run();
        } finally {
            for (Map.Entry<Integer, CompositeCallback> entry : observables.entrySet()) {
                ErrorCallback.Listener deps = clearTasks.get(entry.getKey());
                // A source added to observables while the task ran has no entry in clearTasks, so
                // the null check skips it.
                if (deps != null) {
                    entry.getValue().removeListener(deps);
                }
            }
        }
        return dependencyRecords;
    }

    private static void recordDependency(Set<String> dependencyRecords, Map.Entry<Integer, CompositeCallback> entry, Object source, String key, Object data) {
        dependencyRecords.add(entry.getKey() + key);
    }

    private void fetchBridgeValue(AtomicReference<Object> valueRef) {
        valueRef.set(bridge.evaluate());
    }

    private void notifyListeners(@Nullable Object oldValue, @Nullable Object newValue) {
        for (Listener listener : listeners) {
            // The key is always empty, so listeners learn only that the whole value changed.
            listener.onDataChanged(this, "", oldValue, newValue);
        }
    }

    @Override
    public void addListener(@NonNull Listener listener) {
        listeners.add(listener);
    }

    @Nullable
    public Object getValue() {
        // valueLoaded separates "not yet evaluated" from an evaluation that returned null, so a
        // null result is cached too.
        if (!valueLoaded) {
            this.value = evaluate();
            valueLoaded = true;
        }
        return this.value;
    }

    public String getKey() {
        return key;
    }

    public boolean update(@Nullable Object value) {
        // The bridge decides whether the write took effect. A false result leaves the cached value
        // and the listeners untouched.
        boolean update = bridge.setValue(value);
        if (update) {
            refresh();
        }
        return update;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void unobserve(@NonNull CompositeCallback dataSource) {
        // Keyed by identity, so two equal but distinct sources are tracked separately. Unobserving
        // a source that was never observed does nothing.
        int hashCode = System.identityHashCode(dataSource);
        if (!observables.containsKey(hashCode)) {
            return;
        }
        observables.remove(hashCode);
        dataSource.removeListener(this);
    }

    private void refresh() {
        Object oldValue = value;
        value = evaluate();
        // Listeners fire only on a real change. For example, an update whose recomputed value
        // still equals 5 notifies no one.
        if (!Objects.equals(oldValue, value)) {
            notifyListeners(oldValue, value);
        }
    }

    public void observe(@NonNull CompositeCallback dataSource) {
        // Also registers this object as a listener so that changes reach onDataChanged. Evaluation
        // records paths only for sources present in this map.
        observables.put(System.identityHashCode(dataSource), dataSource);
        dataSource.addListener(this);
    }

    @Override
    public void onDataChanged(@NonNull Object source, @NonNull String key, @Nullable Object oldValue, @Nullable Object newValue) {
        // Ignores events from non-CompositeCallback senders and from keys not read in the last
        // evaluation.
        if (!(source instanceof CompositeCallback)) {
            return;
        }
        // Built the same way as in recordDependency, so it matches the recorded paths.
        String path = System.identityHashCode(source) + key;
        if (!dependencies.contains(path)) {
            return;
        }
        refresh();
    }

    @Override
    public void removeListener(@NonNull Listener listener) {
        listeners.remove(listener);
    }
}
