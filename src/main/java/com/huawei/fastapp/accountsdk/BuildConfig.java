package com.huawei.fastapp.accountsdk;

public final class BuildConfig {
  public static final String ACCOUNT_SDK_VERSION = "16.2.1.212";
  
  public static final String APPLICATION_ID = "com.huawei.fastapp.accountsdk";
  
  public static final String BUILD_TYPE = "release";
  
  public static final boolean DEBUG = false;
  
  public static final String HW_ID_SDK_VERSION = "6.14.0.300";
  
  public static final String USER_AUTH_SDK_VERSION = "12.5.1.103";
}
