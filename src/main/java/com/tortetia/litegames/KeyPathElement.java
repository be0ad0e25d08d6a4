/*
 * Library-restricted contract for elements that add resolved key paths to an accumulator list and
 * take per-property value callbacks, which may be null.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface KeyPathElement {
  void resolveKeyPath(KeyPath currentPartialKeyPath, int depth, List<KeyPath> accumulator,
      KeyPath fullPathKeyPath);

  <T> void setValueCallback(T property, @Nullable KeyframeValue<T> callback);
}
