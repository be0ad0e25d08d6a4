package com.taobao.weex.ui.component;

/**
 * Interface to tell component that data has changed.
 *
 */
public interface Recycler {
  /**
   * Carries no position, unlike IListView, so implementers treat all data as changed.
   */
  void onDataChanged();
}
