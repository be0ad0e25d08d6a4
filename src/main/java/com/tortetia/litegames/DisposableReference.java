/*
 * Wraps a non-null resource in an atomic reference, where a null value means disposed.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

abstract class DisposableReference<T> extends AtomicReference<T> implements Disposable2 {
   private static final long serialVersionUID = 6537757548749041217L;

   DisposableReference(T value) {
      super(Objects.requireNonNull(value, "value is null"));
   }

   @Override
   public final void dispose() {
      if (this.get() != null) {
         // getAndSet lets only one of several racing dispose calls see the value, so onDisposed
         // runs at most once.
         T value = this.getAndSet((T)null);
         if (value != null) {
            this.onDisposed(value);
         }
      }

   }

   public final boolean isDisposed() {
      return this.get() == null;
   }

   protected abstract void onDisposed(@NonNull T value);
}
