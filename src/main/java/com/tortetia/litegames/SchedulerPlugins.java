/*
 * Routes RxJava scheduler creation and lookup through optional hook functions held in two volatile
 * fields. initScheduler either calls the Callable directly or hands it to initHandler. onScheduler
 * returns its argument or the result of onHandler. Null inputs or null results fail with a
 * NullPointerException.
 */
package com.tortetia.litegames;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerPlugins {
    private static volatile ThrowingFunction<Callable<Scheduler2>, Scheduler2> initHandler;
    private static volatile ThrowingFunction<Scheduler2, Scheduler2> onHandler;

    /**
     * Any Throwable from the function is passed to a_2.a, and the value that returns is thrown.
     */
    static <T, R> R applyFunction(ThrowingFunction<T, R> function, T value) {
        try {
            return function.apply(value);
        } catch (Throwable e) {
            throw io.reactivex.rxjava3.exceptions.a_2.a(e);
        }
    }

    static Scheduler2 applyInitHandler(ThrowingFunction<Callable<Scheduler2>, Scheduler2> function, Callable<Scheduler2> callable) {
        Scheduler2 result = applyFunction(function, callable);
        Objects.requireNonNull(result, "Scheduler Callable returned null");
        return result;
    }

    static Scheduler2 callInitScheduler(Callable<Scheduler2> callable) {
        try {
            Scheduler2 result = callable.call();
            if (result != null) {
                return result;
            }
            // This NullPointerException is caught below and goes through a_2.a like any failure
            // from call.
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable e) {
            throw io.reactivex.rxjava3.exceptions.a_2.a(e);
        }
    }

    public static Scheduler2 initScheduler(Callable<Scheduler2> callable) {
        Objects.requireNonNull(callable, "scheduler == null");
        // Read once into a local so a concurrent change cannot swap the handler between the null
        // check and the call.
        ThrowingFunction<Callable<Scheduler2>, Scheduler2> handler = initHandler;
        if (handler == null) {
            return callInitScheduler(callable);
        }
        return applyInitHandler(handler, callable);
    }

    public static Scheduler2 onScheduler(Scheduler2 scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        ThrowingFunction handler = onHandler;
        if (handler == null) {
            return scheduler;
        }
        return (Scheduler2) applyFunction(handler, scheduler);
    }
}
