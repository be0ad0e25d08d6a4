/*
 * Start and end callbacks keyed by an id, with a DurationTracker as the default instance.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface TagListener {
  TagListener DEFAULT = new DurationTracker();

  void onStart(@NonNull String id);

  void onEnd(@NonNull String id);
}
