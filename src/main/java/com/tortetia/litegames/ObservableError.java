/*
 * Observable that, on each subscribe, asks the supplier for a Throwable and signals it to the
 * observer as an error.
 */
package com.tortetia.litegames;

/**
 * @param <T>
 */
public final class ObservableError<T> extends BaseObservable<T> {

    final ThrowingSupplier<? extends Throwable> errorSupplier;

    public ObservableError(ThrowingSupplier<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void doSubscribe(Observer2<? super T> observer) {
        Throwable error;
        try {
            // A null from the supplier becomes a NullPointerException with this message, which the
            // catch then signals instead.
            error = io.reactivex.rxjava3.internal.util.ExceptionHelper.nullCheck(errorSupplier.get(), "Supplier returned a null Throwable.");
        } catch (Throwable t) {
            error = t;
            // Fatal errors are rethrown here, so only non-fatal ones reach signalError.
            io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(t);
        }

        ErrorSignaller.signalError(error, observer);
    }
}
