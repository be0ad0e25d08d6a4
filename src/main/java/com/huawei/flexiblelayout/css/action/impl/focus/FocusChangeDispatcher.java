/*
 * Wraps a view focus listener so each focus change goes first to an optional delegate listener and
 * then to an optional callback, which is told separately whether focus was gained or lost.
 */
package com.huawei.flexiblelayout.css.action.impl.focus;

import android.view.View;

public class FocusChangeDispatcher
    implements View.OnFocusChangeListener {

  private final FocusCallback callback;
  private View.OnFocusChangeListener delegate;

  public FocusChangeDispatcher(FocusCallback callback) {
    this.callback = callback;
  }

  public void setDelegate(View.OnFocusChangeListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The delegate runs before the callback, so it sees each change first, and either may be null.
    if (delegate != null) {
      delegate.onFocusChange(v, hasFocus);
    }
    if (callback != null) {
      if (hasFocus) callback.onFocusGained();
      else callback.onFocusLost();
    }
  }

  public interface FocusCallback {

    void onFocusGained();

    void onFocusLost();
  }
}
