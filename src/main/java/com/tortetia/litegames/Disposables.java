package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;

/**
 * Holder of static methods to create {@link Disposable2} instances.
 */
public final class Disposables {

    /**
     * Returns the shared empty {@link Disposable2} instance.
     * @return  the empty {@link Disposable2} instance
     */
    @NonNull
    public static Disposable2 empty() {
        // Always the same shared instance, so no allocation happens per call.
        return EmptyDisposable.INSTANCE;
    }

    @NonNull
    public static Disposable2 fromRunnable(@NonNull Runnable run) {
        // A null runnable throws NullPointerException with "run is null" here, not later on
        // dispose.
        Objects.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }

}
