/*
 * Two-method callback notified on stop and on start.
 */
package com.tortetia.litegames;

public interface Lifecycle {
  void onStop();

  void onStart();
}
