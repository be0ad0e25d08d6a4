/*
 * Runs named task units split into UI-thread and work-thread groups within one process. The
 * constructor and injectGroups sort groups by isUiThread and record every unit by name.
 * startWorker then creates at least one worker per work group, plus one worker for UI groups. It
 * submits each group's units in priority order after checking process exclusion and blocking on
 * their dependencies. Each unit keeps its submission future, which get() later waits on.
 * failedUnits collects failures from all these steps and from posted UI tasks, and get() reports
 * success only when it is empty.
 */
package com.huawei.quickapp.framework.creator;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.DelayedTaskScheduler;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Task creator
 *
 */
public class Creator implements ICreatorEnvBinder {

    private static final String TAG = "Creator";

    private String name;

    // Current application process
    private String curProcess;

    // UI thread task group
    private List<Group> mainGroup;

    // Work thread task group
    private List<Group> workGroup;

    private Group singelGroup;

    // Record failed units
    private Map<String, Unit<?>> failedUnits;

    // Record all units
    private Map<String, Unit<?>> allUnits;

    // UI thread worker
    private Worker mainWorker;

    // Work thread worker
    private List<Worker> workWorkers;

    /**
     * Set only at the end of startWorker; get() returns false until then.
     */
    private volatile boolean isWorkerStarted = false;

    /**
     * Set by interrupt() and exposed through isInterrupted().
     */
    private volatile boolean isInterrupted = false;

    /**
     * Suffix for worker names, increased for each worker created so names stay distinct within
     * this creator.
     */
    private int sWorkIndex = 0;

    /**
     * Constructor
     */
    public Creator(@NonNull String process, @NonNull String name,
            @NonNull Collection<Group> groupCollection) {
        this.name = name;
        this.curProcess = process;
        this.mainGroup = new LinkedList<>();
        this.workGroup = new LinkedList<>();
        for (Group group : groupCollection) {
            if (group.isUiThread()) {
                this.mainGroup.add(group);
            } else {
                this.workGroup.add(group);
            }
        }
        if (allUnits == null) {
            allUnits = new HashMap<>();
        }
        if (failedUnits == null) {
            // Concurrent because tasks posted from startMain add to it from the posted task's
            // thread while callers may read it.
            failedUnits = new ConcurrentHashMap<>();
        }
        putAllUnits(this.mainGroup);
        putAllUnits(this.workGroup);
        if (workWorkers == null) {
            workWorkers = new LinkedList<>();
        }
    }

    /**
     * Check whether unit dependencies are executed normally
     */
    private boolean checkDependencies(@NonNull Unit<?> unit) {
        // Blocks the calling thread on each dependency's future in turn, with no timeout, so a
        // unit is submitted only after its dependencies have finished. A dependency with a null
        // result, such as a work-group unit needed by a UI-group unit (UI groups start first), or
        // one whose task threw, is recorded as failed. The loop continues so that every bad
        // dependency is logged before false is returned.
        boolean isExecutedOK = true;
        for (Unit<?> dependency : unit.getDependencies().values()) {
            // Dependency has not been submitted yet
            if (dependency.getResult() == null) {
                FastLogUtils.e(TAG, String.format(Locale.ROOT,
                        "unit dependency is have wrong execution order, unit: %s dependency: %s",
                        unit, dependency));
                isExecutedOK = false;
                failedUnits.put(dependency.getName(), dependency);
                continue;
            }
            try {
                Future<?> future = dependency.getResult();
                // SKIP is never run, so get() on it would never return; an excluded dependency
                // counts as satisfied.
                if (future != null && future != Unit.SKIP) {
                    future.get();
                }
            } catch (ExecutionException | InterruptedException e) {
                FastLogUtils.e(TAG, String.format(Locale.ROOT,
                        "unit dependency is execution , unit: %s dependency: %s", unit, dependency));
                isExecutedOK = false;
                failedUnits.put(dependency.getName(), dependency);
            }
        }
        return isExecutedOK;
    }

    /**
     * Check whether unit should be excluded
     */
    private boolean checkShouldExclude(@NonNull Unit<?> unit) {
        IProcessExcluder excluder = unit.getProcessExcluder();
        // A unit without an excluder runs in every process.
        if (excluder != null && excluder.exclude(unit, curProcess)) {
            FastLogUtils.i(TAG, String.format(Locale.ROOT,
                    "Exclude unit: %s from process: %s", unit.getName(), curProcess));
            return true;
        }
        return false;

    }

    /**
     * Get work worker according to index
     */
    private Worker getWorkWorker(int index) {
        int workerIndex = getWorkerIndex(index);
        return workWorkers.get(workerIndex);
    }

    /**
     * Get work worker index
     */
    private int getWorkerIndex(int index) {
        // startWorker keeps at least one worker per work group, so group index i maps to worker i;
        // the modulo only wraps with fewer workers, e.g. index 4 with 3 workers gives worker 1.
        return Math.abs(index) % workWorkers.size();
    }

    /**
     * Collect all units
     */
    private void putAllUnits(@NonNull List<Group> groups) {
        for (Group group : groups) {
            for (Unit<?> unit : group.getUnits()) {
                // Binding lets the unit's task reach this creator through getCreatorEnvBinder(). A
                // later unit with the same name replaces the earlier one in allUnits.
                unit.setCreatorEnvBinder(this);
                allUnits.put(unit.getName(), unit);
                FastLogUtils.d(TAG, "ALL UNITS :" + unit.getName());
            }
        }
    }

    /**
     * Start execute units in UI thread
     */
    private void startMain(@NonNull List<Group> groups) {
        for (Group group : groups) {
            // Sorting a copy leaves the group's own list order unchanged; Unit.compareTo defers to
            // Priority, which puts larger values first.
            List<Unit<?>> unitQueue = new LinkedList<>(group.getUnits());
            Collections.sort(unitQueue);
            for (Unit<?> unit : unitQueue) {
                // Submitted or excluded units already have a result and are skipped, so calling
                // startWorker again after injectGroups submits only new units. A unit that failed
                // its dependency check keeps a null result and is checked again on a later call.
                if (unit.getResult() != null) {
                    continue;
                }
                if (checkShouldExclude(unit)) {
                    FastLogUtils.i(TAG, String
                            .format(Locale.ROOT, "Unit is excluded, unit: %s, process: %s", unit,
                                    processName()));
                    unit.setResult(Unit.SKIP);
                    continue;
                }
                if (!checkDependencies(unit)) {
                    failedUnits.put(unit.getName(), unit);
                    FastLogUtils.e(TAG, String.format(Locale.ROOT,
                            "Execution failed, because of dependencies failure, unit: %s", unit));
                    continue;
                }
                // The future completes once the task has been handed to DelayedTaskScheduler.post,
                // not necessarily after it has run. A throw from the task is caught inside the
                // posted code and only recorded in failedUnits, so it never reaches the future.
                Future<?> future = mainWorker.submit(() -> {
                    FastLogUtils.i(TAG, String.format(Locale.ROOT,
                            "Unit is started, unit: %s, process: %s", unit, processName()));
                    DelayedTaskScheduler.post(() -> {
                        try {
                            unit.getTask().call(unit);
                        } catch (Throwable throwable) {
                            failedUnits.put(unit.getName(), unit);
                            FastLogUtils.e(TAG, "Run unit in UI thread failed, unit: " + unit);
                        }
                    });
                    // void.class only gives the future a non-null value.
                    return void.class;
                });
                unit.setResult(future);
                FastLogUtils.i(TAG, String.format(Locale.ROOT,
                        "Unit is submit, unit: %s, process: %s", unit, processName()));
            }
        }
    }

    /**
     * Start execute units in Work thread
     */
    private void startWork(@NonNull List<Group> groupList) {
        for (int i = 0; i < groupList.size(); i++) {
            List<Unit<?>> unitQueue = new LinkedList<>(groupList.get(i).getUnits());
            Collections.sort(unitQueue);
            for (Unit<?> unit : unitQueue) {
                if (unit.getResult() != null) {
                    continue;
                }
                if (checkShouldExclude(unit)) {
                    FastLogUtils.i(TAG, String
                            .format(Locale.ROOT, "Unit is excluded, unit: %s, process: %s", unit,
                                    processName()));
                    unit.setResult(Unit.SKIP);
                    continue;
                }
                if (!checkDependencies(unit)) {
                    failedUnits.put(unit.getName(), unit);
                    FastLogUtils.e(TAG, String.format(Locale.ROOT,
                            "Execution failed, because of dependencies failure, unit: %s", unit));
                    continue;
                }
                int index = i;
                // All units of work group i go to the worker at index i, in sorted order.
                Future<?> future = getWorkWorker(index).submit(() -> {
                    FastLogUtils.i(TAG, String.format(Locale.ROOT,
                            "Unit is started, unit: %s, process: %s", unit, processName()));
                    // The task's return value becomes the future's value, which Unit.get reads; a
                    // thrown exception surfaces from the future as ExecutionException.
                    return unit.getTask().call(unit);
                });
                unit.setResult(future);
                FastLogUtils.i(TAG, String.format(Locale.ROOT,
                        "Unit is submit, unit: %s, process: %s", unit, processName()));
            }
        }
    }

    /**
     * Destroy creator
     */
    public void destroy() {
        // mainWorker is null when there were no UI groups when the creator started. Shutdown lets
        // tasks that were already submitted finish, but rejects any new ones.
        if (mainWorker != null) {
            mainWorker.shutdown();
        }
        for (ExecutorService workWorker : workWorkers) {
            workWorker.shutdown();
        }
    }

    /**
     * Wait for the task to execute and return the execution result
     *
     * @return true: the task was executed successfully; false: the task failed to execute
     */
    public boolean get(long timeout, TimeUnit timeUnit) {
        FastLogUtils.w(TAG, "Creator haven't been started, name: " + isWorkerStarted);
        if (!isWorkerStarted) {
            FastLogUtils.w(TAG, "Creator haven't been started, name: " + name);
            return false;
        }
        for (Unit<?> unit : allUnits.values()) {
            Future<?> future = unit.getResult();
            // A null result means the unit failed its dependency check or was added by
            // injectGroups after the last startWorker.
            if (future == null) {
                failedUnits.put(unit.getName(), unit);
                FastLogUtils.e(TAG,
                        String.format(Locale.ROOT, "Unit: %s occur unExcepted error", unit));
                continue;
            }
            if (future == Unit.SKIP) {
                continue;
            }
            try {
                if (unit.isWait()) {
                    // The timeout applies to each unit in turn, so three waiting units with a
                    // 2-second timeout can block for up to 6 seconds. Units built with
                    // isWait(false) are not waited on here.
                    future.get(timeout, timeUnit);
                }
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                failedUnits.put(unit.getName(), unit);
                FastLogUtils.e(TAG, String.format(Locale.ROOT, "Unit: %s exception: %s", unit, e));
            }
        }
        // failedUnits is never cleared, so failures recorded by startMain, startWork, posted UI
        // tasks or an earlier get() keep later calls returning false.
        return failedUnits.isEmpty();
    }

    /**
     * Get creator name
     */
    public String getName() {
        return name;
    }

    /**
     * Add new task group
     */
    public Creator injectGroups(@NonNull String process, @NonNull String name,
            @NonNull Collection<Group> groupCollection) {
        FastLogUtils.iF(TAG, "injectGroups");
        // Groups for another name or process are ignored and this same instance is returned
        // unchanged.
        if (!name.equals(this.name) || !process.equals(this.curProcess)) {
            FastLogUtils.eF(TAG, "injectGroups failed name not same");
            return this;
        }

        if (this.mainGroup == null) {
            this.mainGroup = new LinkedList<>();
        }
        if (this.workGroup == null) {
            this.workGroup = new LinkedList<>();
        }
        for (Group group : groupCollection) {
            if (group.isUiThread()) {
                this.mainGroup.add(group);
            } else {
                this.workGroup.add(group);
            }
        }
        // Re-registering old and new groups binds the new units; existing entries are rewritten
        // with the same units. startWorker must run again for the new units to be submitted.
        putAllUnits(this.mainGroup);
        putAllUnits(this.workGroup);
        return this;
    }

    @Override
    public void interrupt() {
        this.isInterrupted = true;
        destroy();
    }

    public boolean isInterrupted() {
        return isInterrupted;
    }

    /**
     * Print running result
     */
    public void printResult() {
        // Logs counts and names only; it does not wait on any future.
        FastLogUtils
                .i(TAG, String.format(Locale.ROOT, "All Unit: %s Failed Unit: %s", allUnits.size(),
                        failedUnits.size()));
        FastLogUtils.i(TAG, String.format(Locale.ROOT, "All Unit: %s All Unit: %s", allUnits.size(),
                allUnits.keySet().toString()));
        FastLogUtils.i(TAG, String.format(Locale.ROOT, "Failed Unit Names: %s",
                failedUnits.keySet().toString()));

    }

    @Override
    @NonNull
    public String processName() {
        return curProcess;
    }

    /**
     * Start Creator
     */
    public void startWorker() {
        FastLogUtils.i(TAG, "Start creator: " + name);
        if (CollectionUtils.isEmpty(workWorkers)) {
            for (int i = 0, workGroupSize = workGroup.size(); i < workGroupSize; i++) {
                // Create work thread worker
                this.workWorkers.add(Worker.WorkerFactory.getInstance().create(String.valueOf(sWorkIndex++)));
            }
        } else {
            // On a repeat call only the shortfall is added: with 2 workers and 4 work groups, two
            // more are created, keeping one worker per group index.
            for (int i = workWorkers.size(), workGroupSize = workGroup.size(); i < workGroupSize; i++) {
                // Create work thread worker
                this.workWorkers.add(Worker.WorkerFactory.getInstance().create(String.valueOf(sWorkIndex++)));
            }
        }
        // The UI worker is made once and only when UI groups exist; startMain needs it whenever a
        // UI unit is submitted.
        if (mainWorker == null && !mainGroup.isEmpty()) {
            // Create UI thread worker
            mainWorker = Worker.WorkerFactory.getInstance().create(String.valueOf(sWorkIndex++));
        }
        // UI groups are started before work groups, and both calls block on dependencies, so this
        // returns only after the dependencies of every submitted unit have finished.
        startMain(mainGroup);
        startWork(workGroup);
        // Set only after both start calls, so get() sees results for the units submitted here.
        isWorkerStarted = true;
    }

}
