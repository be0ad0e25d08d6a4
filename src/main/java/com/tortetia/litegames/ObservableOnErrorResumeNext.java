/*
 * Observable operator that, on the first upstream error, asks a function for a fallback source and
 * subscribes the same observer to it, so downstream sees the fallback's items as a continuation.
 * Downstream holds a replaceable arbiter, and each onSubscribe from the original or the fallback
 * source swaps in the current upstream handle. Errors after the switch are passed straight on.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;

public final class ObservableOnErrorResumeNext<T> extends DelegatingSource<T, T> {
   final ThrowingFunction<? super Throwable, ? extends Emitter<? extends T>> fallbackSupplier;

   public ObservableOnErrorResumeNext(Emitter<T> source, ThrowingFunction<? super Throwable, ? extends Emitter<? extends T>> fallbackSupplier) {
      super(source);
      this.fallbackSupplier = fallbackSupplier;
   }

   @Override
   public void subscribeActual(Observer2<? super T> observer) {
      ObservableOnErrorResumeNext.ResumeNextObserver parent = new ObservableOnErrorResumeNext.ResumeNextObserver(observer, this.fallbackSupplier);
      // Downstream receives the arbiter before the source is subscribed, so it can dispose before
      // any upstream handle arrives.
      observer.onSubscribe(parent.arbiter);
      this.source.subscribe(parent);
   }

   static final class ResumeNextObserver<T> implements Observer2<T> {
      final ReplaceableDisposable arbiter;
      /**
       * Set by the first error or by completion, so a second error is never resumed again.
       */
      boolean once;
      final Observer2<? super T> downstream;
      final ThrowingFunction<? super Throwable, ? extends Emitter<? extends T>> fallbackSupplier;
      /**
       * Once set, later items are dropped and further errors go to the global RxPlugins handler.
       */
      boolean done;

      ResumeNextObserver(Observer2<? super T> downstream, ThrowingFunction<? super Throwable, ? extends Emitter<? extends T>> fallbackSupplier) {
         this.downstream = downstream;
         this.fallbackSupplier = fallbackSupplier;
         this.arbiter = new ReplaceableDisposable();
      }

      @Override
      public void onComplete() {
         if (!this.done) {
            this.done = true;
            this.once = true;
            this.downstream.onComplete();
         }

      }

      @Override
      public void onError(Throwable error) {
         // After a resume, an error from the fallback goes downstream; after completion it goes to
         // RxPlugins instead.
         if (this.once) {
            if (this.done) {
               RxPlugins.onError(error);
            } else {
               this.downstream.onError(error);
            }

         } else {
            this.once = true;

            Object next;
            NullPointerException npe;
            try {
               next = this.fallbackSupplier.apply(error);
            } catch (Throwable fatal) {
               // Fatal throwables are rethrown; any other failure is reported together with the
               // original error.
               Exceptions.throwIfFatal(fatal);
               this.downstream.onError(new CompositeException(error, fatal));
               return;
            }

            // A null fallback ends the stream with an NPE caused by the original error. Otherwise
            // this same observer subscribes to the fallback and keeps its once and done state.
            if (next == null) {
               npe = new NullPointerException("Observable is null");
               npe.initCause(error);
               this.downstream.onError(npe);
            } else {
               ((Emitter)next).subscribe(this);
            }
         }
      }

      @Override
      public void onNext(T value) {
         if (!this.done) {
            this.downstream.onNext(value);
         }

      }

      @Override
      public void onSubscribe(Disposable2 disposable) {
         // Called by the original source and again by the fallback; each new handle becomes the
         // one the arbiter holds.
         this.arbiter.replace(disposable);
      }
   }
}
