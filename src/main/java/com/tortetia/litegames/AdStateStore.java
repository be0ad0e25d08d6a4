/*
 * Contract for reading ad resource and block state, and for recording when an ad was closed.
 */
package com.tortetia.litegames;

public interface AdStateStore {
  String getAdResourceId();
  
  boolean isAdBlock(String adId);
  
  void setAdClosedTime(String adId, long closedTime);
}
