/*
 * Describes a named unit of work: a TaskAction to run, a priority for ordering, a dependency map,
 * a callback, an active flag and a Future supplied later through setFuture. Units come from
 * Builder2 through TaskUnitFactory. The factory returns the unit already registered under the same
 * name in ServiceRegistry4, or builds and registers a new one. Equality and hashing cover name,
 * action, future, priority, dependencies and callback.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class TaskUnit<T> implements Comparable<TaskUnit<?>> {
    /**
     * Shared placeholder Future whose callable returns void.class.
     */
    public static final Future EMPTY_FUTURE = new FutureTask(() -> void.class);
    private static final String TAG = TaskUnit.class.getSimpleName();
    private String name;
    private TaskAction<?> action;
    private Priority priority;
    private Map<String, TaskUnit<?>> dependencies;
    private UpdateItemMatcher callback;
    private volatile boolean active;
    private Future<?> future;
    private ProcessNameProvider bridge;
    private int retries;

    // private constructor
    private TaskUnit(@Nullable String name, @NonNull TaskAction<?> action, @Nullable Priority priority, @Nullable Map<String, TaskUnit<?>> dependencies, @Nullable UpdateItemMatcher callback, boolean enabled, int retries) {
        this.name = name;
        this.action = action;
        this.priority = priority;
        this.dependencies = dependencies;
        this.callback = callback;
        this.active = enabled;
        this.retries = retries;
    }

    /**
     * Orders by Priority's own compareTo. A unit built without setPriority has a null priority,
     * and it throws NullPointerException when it is the receiver.
     */
    public int compareTo(TaskUnit<?> taskUnit) {
        return this.priority.compareTo(taskUnit.priority);
    }

    public ProcessNameProvider getBridge() {
        return this.bridge;
    }

    /**
     * Returns the builder's own map, not a copy, so changes here are seen by every unit built from
     * the same Builder2.
     */
    @NonNull
    public Map<String, TaskUnit<?>> getDependencies() {
        return this.dependencies;
    }

    @NonNull
    public String getName() {
        return this.name;
    }

    /**
     * Ignores active, bridge and retries, so units that differ only in those fields compare equal.
     */
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || TaskUnit.class != obj.getClass()) {
            return false;
        }
        TaskUnit<?> taskUnit = (TaskUnit<?>) obj;
        if (Objects.equals(name, taskUnit.name)) {
            if (Objects.equals(action, taskUnit.action)) {
                if (Objects.equals(future, taskUnit.future)) {
                    if (Objects.equals(priority, taskUnit.priority)) {
                        if (Objects.equals(dependencies, taskUnit.dependencies)) {
                            if (Objects.equals(callback, taskUnit.callback)) {
                                return isEqual;
                            }
                        }
                    }
                }
            }
        }
        isEqual = false;
        return isEqual;
    }

    @Nullable
    public UpdateItemMatcher getCallback() {
        return this.callback;
    }

    @Nullable
    public Future<?> getFuture() {
        return this.future;
    }

    @NonNull
    public TaskAction<?> getAction() {
        return this.action;
    }

    /**
     * Uses the same six fields as equals. Because future is set after construction, the hash
     * changes when setFuture runs, and a unit placed in a hash-based collection before that call
     * may no longer be found by lookup.
     */
    public int hashCode() {
        return Objects.hash(this.name, this.action, this.future, this.priority, this.dependencies, this.callback);
    }

    public boolean isActive() {
        return this.active;
    }

    public void setBridge(ProcessNameProvider bridge) {
        this.bridge = bridge;
    }

    public void setFuture(@NonNull Future<?> future) {
        this.future = future;
    }

    public String toString() {
        return "Unit{name='" + this.name + ", priority=" + this.priority + '}';
    }

    // static class
    public static class Builder2<T> {
        private String name;
        private Priority priority;
        private Map<String, TaskUnit<?>> dependencies;
        private UpdateItemMatcher callback;
        private TaskAction<?> action;
        private int retries;
        private boolean enabled;

        /**
         * Defaults are an empty dependency map, zero retries and enabled true; name, priority,
         * callback and action stay null until set.
         */
        public Builder2() {
            dependencies = new HashMap<>();
            retries = 0;
            enabled = true;
        }

        /**
         * Private and reached through TaskUnitFactory.getOrCreate; it passes on the builder's
         * dependency map itself.
         */
        @NonNull
        private <T> TaskUnit<T> build() {
            return new TaskUnit<>(this.name, this.action, this.priority, this.dependencies, this.callback, this.enabled, this.retries);
        }

        @NonNull
        public Builder2 setEnabled(boolean flag) {
            this.enabled = flag;
            return this;
        }

        @NonNull
        public Builder2 setName(@NonNull String name) {
            this.name = name;
            return this;
        }

        @NonNull
        public Builder2 setPriority(@NonNull Priority priority) {
            this.priority = priority;
            return this;
        }

        @NonNull
        public Builder2 setCallback(@Nullable UpdateItemMatcher callback) {
            this.callback = callback;
            return this;
        }

        @NonNull
        public Builder2 setAction(@NonNull TaskAction<?> action) {
            this.action = action;
            return this;
        }
    }

    /**
     * Work run for a unit; it receives that unit and may throw any Exception.
     */
    @FunctionalInterface
    public interface TaskAction<V> {
        V execute(TaskUnit<?> taskUnit) throws Exception;
    }

    // static class
    public static class TaskUnitFactory {
        private static final Object LOCK = new Object();
        private static volatile TaskUnitFactory instance;

        private TaskUnitFactory() {
        }

        /**
         * Lazy singleton with double-checked locking; the volatile field makes the fully built
         * instance visible to threads that skip the lock.
         */
        @NonNull
        public static TaskUnitFactory getInstance() {
            if (instance == null) {
                synchronized (LOCK) {
                    if (instance == null) {
                        instance = new TaskUnitFactory();
                    }
                }
            }
            return instance;
        }

        /**
         * Returns the unit already registered under builder.name if there is one, ignoring every
         * other builder setting; otherwise it builds a unit and registers it in ServiceRegistry4.
         */
        @Nullable
        public <T> TaskUnit<T> getOrCreate(@NonNull Builder2 builder) {
            TaskUnit<T> taskUnit = findByName(builder.name);
            if (taskUnit != null) {
                return taskUnit;
            }
            TaskUnit<T> createdTaskUnit = builder.build();
            ServiceRegistry4.getInstance().register(createdTaskUnit);
            return createdTaskUnit;
        }

        /**
         * Returns null when nothing is registered under name; otherwise it logs the hit and casts
         * the registry entry to TaskUnit through SystemUtils.
         */
        @Nullable
        public <T> TaskUnit<T> findByName(@NonNull String name) {
            if (ServiceRegistry4.getInstance().contains(name)) {
                FastLogUtils.i(TAG, "Unit is existed, name: " + name);
                return SystemUtils.cast(ServiceRegistry4.getInstance().find(name), TaskUnit.class, false);
            }
            return null;
        }
    }
}
