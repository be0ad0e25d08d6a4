/*
 * Holds the client id and agreement checker in one process-wide slot that AccountProvider.init
 * fills; getInstance returns null until then.
 */
package com.huawei.fastapp.accountsdk.api;

public class ClientParam {
  private static final String TAG = "ClientParam";
  
  private static ClientParam instance;
  
  public IAgreementChecker agreementChecker;
  
  public String clientId;
  
  public static void setInstance(ClientParam param) {
    instance = param;
  }
  
  public static ClientParam getInstance() {
    return instance;
  }
}
