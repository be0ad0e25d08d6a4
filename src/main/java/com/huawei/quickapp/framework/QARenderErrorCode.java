package com.huawei.quickapp.framework;

/**
 * Error code for loadError.
 */

public class QARenderErrorCode {

  /**
   * Error create instance.
   */
  public static final String QA_CREATE_INSTANCE_ERROR = "qa_create_instance_error";

  /**
   * Error intercepted by user.
   */
  public static final String QA_USER_INTERCEPT_ERROR = "qa_user_intercept_error";

  /**
   * Network error.
   */
  public static final String QA_NETWORK_ERROR = "qa_network_error";
}
