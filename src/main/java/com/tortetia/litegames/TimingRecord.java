/*
 * Timing record with start, end and last times and a state. Each field starts at -1 to mark it
 * unset. Setters store any value without checks, including no order between start and end.
 */
package com.tortetia.litegames;

public class TimingRecord extends AbstractNodeHolder {
  private long startTime = -1L;
  
  private long endTime = -1L;
  
  private long lastTime = -1L;
  
  private int state = -1;
  
  public long getStartTime() {
    return this.startTime;
  }
  
  public int getState() {
    return this.state;
  }
  
  public long getLastTime() {
    return this.lastTime;
  }
  
  public long getEndTime() {
    return this.endTime;
  }
  
  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }
  
  public void setState(int state) {
    this.state = state;
  }
  
  public void setLastTime(long lastTime) {
    this.lastTime = lastTime;
  }
  
  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }
}
