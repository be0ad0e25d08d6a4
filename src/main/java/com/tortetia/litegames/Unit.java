/*
 * A named unit of work: a Task2 plus a priority, dependencies keyed by name, an optional process
 * excluder, a wait flag and a thread priority, with a Future set once it is scheduled. Units are
 * made with Builder2 and obtained through UnitManager.createUnit, which returns the unit already
 * registered in UnitRegistry under the same name rather than building a new one. compareTo orders
 * units by priority. Equality covers the name, task, future, priority, dependencies and excluder.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class Unit<T> implements Comparable<Unit<?>> {
    private static final String TAG = Unit.class.getSimpleName();

    /**
     * Shared placeholder future whose callable only returns void.class; nothing in this class runs
     * it.
     */
    public static final Future EMPTY_FUTURE = new FutureTask<>(() -> void.class);

    private TitledItem creatorEnvBinder;

    private Future<?> future;

    @NonNull
    private Task2<?> task;

    private FilterPredicate processExcluder;

    // Map 的 Key 是依赖 Unit 的名称
    private Map<String, Unit<?>> dependencies;

    @NonNull
    private String name;

    private Priority priority;

    private volatile boolean wait;

    private int threadPriority;

    @Override
    public int compareTo(Unit<?> o) {
        // Delegates to Priority's natural order, so both units need a non-null priority or this
        // throws NullPointerException.
        return this.priority.compareTo(o.priority);
    }

    private Unit(@Nullable String name, @NonNull Task2<?> task,@Nullable Priority priority, @Nullable Map<String, Unit<?>> dependencies, @Nullable FilterPredicate processExcluder, boolean wait, int threadPriority) {
        this.name = name;
        this.task = task;
        this.priority = priority;
        this.dependencies = dependencies;
        this.processExcluder = processExcluder;
        this.wait = wait;
        this.threadPriority = threadPriority;
    }

    public void setFuture(@NonNull Future<?> future) {
        this.future = future;
    }

    @Nullable
    public Future<?> getFuture() {
        return future;
    }

    public TitledItem getCreatorEnvBinder() {
        return creatorEnvBinder;
    }
    public void setCreatorEnvBinder(TitledItem creatorEnvBinder) {
        this.creatorEnvBinder = creatorEnvBinder;
    }

    @NonNull
    public Task2<?> getTask() {
        return task;
    }

    @NonNull
    public Map<String, Unit<?>> getDependencies() {
        return dependencies;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public FilterPredicate getProcessExcluder() {
        return processExcluder;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || Unit.class != obj.getClass() || !(obj instanceof Unit)) {
            return false;
        }
        Unit<?> unit = (Unit<?>) obj;
        // The future is part of equality and the hash, so both change after setFuture; a unit held
        // in a hash set or used as a map key across that call may no longer be found. wait,
        // threadPriority and creatorEnvBinder are left out.
        return Objects.equals(name, unit.name) &&
                Objects.equals(task, unit.task) &&
                Objects.equals(future, unit.future) &&
                Objects.equals(priority, unit.priority) &&
                Objects.equals(dependencies, unit.dependencies) &&
                Objects.equals(processExcluder, unit.processExcluder);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, task, future, priority, dependencies, processExcluder);
    }

    public boolean isWait() {
        return wait;
    }

    @Override
    public String toString() {
        return "Unit{" + "name='" + name + ", priority=" + priority + '}';
    }

    public static class UnitManager {
        private static final Object LOCK = new Object();
        private static volatile UnitManager instance;

        private UnitManager() {
        }

        @NonNull
        public static UnitManager getInstance() {
            // Double-checked locking: because instance is volatile, other threads see a fully
            // constructed manager.
            if (instance == null) {
                synchronized (LOCK) {
                    if (instance == null) {
                        instance = new UnitManager();
                    }
                }
            }
            return instance;
        }

        @Nullable
        public <T> Unit<T> createUnit(@NonNull Builder2 builder) {
            // 如果本身已存在直接返回
            Unit<T> unit = findUnit(builder.name);
            if (unit != null) {
                return unit;
            }
            unit = builder.build();
            // Registering makes later findUnit calls with this name return this same object.
            UnitRegistry.getInstance().register(unit);
            return unit;
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <T> Unit<T> findUnit(@NonNull String name) {
            if (UnitRegistry.getInstance().isRegistered(name)) {
                FastLogUtils.i(TAG, "Unit is existed, name: " + name);
                // The cast to Unit<T> is unchecked; the caller's T is not verified against the
                // task's result type.
                return (Unit<T>) CommonUtils.checkedCast(UnitRegistry.getInstance().getUnit(name), Unit.class, false);
            }
            return null;
        }
    }

    public static class Builder2 {
        private String name;
        private Task2<?> task;
        private Priority priority;
        private FilterPredicate processExcluder;
        /**
         * Each builder starts with its own empty map, so units built here never have null
         * dependencies.
         */
        private Map<String, Unit<?>> dependencies = new HashMap<>();
        private int threadPriority = 0;

        private boolean wait;

        public Builder2() {
            // Units wait by default unless setWait(false) is called.
            wait = true;
        }

        @NonNull
        private <T> Unit<T> build() {
            // 此处对参数不做校验
            return new Unit<>(name, task, priority, dependencies, processExcluder, wait, threadPriority);
        }

        @NonNull
        public Builder2 setWait(boolean wait) {
            this.wait = wait;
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
        public Builder2 setProcessExcluder(@Nullable FilterPredicate processExcluder) {
            this.processExcluder = processExcluder;
            return this;
        }

        @NonNull
        public Builder2 setTask(@NonNull Task2<?> task) {
            this.task = task;
            return this;
        }
    }

    @FunctionalInterface
    public interface Task2<V> {
        /**
         * Receives a Unit and may throw any checked exception; V is the task's result type.
         */
        V execute(Unit<?> unit) throws Exception;
    }
}
