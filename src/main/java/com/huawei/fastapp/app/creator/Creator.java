/*
 * Runs a set of named units split into groups. The constructor sorts the groups into UI and worker
 * lists and registers every unit by name. start() submits each group's units in priority order,
 * and await() waits on their futures and reports whether any failed. UI-group units go through one
 * UI worker, which only posts each task to UiHandler; each worker group gets a worker of its own.
 * Before a unit is submitted, the thread waits on its dependencies' futures, so a dependency must
 * already have been submitted. Failures from submission, posting and waiting all collect in
 * failedUnits.
 */
package com.huawei.fastapp.app.creator;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.management.helper.UiHandler;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;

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

public class Creator implements ICreatorEnvBinder {
    private static final String TAG = "Creator";

    /**
     * Shared by all Creator instances; each worker fetched in start() takes the next number as its
     * name. For example, with the counter at 0 and two worker groups, the UI worker gets "0" and
     * the others get "1" and "2".
     */
    private static int workerSeq = 0;

    private String name;

    private String currentProcess;

    /**
     * Set only after all groups are submitted, so an await() made while submission is still
     * blocking returns false.
     */
    private volatile boolean started = false;

    private volatile boolean interrupted = false;

    private List<Group> uiGroups;

    private List<Group> workerGroups;

    private Worker uiWorker;

    private List<Worker> workers;

    /**
     * Every registered unit, keyed by name. A later unit with the same name replaces an earlier
     * one, and UI groups are registered first.
     */
    private Map<String, Unit<?>> units;

    /**
     * Concurrent because entries are added from tasks posted through UiHandler as well as from the
     * starting and awaiting threads. It is never cleared, so failures stay counted across later
     * await() calls.
     */
    private Map<String, Unit<?>> failedUnits;

    public Creator(@NonNull String curProcess, @NonNull String name, @NonNull Collection<Group> groups) {
        this.name = name;
        this.currentProcess = curProcess;
        uiGroups = new LinkedList<>();
        workerGroups = new LinkedList<>();
        for (Group group : groups) {
            if (group.isUiThread()) {
                uiGroups.add(group);
            } else {
                workerGroups.add(group);
            }
        }
        units = new HashMap<>();
        failedUnits = new ConcurrentHashMap<>();
        registerUnits(uiGroups);
        registerUnits(workerGroups);
        workers = new LinkedList<>();
    }

    /**
     * Walks the units one by one, with each wait bounded by timeout, so the total can reach units
     * × timeout; three waiting units at 2 s each may take about 6 s. A unit with no future never
     * got submitted (for instance, its dependencies failed) and counts as failed. Excluded units
     * and units whose wait flag is false are not waited on. Returns true only when failedUnits is
     * empty.
     */
    public boolean await(long timeout, TimeUnit timeUnit) {
        if (!started) {
            FastLogUtils.w(TAG, "Creator haven't been started, name: " + name);
            return false;
        }
        for (Unit<?> unit : units.values()) {
            Future<?> future = unit.getFuture();
            if (future == null) {
                failedUnits.put(unit.getName(), unit);
                FastLogUtils.e(TAG, String.format(Locale.ROOT, "Unit: %s occur unExcepted error", unit));
                continue;
            }
            if (future == Unit.EMPTY_FUTURE) {
                // 任务被排除执行
                continue;
            }
            try {
                if (unit.isWait()) {
                    future.get(timeout, timeUnit);
                }
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                // A timeout only stops the waiting, since Future.get does not cancel the task; the
                // task may keep running while the unit is already recorded as failed.
                failedUnits.put(unit.getName(), unit);
                FastLogUtils.e(TAG, String.format(Locale.ROOT, "Unit: %s exception: %s", unit, e.getMessage()));
            }
        }
        logSummary();
        return failedUnits.isEmpty();
    }

    @NonNull
    @Override
    public String processName()  {
        return currentProcess;
    }

    public String getName() {
        return name;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Per the ExecutorService contract, shutdown rejects new submissions but lets queued and
     * running tasks finish, so nothing already submitted is cancelled.
     */
    @Override
    public void interrupt()  {
        interrupted = true;
        shutdownWorkers();
    }

    public void logSummary() {
        FastLogUtils.i(TAG, String.format(Locale.ROOT, "All Unit: %s Failed Unit: %s",
            units.size(), failedUnits.size()));
        FastLogUtils.i(TAG, String.format(Locale.ROOT, "Failed Unit Names: %s", failedUnits.keySet().toString()));
    }

    /**
     * Runs once. It fetches workers only when none exist yet, then submits UI groups before worker
     * groups. The calling thread blocks during submission whenever checkDependencies waits on a
     * dependency's future.
     */
    public void start() {
        if (started) {
            FastLogUtils.w(TAG, "Creator have been started, name: " + name);
            return;
        }
        FastLogUtils.i(TAG, "Start creator: " + name);
        if (uiWorker == null) {
            uiWorker = Worker.WorkerFactory.getInstance().getWorker(String.valueOf(workerSeq++));
        }
        if (CollectionUtil.isEmpty(workers)) {
            // Exactly one worker per worker group lets submitWorkerGroups send group i to worker
            // i.
            int size = workerGroups.size();
            for (int i = 0; i < size; i++) {
                workers.add(Worker.WorkerFactory.getInstance().getWorker(String.valueOf(workerSeq++)));
            }
        }
        // UI units are submitted first, so a worker unit can depend on a UI unit. A UI unit whose
        // dependency sits in this creator's worker groups finds that dependency unsubmitted and
        // fails.
        submitUiGroups(uiGroups);
        submitWorkerGroups(workerGroups);
        started = true;
    }

    public void shutdownWorkers() {
        if (uiWorker != null) {
            uiWorker.shutdown();
        }
        for (ExecutorService worker : workers) {
            worker.shutdown();
        }
    }

    /**
     * Binding each unit to this creator lets its task reach processName() and interrupt() through
     * getBinder().
     */
    private void registerUnits(@NonNull List<Group> groups) {
        for (Group group : groups) {
            for (Unit<?> unit : group.getUnits()) {
                unit.setBinder(this);
                units.put(unit.getName(), unit);
            }
        }
    }

    /**
     * Sorts a copy, so the group's own list keeps its order, and Priority puts larger values
     * first. Each unit is checked for exclusion first, then for failed dependencies, and only then
     * submitted.
     */
    private void submitUiGroups(@NonNull List<Group> groups) {
        for (Group group : groups) {
            List<Unit<?>> unitList = new LinkedList<>(group.getUnits());
            Collections.sort(unitList);
            for (Unit<?> unit : unitList) {
                if (isExcluded(unit)) {
                    FastLogUtils.i(TAG, String.format(Locale.ROOT, "Unit is excluded, unit: %s, process: %s",
                        unit, processName()));
                    // The marker future lets dependents and await() treat an excluded unit as done
                    // without calling get, which would block because that future's task is never
                    // run.
                    unit.setFuture(Unit.EMPTY_FUTURE);
                    continue;
                }
                // A unit that fails here keeps a null future, so await() counts it as failed and
                // any unit depending on it fails in turn.
                if (!checkDependencies(unit)) {
                    failedUnits.put(unit.getName(), unit);
                    FastLogUtils.e(TAG, String.format(Locale.ROOT,
                        "Execution failed, because of dependencies failure, unit: %s", unit));
                    continue;
                }
                // This future completes once the task has been posted, not when it runs, so
                // await() does not wait for the UI task itself.
                unit.setFuture(uiWorker.submit(() -> scheduleUiUnit(unit)));
                FastLogUtils.i(TAG, String.format(Locale.ROOT, "Unit is submit, unit: %s, process: %s",
                    unit, processName()));
            }
        }
    }

    /**
     * Applies the same checks as for UI groups, but the group index chooses the worker, so all
     * units of one group go to the same worker in sorted order.
     */
    private void submitWorkerGroups(@NonNull List<Group> groups) {
        for (int i = 0; i < groups.size(); i++) {
            List<Unit<?>> allUnit = new LinkedList<>(groups.get(i).getUnits());
            Collections.sort(allUnit);
            for (Unit<?> unit : allUnit) {
                if (isExcluded(unit)) {
                    FastLogUtils.i(TAG, String.format(Locale.ROOT, "Unit is excluded, unit: %s, process: %s",
                        unit, processName()));
                    unit.setFuture(Unit.EMPTY_FUTURE);
                    continue;
                }
                if (!checkDependencies(unit)) {
                    failedUnits.put(unit.getName(), unit);
                    FastLogUtils.e(TAG, String.format(Locale.ROOT,
                        "Execution failed, because of dependencies failure, unit: %s", unit));
                    continue;
                }
                unit.setFuture(getWorker(i).submit(() -> runUnit(unit)));
                FastLogUtils.i(TAG, String.format(Locale.ROOT, "Unit is submit, unit: %s, process: %s",
                    unit, processName()));
            }
        }
    }

    private Worker getWorker(int round) {
        return workers.get(wrapIndex(round));
    }

    /**
     * Wraps a group index into the worker list; with 3 workers, index 4 maps to 1. Because start()
     * creates one worker per group, index i maps to worker i here.
     */
    private int wrapIndex(int round) {
        return Math.abs(round) % workers.size();
    }

    /**
     * Runs on a worker thread; the task's return value becomes the future's value, which
     * Unit.getResult reads.
     */
    private Object runUnit(Unit<?> unit) throws Exception {
        FastLogUtils.i(TAG, String.format(Locale.ROOT, "Unit is started, unit: %s, process: %s", unit, processName()));
        return unit.getTask().call(unit);
    }

    /**
     * Every UI unit's future holds void.class, and the task's own result is discarded in
     * runOnUiThread.
     */
    private Class scheduleUiUnit(Unit<?> unit) throws Exception {
        FastLogUtils.i(TAG, String.format(Locale.ROOT, "Unit is started, unit: %s, process: %s",
            unit, processName()));
        UiHandler.post(() -> runOnUiThread(unit));
        return void.class;
    }

    /**
     * Catches Throwable so a failing task is recorded rather than escaping the posted callback;
     * this is the only path by which a UI task's failure reaches failedUnits.
     */
    private void runOnUiThread(Unit<?> unit) {
        try {
            unit.getTask().call(unit);
        } catch (Throwable e) {
            failedUnits.put(unit.getName(), unit);
            FastLogUtils.e(TAG, "Run unit in UI thread failed, unit: " + unit);
        }
    }

    /**
     * Waits on each dependency's future with no timeout, so a slow dependency holds up the
     * submission of every later unit. The loop keeps going after a failure, so every failed
     * dependency gets recorded.
     */
    private boolean checkDependencies(@NonNull Unit<?> unit) {
        boolean allReady = true;
        for (Unit<?> dependency : unit.getDependencies().values()) {
            // Null means the dependency has not been submitted yet, for example because it has
            // lower priority and sorts after this unit, or because it sits in a later group. It is
            // recorded as failed.
            if (dependency.getFuture() == null) {
                FastLogUtils.e(TAG, String.format(Locale.ROOT,
                    "unit dependency is have wrong execution order, unit: %s dependency: %s", unit, dependency));
                allReady = false;
                failedUnits.put(dependency.getName(), dependency);
                continue;
            }
            try {
                Future<?> future = dependency.getFuture();
                if (future != null && future != Unit.EMPTY_FUTURE) {
                    future.get();
                }
            } catch (ExecutionException | InterruptedException e) {
                FastLogUtils.e(TAG, String.format(Locale.ROOT,
                    "unit dependency is execution , unit: %s dependency: %s", unit, dependency));
                allReady = false;
                failedUnits.put(dependency.getName(), dependency);
            }
        }
        return allReady;
    }

    /**
     * A unit with no excluder runs in every process.
     */
    private boolean isExcluded(@NonNull Unit<?> unit) {
        IProcessExcluder processExcluder = unit.getProcessExcluder();
        if (processExcluder != null) {
            if (processExcluder.shouldExclude(unit, currentProcess)) {
                FastLogUtils.i(TAG, String.format(Locale.ROOT, "Exclude unit: %s from process: %s",
                    unit.getName(), currentProcess));
                return true;
            }
            return false;
        }
        return false;
    }
}
