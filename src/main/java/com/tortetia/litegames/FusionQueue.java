/*
 * A FuseableBase that can be asked to fuse; BasicFuseableObserver treats a zero reply as refused.
 */
package com.tortetia.litegames;

public interface FusionQueue<T> extends FuseableBase<T> {
  int requestFusion(int mode);
}
