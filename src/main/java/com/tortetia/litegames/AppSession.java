/*
 * Holds one process-wide session with a label and a config; getInstance returns null until
 * setInstance has been called.
 */
package com.tortetia.litegames;

public class AppSession {
  private static AppSession instance;
  
  public String label;
  
  public Toggleable config;
  
  public static AppSession getInstance() {
    return instance;
  }
  
  public static void setInstance(AppSession instance) {
    AppSession.instance = instance;
  }
}
