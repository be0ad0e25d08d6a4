package com.huawei.fastapp.core;

public final class BuildConfig {
  public static final boolean optionA = false;
  public static final boolean optionB = false;
  public static final boolean optionC = true;
  public static final boolean optionD = true;
  public static final boolean optionE = false;
  public static final boolean optionG = false;
  public static final String applicationId = "com.huawei.fastapp.core";
  public static final String buildType = "release";
  public static final long buildCounter = 68964;
  public static final long buildTimestamp = 99632;
  public static final String versionName = "16.2.1.300";
  public static final int versionCode = 1130;
  public static final long versionCodeFull = 160201300L;
}
