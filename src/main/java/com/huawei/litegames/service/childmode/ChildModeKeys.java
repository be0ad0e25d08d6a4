/*
 * Storage key prefixes, action names and limits for child mode settings and password entry.
 * SecretDataManager appends a hashed user id to most of these keys to keep one value per user,
 * while isClickOk and systemTimeStamp are stored under the bare key and shared by all users.
 */
package com.huawei.litegames.service.childmode;

public interface ChildModeKeys {
       final String firstSetFlagKey = "first_set_flag";
   final String securityQuestionKey = "child_mode_securityquestion";
   final String childModePasswordKey = "child_mode_password";
   final String lastInputTimeKey = "last_input_ts";
   final  String retryTimeKey = "retry_time";
   final String securityQuestionAnswerKey = "child_mode_securityquestionanswer";
   final String childSetEndResultAction = "CHILD_SET_END_RESULT_ACTION";
   final int  timeUnitMillis = 1000;
   final String systemTimeStampKey = "systemTimeStamp";
   final String isClickOkKey = "isClickOk";
   final String switchStatusKey = "child_mode_switch_status";
    final String passwordRetryCountKey = "child_password_retry_count";
   final  String passwordRetryTimeStampKey = "child_password_retry_systemTimeStamp";
   /**
    * One minute and five minutes in milliseconds: 60000 and 300000.
    */
   final long oneMinuteMillis = 1 * 60 * 1000;
   final long fiveMinutesMillis = 5 * 60 * 1000;
   final String stringFive = "5";
   final int maxPasswordLength = 12;

    /**
     * Interface fields are implicitly public static final, so these two are constants like the
     * rest.
     */
    int maxRetryCount =3;
    String stringEight ="8";

    public interface PasswordActions{
      final String passwordAction = "password";
      final String setPasswordAction = "set_password";
      final String setPasswordMode = "SET_PASSWORD_MODE";
      final String securityQuestionAction = "security_question";
      final String answerAction = "answer";
      final String resetPasswordAction = "reset_password";
    }
}
