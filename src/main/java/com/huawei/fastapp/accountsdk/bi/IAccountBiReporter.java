/*
 * Receives each filled-in report bean that AccountBiDelegate.report passes on.
 */
package com.huawei.fastapp.accountsdk.bi;

public interface IAccountBiReporter {
  void report(AccountBiReporterBean bean);
}
