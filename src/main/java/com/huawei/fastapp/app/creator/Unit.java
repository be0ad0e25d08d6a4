/*
 * Describes one named task together with its priority, optional process excluder, dependencies,
 * wait flag and thread priority. Units are built with UnitBuilder, and UnitFactory registers them
 * by name in UnitManager. Creator binds each unit, sets its future when it submits or excludes it,
 * and waits on that future; getResult blocks on the same future to read the value. Units compare
 * by priority, so sorting puts larger priority values first.
 */
package com.huawei.fastapp.app.creator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class Unit<T> implements Comparable<Unit<?>> {
    private static final String TAG = "Unit";

    // Marker future for units excluded from the current process
    public static final Future EMPTY_FUTURE = new FutureTask<>(() -> void.class);

    /**
     * The task receives its own unit, so it can reach getBinder(), its dependencies and other
     * fields.
     */
    @FunctionalInterface
    public interface ICallable<V> {
        V call(Unit<?> unit) throws Exception;
    }

    /**
     * Blocks until the future is done. Returns null if the unit was never submitted or was
     * excluded, or if the task failed or was interrupted. For UI-thread units the future holds void.class, not the
     * task's result.
     */
    public T getResult(Class<T> type) {
        Future<?> current = this.future;
        if (current == null || current == EMPTY_FUTURE) {
            return null;
        }
        try {
            return CommonUtils.checkedCast(current.get(), type, true);
        } catch (ExecutionException | InterruptedException e) {
            // Future.get clears the thread's interrupt flag when it throws, so the flag is set
            // again for callers further up.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }

    private String name;

    private Priority priority;

    private IProcessExcluder processExcluder;

    private ICallable<?> task;

    /**
     * Null until Creator submits or excludes the unit; Creator treats null as not yet submitted.
     */
    private Future<?> future;

    /**
     * Keyed by unit name. The builder's default is an empty map, so such a unit has nothing to
     * wait on.
     */
    private Map<String, Unit<?>> dependencies;

    /**
     * When false, Creator.await() does not wait on this unit's future.
     */
    private volatile boolean wait;

    private int threadPriority;

    /**
     * Set by Creator when it registers the unit.
     */
    private ICreatorEnvBinder binder;

    public ICreatorEnvBinder getBinder() {
        return binder;
    }

    @NonNull
    public Map<String, Unit<?>> getDependencies() {
        return dependencies;
    }

    /**
     * Delegates to Priority, whose reversed order sorts larger values first.
     */
    @Override
    public int compareTo(Unit<?> o) {
        return priority.compareTo(o.priority);
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public Priority getPriority() {
        return priority;
    }

    @Nullable
    public IProcessExcluder getProcessExcluder() {
        return processExcluder;
    }

    @Nullable
    public Future<?> getFuture() {
        return future;
    }

    /**
     * Because future takes part, a unit's equality and hash change once Creator calls setFuture.
     * The wait flag, thread priority and binder are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!(o instanceof Unit)) {
            return false;
        }
        Unit unit = (Unit) o;
        return Objects.equals(name, unit.name) && Objects.equals(task, unit.task)
            && Objects.equals(future, unit.future)
            && Objects.equals(priority, unit.priority) && Objects.equals(dependencies, unit.dependencies)
            && Objects.equals(processExcluder, unit.processExcluder);
    }

    @NonNull
    public ICallable<?> getTask() {
        return task;
    }

    public int getThreadPriority() {
        return threadPriority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, task, future, priority, dependencies, processExcluder);
    }

    public boolean isWait() {
        return wait;
    }

    public void setBinder(ICreatorEnvBinder binder) {
        this.binder = binder;
    }

    public void setFuture(@NonNull Future<?> result) {
        future = result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Unit{");
        sb.append("name='").append(name).append(", priority=").append(priority).append('}');
        return sb.toString();
    }

    /**
     * Private, so units come only from UnitBuilder.build(). Fields are stored as given, with no
     * defaults applied here.
     */
    private Unit(@Nullable final String name, @NonNull final ICallable<?> task, @Nullable final Priority priority,
        @Nullable final Map<String, Unit<?>> dependencies, @Nullable final IProcessExcluder processExcluder,
        final boolean wait, final int threadPriority) {
        this.name = name;
        this.task = task;
        this.priority = priority;
        this.dependencies = dependencies;
        this.processExcluder = processExcluder;
        this.wait = wait;
        this.threadPriority = threadPriority;
    }

    /**
     * Lazily created singleton using double-checked locking on LOCK; the volatile field makes the
     * published instance visible to other threads.
     */
    public static class UnitFactory {
        private volatile static UnitFactory instance;

        private static final Object LOCK = new Object();

        private UnitFactory() {
        }

        @NonNull
        public static UnitFactory getInstance() {
            if (instance == null) {
                synchronized (LOCK) {
                    if (instance == null) {
                        instance = new UnitFactory();
                    }
                }
            }
            return instance;
        }

        /**
         * Always builds a new unit and registers it, replacing any unit already registered under
         * that name. A null or empty name is not registered.
         */
        @Nullable
        public <T> Unit<T> create(@NonNull final UnitBuilder builder) {
            Unit<T> unit = builder.build();
            UnitManager.getInstance().add(unit);
            return unit;
        }

        /**
         * Returns the unit registered under the name, cast to the raw Unit class, or null when
         * none is registered.
         */
        @Nullable
        public <T> Unit<T> findExisting(@NonNull final String name) {
            if (UnitManager.getInstance().contains(name)) {
                FastLogUtils.i(TAG, "Unit is existed, name: " + name);
                return CommonUtils.checkedCast(UnitManager.getInstance().getUnit(name), Unit.class,
                    false);
            }
            return null;
        }

        /**
         * Synchronized on the factory, so two callers with the same name get a single unit. When
         * the name is already registered, the builder's other settings are ignored: a second call
         * with name "init" and a new task returns the first "init" unit unchanged.
         */
        @Nullable
        public synchronized <T> Unit<T> getOrCreate(@NonNull final UnitBuilder builder) {
            if (builder.name == null) {
                return create(builder);
            }
            Unit<T> unit = findExisting(builder.name);
            if (unit != null) {
                return unit;
            }
            unit = builder.build();
            UnitManager.getInstance().register(unit);
            return unit;
        }
    }

    public static class UnitBuilder {
        private String name;

        private ICallable<?> task;

        private Priority priority;

        private IProcessExcluder processExcluder;

        /**
         * Defaults are an empty dependency map, wait true and thread priority 0; priority stays
         * null unless it is set.
         */
        private Map<String, Unit<?>> dependencies = new HashMap<>();

        private int threadPriority = 0;

        private boolean wait = true;

        /**
         * Looks up each name in UnitManager at call time and replaces any earlier dependencies.
         * Unknown names are logged and dropped, so dependencies must be registered first: names
         * "a" and "b" with only "a" registered give a map holding just "a". A null collection
         * leaves the current map as it is.
         */
        @NonNull
        public UnitBuilder setDependencyNames(@Nullable final Collection<String> names) {
            if (names == null) {
                return this;
            }
            dependencies = new ConcurrentHashMap<>(names.size());
            for (String name : names) {
                Unit<?> unit = UnitManager.getInstance().getUnit(name);
                if (unit == null) {
                    FastLogUtils.e(TAG, "Cannot get unit, name: " + name);
                    continue;
                }
                dependencies.put(unit.getName(), unit);
            }
            return this;
        }

        /**
         * Stores the given map reference as is, null included.
         */
        @NonNull
        public UnitBuilder setDependencies(@Nullable final Map<String, Unit<?>> dependencies) {
            this.dependencies = dependencies;
            return this;
        }

        @NonNull
        public UnitBuilder setWait(boolean block) {
            wait = block;
            return this;
        }

        @NonNull
        public UnitBuilder setName(@NonNull final String name) {
            this.name = name;
            return this;
        }

        @NonNull
        public UnitBuilder setPriority(@NonNull final Priority priority) {
            this.priority = priority;
            return this;
        }

        @NonNull
        public UnitBuilder setProcessExcluder(@Nullable final IProcessExcluder processExcluder) {
            this.processExcluder = processExcluder;
            return this;
        }

        @NonNull
        public UnitBuilder setTask(@NonNull final ICallable<?> task) {
            this.task = task;
            return this;
        }

        @NonNull
        public UnitBuilder setThreadPriority(int priority) {
            threadPriority = priority;
            return this;
        }

        /**
         * Private, so only code inside Unit, here UnitFactory, builds units.
         */
        @NonNull
        private <T> Unit<T> build() {
            return new Unit<>(name, task, priority, dependencies, processExcluder, wait, threadPriority);
        }
    }
}
