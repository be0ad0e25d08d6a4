package com.tortetia.litegames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A contract specifying that an activity can be called with an input of type
 * {@code I} and produce an output of type {@code O}.
 *
 * @param <I> the type of the input required to launch the activity.
 * @param <O> the output type of this contract.
 */
public abstract class ActivityContract<I, O> {

    /**
     * Creates an {@code Intent} for the {@code Activity} that this contract
     * works with.
     *
     * @param context to be used to create the intent.
     * @param input   to be used to create the intent.
     * @return the Intent for the activity.
     */
    @NonNull
    public abstract Intent createIntent(@NonNull Context context, @SuppressLint("UnknownNullness") I input);

    /**
     * Converts a result code and optional intent to an output of type {@code O}.
     *
     * @param resultCode returned by the {@code Activity}.
     * @param intent     optional intent returned by the {@code Activity}.
     * @return the parsed output.
     */
    @SuppressLint("UnknownNullness")
    public abstract O parseResult(int resultCode, @Nullable Intent intent);

    /**
     * Directly retrieve synchronous result, if available. It returns {@code null} otherwise.
     *
     * @param context to be potentially used to get the result
     * @param input   to be potentially used to get the result
     * @return the result for the input or null if it cannot be known synchronously.
     */
    @Nullable
    public SynchronousResult<O> getSynchronousResult(@NonNull Context context,
                                                     @SuppressLint("UnknownNullness") I input) {
        // By default there is no synchronous result, so callers always go through createIntent and
        // parseResult.
        return null;
    }

    /**
     * Container for a synchronous {@link ActivityContract} result.
     *
     * @param <T> the type of result
     */
    public static final class SynchronousResult<T> {
        /**
         * May be null. A result holding null is different from getSynchronousResult returning
         * null, which means no synchronous answer.
         */
        @SuppressLint("UnknownNullness")
        private final T value;

        /**
         * Any value, including null, is kept as given and never changed afterwards.
         */
        public SynchronousResult(@SuppressLint("UnknownNullness") T value) {
            this.value = value;
        }

        /**
         * Returns the value.
         */
        @SuppressLint("UnknownNullness")
        public T getValue() {
            return value;
        }
    }
}
