/*
 * Shared codes for the account SDK: error codes 90001 to 90009, login-state values, and the silent
 * sign-in modes that AccountProvider.silentSignIn checks its loginType against.
 */
package com.huawei.fastapp.accountsdk.api;

public class AccountConstants {
  public static final int ERROR_INTERNAL = 90003;
  
  /**
   * AccountProvider fails its tasks with this value when a required context or country list is
   * missing.
   */
  public static final int ERROR_INVALID_PARAM = 90002;
  
  public static final int ERROR_LOG_OUT_FAILED = 90005;
  
  public static final int ERROR_NETWORK = 90008;
  
  public static final int ERROR_NOT_LOGGED_IN = 90001;
  
  public static final int ERROR_SERVICE_UNAVAILABLE = 90009;
  
  public static final int ERROR_SESSION_EXPIRED = 90007;
  
  public static final int ERROR_SIGN_IN_FAILED = 90004;
  
  public static final int ERROR_SILENT_SIGN_IN_FAILED = 90006;
  
  public static final String PROVIDER_PACKAGE = "com.huawei.hwid.api.provider";
  
  public static final int RESULT_OK = 0;
  
  public static final int RESULT_SUCCESS_FLAG = 1;
  
  public static interface AccountLoginState {
    public static final int LOGGED_IN = 1;
    
    public static final int LOGGED_OUT = 0;
    
    /**
     * AccountProvider.checkLogin returns this value when it is given no context.
     */
    public static final int UNKNOWN = -1;
  }
  
  public static interface SilentLoginType {
    public static final int AUTO_LOGIN = 1;
    
    public static final int NONE = 0;
    
    public static final int SILENT_ONLY = 2;
  }
}
