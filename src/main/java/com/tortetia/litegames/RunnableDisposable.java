/*
 * Disposable that wraps a Runnable and runs it on disposal, since onDisposed receives the held
 * value. toString shows the disposed flag and that value.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;

final class RunnableDisposable extends DisposableReference<Runnable> {
   private static final long serialVersionUID = -8219729196779211169L;

   RunnableDisposable(Runnable run) {
      super(run);
   }

   @Override
   protected void onDisposed(@NonNull Runnable value) {
      value.run();
   }

   @Override
   public String toString() {
      return "RunnableDisposable(disposed=" + this.isDisposed() + ", " + String.valueOf(get()) + ")";
   }
}
