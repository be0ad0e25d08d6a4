/*
 * Tells AccountInfo whether the user has agreed, which gates device-id reads.
 */
package com.huawei.fastapp.accountsdk.api;

public interface IAgreementChecker {
  boolean isAgreed();
}
