/*
 * Mutable pair of a ContentCard and an AppDetailInfo; the fields are public and the setters store
 * values as given, null included.
 */
package com.tortetia.litegames;

public class ConfigPair {
  public ContentCard first;
  
  public AppDetailInfo second;
  
  public ContentCard getFirst() {
    return this.first;
  }
  
  public AppDetailInfo getSecond() {
    return this.second;
  }
  
  public void setFirst(ContentCard first) {
    this.first = first;
  }
  
  public void setSecond(AppDetailInfo second) {
    this.second = second;
  }
}
