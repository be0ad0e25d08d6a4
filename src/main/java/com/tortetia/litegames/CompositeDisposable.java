package com.tortetia.litegames;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * shouldHide adds, canEnter removes without disposing, shouldShow removes and disposes.
 */
public final class CompositeDisposable implements Disposable2, ItemFilter {

    /**
     * The list of disposables, allocated when the first Disposable is added.
     */
    List<Disposable2> disposables;

    /**
     * Indicates this container has been disposed; new Disposables added to it
     * will be disposed immediately.
     */
    volatile boolean disposed;

    /**
     * Add a new Disposable to this container.
     * If this container has been disposed, the disposable
     * will be disposed immediately.
     * @param d {@link Disposable2} to add.
     * @return return true if {@link Disposable2} is successfully added, false if {@link CompositeDisposable} has been disposed.
     */
    @Override
    public boolean shouldHide(Disposable2 d) {
        Objects.requireNonNull(d, "d is null");
        // The volatile read skips the lock once disposed; the re-check under the lock stops an add
        // racing dispose() from leaving d in a list that is dropped.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable2> current = disposables;
                    if (current == null) {
                        current = new LinkedList<>();
                        disposables = current;
                    }
                    current.add(d);
                    return true;
                }
            }
        }

        // A disposable refused after disposal is disposed immediately rather than dropped.
        d.dispose();
        return false;
    }

    @Override
    public boolean canEnter(Disposable2 item) {
        Objects.requireNonNull(item, "Disposable item is null");

        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable2> myDisposables = disposables;
            // Returns false when the item was never added or was already removed.
            if (myDisposables == null || !myDisposables.remove(item)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean shouldShow(Disposable2 disposable) {
        if (canEnter(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    void disposeAll(List<Disposable2> disposables) {
        if (disposables == null) {
            return;
        }

        List<Throwable> errors = null;

        for (Disposable2 d : disposables) {
            try {
                d.dispose();
            } catch (Throwable ex) {
                io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }

        // Every disposable is tried first. A single failure is then thrown through the helper on
        // its own; two or more go together in a CompositeException.
        if (errors != null) {
            if (errors.size() == 1) {
                throw io.reactivex.rxjava3.internal.util.ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable2> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // The list is detached under the lock and disposed outside it, so dispose callbacks
            // never run while this lock is held.
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }
}
