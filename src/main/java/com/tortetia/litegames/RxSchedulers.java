/*
 * Holds the shared schedulers, each stored once at class initialization through an RxPlugins init
 * hook given a supplier. Each supplier returns a holder's static instance, so a scheduler is built
 * only when its holder class is first touched. computation() passes the stored scheduler through
 * RxPlugins.onComputationScheduler and returns what that hook gives back.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;

public final class RxSchedulers {

    @NonNull
    static final Scheduler2 singleScheduler =
            RxPlugins.initSingleScheduler(new SingleSupplier());

    @NonNull
    static final Scheduler2 ioScheduler =
            RxPlugins.initIoScheduler(new IoSupplier());

    @NonNull
    static final Scheduler2 computationScheduler =
            RxPlugins.initComputationScheduler(new ComputationSupplier());

    /**
     * Trampoline comes straight from its singleton, with no init hook.
     */
    @NonNull
    static final Scheduler2 trampolineScheduler =
            TrampolineScheduler2.getInstance();

    @NonNull
    static final Scheduler2 newThreadScheduler =
            RxPlugins.initNewThreadScheduler(new NewThreadSupplier());

    @NonNull
    public static Scheduler2 computation() {
        return RxPlugins.onComputationScheduler(computationScheduler);
    }

    static final class SingleSupplier implements ThrowingSupplier<Scheduler2> {
        @Override
        public Scheduler2 get() {
            return SingleHolder.INSTANCE;
        }
    }

    /**
     * Holder class that delays building the scheduler until INSTANCE is first read, relying on JVM
     * class initialization to build it once.
     */
    static final class SingleHolder {
        static final Scheduler2 INSTANCE = new SingleScheduler2();
    }

    static final class IoSupplier implements ThrowingSupplier<Scheduler2> {
        @Override
        public Scheduler2 get() {
            return IoHolder.INSTANCE;
        }
    }

    static final class IoHolder {
        static final Scheduler2 INSTANCE = new IoScheduler2();
    }

    static final class ComputationSupplier implements ThrowingSupplier<Scheduler2> {
        @Override
        public Scheduler2 get() {
            return ComputationHolder.INSTANCE;
        }
    }

    static final class ComputationHolder {
        static final Scheduler2 INSTANCE = new ComputationScheduler2();
    }


    static final class NewThreadSupplier implements ThrowingSupplier<Scheduler2> {
        @Override
        public Scheduler2 get() {
            return NewThreadHolder.INSTANCE;
        }
    }

    static final class NewThreadHolder {
        static final Scheduler2 INSTANCE = new NewThreadScheduler2();
    }
}
