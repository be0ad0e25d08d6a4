/*
 * Describes one schedulable task: a name, a Priority, a callable that receives the unit itself,
 * named dependencies, an optional process excluder and a wait flag. Units are made through
 * UnitBuilder and UnitFactory, which register them by name in UnitManager so that later units can
 * name them as dependencies. Creator binds each unit to itself, sorts units by priority and stores
 * the submission future in result. Both get() and dependent units block on that future.
 */
package com.huawei.quickapp.framework.creator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Schedulable, prioritized, and dependent execution tasks
 *
 */
public class Unit<T> implements Comparable<Unit<?>> {

    private static final String TAG = Unit.class.getSimpleName();

    /**
     * Marker result for excluded units. It is never run, so get() on it would block forever;
     * callers compare against it by reference and skip it.
     */
    public static final Future SKIP = new FutureTask<>(() -> void.class);

    @FunctionalInterface
    public interface ICallable<V> {

        /**
         * The unit is passed in so the task can reach its creator through getCreatorEnvBinder().
         */
        V call(Unit<?> wrapper) throws Exception;

    }

    /**
     * Set by Creator when it registers the unit's group; null before that.
     */
    private ICreatorEnvBinder creatorEnvBinder;
    private String name;
    private Priority priority;
    private ICallable<?> task;
    /**
     * Null until Creator submits or skips the unit; Creator uses a non-null value to avoid
     * submitting it twice.
     */
    private Future<?> result;
    private Map<String, Unit<?>> dependencies;
    private IProcessExcluder processExcluder;
    private int threadPriority;
    private volatile boolean isWait;

    private Unit(@Nullable String name,
            @NonNull ICallable<?> task,
            @Nullable Priority priority,
            @Nullable Map<String, Unit<?>> dependencies,
            @Nullable IProcessExcluder processExcluder,
            boolean wait, int threadPriority) {
        this.name = name;
        this.task = task;
        this.priority = priority;
        this.dependencies = dependencies;
        this.processExcluder = processExcluder;
        this.isWait = wait;
        this.threadPriority = threadPriority;
    }

    @Override
    public int compareTo(Unit<?> other) {
        // Delegates to Priority, so units with the larger priority value sort first.
        return priority.compareTo(other.priority);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if(!(o instanceof Unit)){
            return false;
        }
        Unit<?> unit = (Unit<?>) o;
        // result is compared and hashed too, so a unit's equality and hash change once Creator
        // sets its result; this matters before putting units in hash-based collections.
        return Objects.equals(name, unit.name)
                && Objects.equals(task, unit.task)
                && Objects.equals(result, unit.result)
                && Objects.equals(priority, unit.priority)
                && Objects.equals(dependencies, unit.dependencies)
                && Objects.equals(processExcluder, unit.processExcluder);
    }

    /**
     * Return result
     */
    public T get(Class<T> clzz) {
        // Blocks without a timeout until the task finishes. Returns null if the unit was never
        // submitted, was skipped, or its task threw.
        Future<?> future = this.result;
        if (future == null || future == SKIP) {
            return null;
        }
        try {
            return SystemUtils.cast(future.get(), clzz, true);
        } catch (ExecutionException e) {
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the throw cleared, so callers higher up can still
            // see it.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public ICreatorEnvBinder getCreatorEnvBinder() {
        return this.creatorEnvBinder;
    }

    @NonNull
    public Map<String, Unit<?>> getDependencies() {
        return dependencies;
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
    public Future<?> getResult() {
        return result;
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
        return Objects.hash(name, task, result, priority, dependencies, processExcluder);
    }

    public boolean isWait() {
        return isWait;
    }

    public void setCreatorEnvBinder(ICreatorEnvBinder creatorEnvBinder) {
        this.creatorEnvBinder = creatorEnvBinder;
    }

    public void setResult(@NonNull Future<?> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Unit{" +
                "name='" + name +
                ", priority=" + priority +
                '}';
    }

    /**
     * UnitBuilder for building Unit
     */
    public static class UnitBuilder {

        private String name;
        private Priority priority;
        private ICallable<?> task;
        private Map<String, Unit<?>> dependencies;
        private IProcessExcluder processExcluder;
        private int threadPriority = 0;
        /**
         * Units wait by default, so Creator.get blocks on them unless isWait(false) is set.
         */
        private boolean isWait = true;

        public UnitBuilder() {
            // Starts empty so that a unit built without dependencies still has a map for Creator
            // to iterate.
            this.dependencies = new HashMap<>();
        }

        @NonNull
        private <T> Unit<T> build() {
            return new Unit<>(name, task, priority, dependencies, processExcluder, isWait, threadPriority);
        }

        @NonNull
        public UnitBuilder dependencies(@Nullable Collection<String> dependenciesNameList) {
            if (dependenciesNameList == null) {
                return this;
            }
            // Names are resolved now through UnitManager, so each dependency must be created
            // before the dependent unit is built. An unknown name is logged and dropped, and the
            // unit then runs without it. This replaces any earlier map; a null list leaves it as
            // it was.
            this.dependencies = new ConcurrentHashMap<>(dependenciesNameList.size());
            for (String name : dependenciesNameList) {
                Unit<?> implicitUnit = UnitManager.getInstance().get(name);
                if (implicitUnit == null) {
                    FastLogUtils.e(TAG, "Cannot get unit, name: " + name);
                    continue;
                }
                this.dependencies.put(implicitUnit.getName(), implicitUnit);
            }
            return this;
        }

        @NonNull
        public UnitBuilder dependencies(@Nullable Map<String, Unit<?>> dependencies) {
            this.dependencies = dependencies;
            return this;
        }

        @NonNull
        public UnitBuilder isWait(boolean isWait) {
            this.isWait = isWait;
            return this;
        }

        @NonNull
        public UnitBuilder name(@NonNull String name) {
            this.name = name;
            return this;
        }

        @NonNull
        public UnitBuilder priority(@NonNull Priority priority) {
            this.priority = priority;
            return this;
        }

        @NonNull
        public UnitBuilder processExcluder(@Nullable IProcessExcluder excluder) {
            this.processExcluder = excluder;
            return this;
        }

        @NonNull
        public UnitBuilder task(@NonNull ICallable<?> task) {
            this.task = task;
            return this;
        }

        @NonNull
        public UnitBuilder threadPriority(int threadPriority) {
            this.threadPriority = threadPriority;
            return this;
        }

    }

    /**
     * UnitFactory of creating units
     */
    public static class UnitFactory {

        private static volatile UnitFactory instance;
        private static final Object LOCK = new Object();

        private UnitFactory() {
        }

        @NonNull
        public static UnitFactory getInstance() {
            // Double-checked locking; the volatile field makes the fully built instance visible to
            // other threads.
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
         * Create unit by builder
         *
         * @param builder unit builder
         * @return unit
         */
        @Nullable
        public <T> Unit<T> create(@NonNull UnitBuilder builder) {
            // The first unit registered under a name wins: a later create with that name returns
            // it and ignores this builder's settings.
            Unit<T> unit = getIfExist(builder.name);
            if (unit != null) {
                return unit;
            }
            unit = builder.build();
            UnitManager.getInstance().add(unit);
            return unit;
        }

        /**
         * Get unit if it exists
         *
         * @param name unit name
         * @return unit
         */
        @Nullable
        public <T> Unit<T> getIfExist(@NonNull String name) {
            if (UnitManager.getInstance().exist(name)) {
                FastLogUtils.i(TAG, "Unit is existed, name: " + name);
                return SystemUtils.cast(UnitManager.getInstance().get(name), Unit.class, false);
            }
            return null;
        }

        /**
         * If the unit name exist, the new unit would be override.
         *
         * @param builder unit builder
         * @return unit
         */
        @Nullable
        public <T> Unit<T> replaceIfExist(@NonNull UnitBuilder builder) {
            // Always builds a fresh unit and overwrites the registry entry. Units that already
            // list the old one as a dependency, and groups that hold it, keep the old instance.
            Unit<T> unit = builder.build();
            UnitManager.getInstance().replace(unit);
            return unit;
        }

    }

}
