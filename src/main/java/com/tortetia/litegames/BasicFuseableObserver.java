/*
 * Base for an operator observer between an upstream source and a downstream observer, which
 * receives this object as its Disposable and queue. onSubscribe accepts the upstream, keeps its
 * queue when it is fuseable, and lets subclasses stop or follow the downstream handshake through
 * beforeDownstream and afterSubscribe. The done flag lets at most one terminal event through.
 */
package com.tortetia.litegames;

public abstract class BasicFuseableObserver<T, R> implements Observer<T>, FuseableObserver<R> {
  protected final Observer<? super R> downstream;
  protected Disposable upstream;
  protected FuseableObserver<T> queue;

  protected boolean done;

  protected int fusionMode;

  public BasicFuseableObserver(Observer<? super R> actual) {
    this.downstream = actual;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onSubscribe(Disposable d) {
    // The upstream is stored and downstream told only when DisposableHelper.validate accepts the
    // pair.
    if (DisposableHelper.validate(this.upstream, d)) {
      this.upstream = d;
      if (d instanceof FuseableObserver) {
        this.queue = (FuseableObserver<T>) d;
      }

      if (this.beforeDownstream()) {
        this.downstream.onSubscribe(this);

        this.afterSubscribe();
      }
    }
  }

  protected void afterSubscribe() {

  }

  @Override
  public void dispose() {
    upstream.dispose();
  }

  protected boolean beforeDownstream() {
    return true;
  }

  @Override
  public void clear() {
    // clear and isEmpty delegate to the upstream queue, so they need an upstream that was
    // fuseable.
    queue.clear();
  }

  protected final void fail(Throwable t) {
    io.reactivex.rxjava3.exceptions.Exceptions.b(t);
    upstream.dispose();
    // Going through onError means a failure after done reaches RxPlugins instead of downstream.
    onError(t);
  }

  // Fuses with the upstream queue unless mode bit 4 is set, and remembers the granted mode.
  protected final int requestUpstreamFusion(int fuseableMode) {
    FusionQueue<T> f = queue;
    // Returns 0 and leaves fusionMode unchanged when there is no upstream queue or bit 4 is set;
    // e.g. mode 3 granted as 1 stores 1.
    if (f != null && (fuseableMode & 4) == 0) {
      int m = f.requestFusion(fuseableMode);
      if (m != 0) {
        fusionMode = m;
      }
      return m;
    }

    return 0;
  }

  @Override
  public boolean isEmpty() {
    return queue.isEmpty();
  }

  @Override
  public final boolean offer(R value) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public void onComplete() {
    if (!done) {
      done = true;
      downstream.onComplete();
    }
  }

  @Override
  public void onError(Throwable t) {
    // The first terminal event wins; later errors go to RxPlugins and later completions are
    // dropped.
    if (!done) {
      done = true;
      downstream.onError(t);
      return;
    }
    RxPlugins.onError(t);
  }
}
