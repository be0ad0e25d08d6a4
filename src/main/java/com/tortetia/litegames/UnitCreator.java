/*
 * Runs named task units from TaskGroups, splitting groups flagged for the UI thread from the rest.
 * The constructor registers every unit by name and binds it to this creator. start gets executors
 * from NamedExecutor.ExecutorRegistry, then submits UI-group units before the other groups, each
 * group in sorted order, after checking exclusion and waiting on dependency futures. Each unit
 * keeps its Future, or EMPTY_FUTURE when excluded, and awaitCompletion, which needs start to have
 * run, waits on those futures and reports whether failedUnits stayed empty.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.app.management.helper.UiHandler;
import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class UnitCreator implements ProcessNameProvider {
    private static final String TAG = "mx1";
    /**
     * Static counter shared by all creators; each executor request takes the next value as its
     * registry name. The first creator started in a process with two non-UI groups therefore asks
     * for "0", "1" and "2".
     */
    private static int idCounter;

    private List<TaskGroup> mainGroups;
    private List<TaskGroup> otherGroups;
    private List<NamedExecutor> processExecutors;
    private NamedExecutor executor;
    private String name;
    private String processNameValue;
    /**
     * Keyed by unit name, so a later unit with the same name replaces an earlier one; because UI
     * groups are registered first, a duplicate in a non-UI group wins.
     */
    private Map<String, TaskUnit<?>> allUnits;
    /**
     * Concurrent because runOnUiThread adds to it from a posted UI callback while other methods
     * add on the caller's thread. Entries are never removed, so failures stay counted across
     * awaitCompletion calls.
     */
    private Map<String, TaskUnit<?>> failedUnits;
    private volatile boolean started = false;
    private volatile boolean destroyed = false;

    public UnitCreator(@NonNull String processName, @NonNull String name,
                       @NonNull Collection<TaskGroup> unitGroups) {
        this.name = name;
        this.processNameValue = processName;
        mainGroups = new LinkedList<>();
        otherGroups = new LinkedList<>();
        for (TaskGroup unitGroup : unitGroups) {
            if (unitGroup.isUiThread()) {
                mainGroups.add(unitGroup);
            } else {
                otherGroups.add(unitGroup);
            }
        }
        allUnits = new HashMap<>();
        failedUnits = new ConcurrentHashMap<>();
        registerUnits(mainGroups);
        registerUnits(otherGroups);

        processExecutors = new LinkedList<>();
    }

    /**
     * A dependency fails if it has no future yet, meaning it was not submitted before this unit,
     * or if its future ends in an exception. For example, a UI-group unit depending on a non-UI
     * unit fails, because UI groups are submitted first. get() blocks the thread calling start,
     * and every dependency is checked, with each failing one recorded.
     */
    private boolean checkDependencies(@NonNull TaskUnit<?> unit) {
        boolean ret = true;
        for (TaskUnit<?> dependency : unit.getDependencies().values()) {
            String msg;
            if (dependency.getFuture() == null) {
                msg = String.format(Locale.ROOT,
                        "unit dependency is have wrong execution order, unit: %s dependency: %s",
                        unit, dependency);
                FastLogUtils.e(TAG, msg);
                failedUnits.put(dependency.getName(), dependency);
                ret = false;
            } else {
                try {
                    // An excluded dependency counts as satisfied without waiting. A UI-group
                    // dependency's future completes once its action is posted, not once it has
                    // run.
                    if (dependency.getFuture() != null && dependency.getFuture() != TaskUnit.EMPTY_FUTURE) {
                        dependency.getFuture().get();
                    }
                } catch (ExecutionException | InterruptedException e) {
                    msg = String.format(Locale.ROOT,
                            "unit dependency is execution , unit: %s dependency: %s",
                            unit, dependency);
                    FastLogUtils.e(TAG, msg);
                    failedUnits.put(dependency.getName(), dependency);
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * A unit with no callback is never excluded.
     */
    private boolean isExcluded(@NonNull TaskUnit<?> unit) {
        UpdateItemMatcher acceptor = unit.getCallback();
        if (acceptor != null && acceptor.matches(unit, processNameValue)) {
            FastLogUtils.i(TAG, String.format(Locale.ROOT, "Exclude unit: %s from process: %s",
                    unit.getName(), this.processNameValue));
            return true;
        }
        return false;
    }

    private NamedExecutor pickExecutor(final int idx) {
        return processExecutors.get(getExecutorIndex(idx));
    }

    /**
     * Takes the absolute index modulo the list size, so index 4 with 3 executors gives executor 1.
     * When start has built one executor per group, group j gets executor j.
     */
    private int getExecutorIndex(final int idx) {
        return Math.abs(idx) % processExecutors.size();
    }

    /**
     * Any Throwable is recorded here, because the unit's future has already completed and cannot
     * carry the error.
     */
    private void runOnUiThread(final TaskUnit unit) {
        try {
            unit.getAction().execute(unit);
        } catch (Throwable e) {
            failedUnits.put(unit.getName(), unit);
            String msg = "Run unit in UI thread failed, unit: " + unit;
            FastLogUtils.e(TAG, msg);
        }
    }

    /**
     * Runs on the UI-group executor and only posts the action, returning void.class at once.
     */
    private Class scheduleUiUnit(final TaskUnit unit) throws Exception {
        FastLogUtils.i(TAG, String.format(Locale.ROOT, "Unit is started, unit: %s, process: %s",
                unit, processName()));
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(unit);
            }
        });
        return void.class;
    }

    /**
     * The action's return value becomes the future's result, and a thrown exception reaches
     * dependents and awaitCompletion as ExecutionException.
     */
    private Object runUnit(final TaskUnit unit) throws Exception {
        FastLogUtils.i(TAG, String.format(Locale.ROOT, "Unit is started, unit: %s, process: %s",
                unit, processName()));
        return unit.getAction().execute(unit);
    }

    private void registerUnits(@NonNull List<TaskGroup> groups) {
        for (TaskGroup group : groups) {
            for (TaskUnit<?> unit : group.getTasks()) {
                unit.setBridge(this);
                allUnits.put(unit.getName(), unit);
            }
        }
    }

    /**
     * Sorts a copy of each group's tasks, so within a group a dependency must sort ahead of the
     * units that need it.
     */
    private void submitMainUnits(@NonNull List<TaskGroup> taskGroups) {
        for (TaskGroup group : taskGroups) {
            List<TaskUnit<?>> units = new LinkedList<>(group.getTasks());
            Collections.sort(units);
            for (final TaskUnit unit : units) {
                if (isExcluded(unit)) {
                    String msg = String.format(Locale.ROOT,
                            "Unit is excluded, unit: %s, process: %s",
                            unit, processName());
                    FastLogUtils.i(TAG, msg);
                    // Lets dependents and awaitCompletion treat the excluded unit as done.
                    unit.setFuture(TaskUnit.EMPTY_FUTURE);
                } else if (!checkDependencies(unit)) {
                    // The future stays null, so units depending on this one fail too, and
                    // awaitCompletion records it again.
                    failedUnits.put(unit.getName(), unit);
                    String msg = String.format(Locale.ROOT,
                            "Execution failed, because of dependencies failure, unit: %s", unit);
                    FastLogUtils.e(TAG, msg);
                } else {
                    unit.setFuture(executor.submit(new Callable<Class>() {
                        @Override
                        public Class call() throws Exception {
                            return scheduleUiUnit(unit);
                        }
                    }));
                    FastLogUtils.i(TAG,
                            String.format(Locale.ROOT, "Unit is submit, unit: %s, process: %s",
                                    unit, processName()));
                }
            }
        }
    }

    private void submitOtherUnits(@NonNull List<TaskGroup> taskGroups) {
        for (int j = 0; j < taskGroups.size(); ++j) {
            List<TaskUnit<?>> units = new LinkedList<>(taskGroups.get(j).getTasks());
            Collections.sort(units);
            for (final TaskUnit unit : units) {
                if (isExcluded(unit)) {
                    String msg = String.format(Locale.ROOT,
                            "Unit is excluded, unit: %s, process: %s",
                            unit, processName());
                    FastLogUtils.i(TAG, msg);
                    unit.setFuture(TaskUnit.EMPTY_FUTURE);
                } else if (!checkDependencies(unit)) {
                    failedUnits.put(unit.getName(), unit);
                    String msg = String.format(Locale.ROOT,
                            "Execution failed, because of dependencies failure, unit: %s", unit);
                    FastLogUtils.e(TAG, msg);
                } else {
                    unit.setFuture(pickExecutor(j).submit(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            return runUnit(unit);
                        }
                    }));
                    FastLogUtils.i(TAG,
                            String.format(Locale.ROOT, "Unit is submit, unit: %s, process: %s",
                                    unit, processName()));
                }
            }
        }
    }

    /**
     * Returns false at once if start has not run. Each active unit is waited on for up to the full
     * timeout in turn, so the total wait can reach timeout times the number of units. The result
     * is true only when no failure was recorded, including earlier ones from start or UI
     * callbacks.
     */
    public boolean awaitCompletion(long timeout, TimeUnit unit) {
        if (!started) {
            FastLogUtils.w(TAG, "Creator haven't been started, name: " + name);
            return false;
        }
        for (TaskUnit<?> task : allUnits.values()) {
            Future<?> future = task.getFuture();
            if (future == null) {
                failedUnits.put(task.getName(), task);
                String msg = String.format(Locale.ROOT,
                        "Unit: %s occur unExcepted error",
                        task);
                FastLogUtils.e(TAG, msg);
            } else if (future == TaskUnit.EMPTY_FUTURE) {
                // Unit is ignored, nothing needs to be done;
            } else {
                try {
                    if (task.isActive()) {
                        future.get(timeout, unit);
                    }
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    failedUnits.put(task.getName(), task);
                    String msg = String.format(Locale.ROOT,
                            "Unit: %s exception: %s", task, e.getMessage());
                    FastLogUtils.e(TAG, msg);
                }
            }
        }
        logSummary();
        return failedUnits.isEmpty() ? true : false;
    }

    public String getName() {
        return name;
    }

    public void logSummary() {
        FastLogUtils.i(TAG,
                String.format(Locale.ROOT, "All Unit: %s Failed Unit: %s",
                        allUnits.size(), failedUnits.size()));
        FastLogUtils.i(TAG,
                String.format(Locale.ROOT, "Failed Unit Names: %s",
                        failedUnits.keySet().toString()));
    }

    /**
     * A second call only logs. Executors are requested only while unset or empty, and started is
     * set only after both submissions, which may block on dependency futures.
     */
    public void start() {
        if (started) {
            FastLogUtils.w(TAG, "Creator have been started, name: " + name);
            return;
        }
        FastLogUtils.i(TAG, "Start creator: " + name);
        if (executor == null) {
            executor = NamedExecutor.ExecutorRegistry.getInstance()
                    .getExecutor(String.valueOf(idCounter++));
        }
        if (CollectionUtils.isEmpty(processExecutors)) {
            for (int i = 0; i < otherGroups.size(); i++) {
                processExecutors.add(NamedExecutor.ExecutorRegistry.getInstance()
                        .getExecutor(String.valueOf(idCounter++)));
            }
        }
        submitMainUnits(mainGroups);
        submitOtherUnits(otherGroups);
        started = true;
    }

    @NonNull
    @Override
    public String processName() {
        return processNameValue;
    }
}
