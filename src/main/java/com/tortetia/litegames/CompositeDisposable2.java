/*
 * Holds a set of Disposable2 items and disposes all of them at once when the container itself is
 * disposed. Items are added through shouldHide and removed through canEnter or shouldShow. After
 * dispose, new items are disposed right away instead of being stored. The volatile disposed flag
 * is first read without locking as a fast path, then checked again inside synchronized(this),
 * which guards the observers set. The set is created lazily on the first add.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CompositeDisposable2 implements Disposable2, ItemFilter {

    /**
     * Null until the first successful add, and set back to null by dispose.
     */
    OpenHashSet<Disposable2> observers;

    volatile boolean disposed;

    @Override
    public boolean shouldShow(@NonNull Disposable2 disposable) {
        // The item is disposed only if it was still in the set, so this path never disposes an
        // item that was already taken out.
        if (canEnter(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldHide(@NonNull Disposable2 disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable2> set = observers;
                    if (set == null) {
                        set = new OpenHashSet<Disposable2>();
                        observers = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached when the container is already disposed: the item is disposed at once, and false
        // tells the caller it was not added.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean canEnter(@NonNull Disposable2 disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable2> set = observers;
            if (set != null && set.remove(disposable)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An error from one item's dispose does not stop the loop. Non-fatal errors are collected and
     * rethrown after every item has been tried: a single error goes through
     * ExceptionHelper.wrapOrThrow, and two or more are wrapped in a CompositeException.
     */
    void disposeAll(@Nullable OpenHashSet<Disposable2> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Object o : set.keys()) {
            // The instanceof check also skips null slots in the set's key array.
            if (o instanceof Disposable2) {
                try {
                    ((Disposable2) o).dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable2> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // The set is swapped out under the lock but disposed after leaving it, so each item's
            // dispose code runs without holding this monitor.
            set = observers;
            observers = null;
        }

        disposeAll(set);
    }

    public boolean isDisposed() {
        return disposed;
    }
}
