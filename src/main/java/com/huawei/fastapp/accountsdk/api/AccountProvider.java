/*
 * Public entry points for account operations. The Task-returning methods create a
 * TaskCompletionSource and fail it at once with an AccountException of code 90002 when an input is
 * missing. Otherwise they hand the source to LoginManager or UserAuthWrapper, which complete it
 * later; logOut instead returns the task that UserAuthWrapper.signOut gives. init stores the
 * ClientParam that AccountInfo later reads, and setBiReporter enables event reporting through
 * AccountBiDelegate.
 */
package com.huawei.fastapp.accountsdk.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.fastapp.accountsdk.bi.AccountBiDelegate;
import com.huawei.fastapp.accountsdk.bi.IAccountBiReporter;
import com.huawei.fastapp.accountsdk.impl.AccountLoginChecker;
import com.huawei.fastapp.accountsdk.impl.LoginManager;
import com.huawei.fastapp.accountsdk.impl.UserAuthWrapper;
import com.huawei.fastapp.accountsdk.utils.CheckParamUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.ArrayList;

public class AccountProvider {
  /**
   * Returns -1, AccountLoginState.UNKNOWN, when the context is rejected; otherwise the checker is
   * given the application context.
   */
  public int checkLogin(Context context) {
    if (CheckParamUtils.checkNullParam(context, "checkLogin", "context", false))
      return -1; 
    return AccountLoginChecker.checkHasLogin(context.getApplicationContext());
  }
  
  /**
   * Same as getSessionWithOptions with reporting turned on.
   */
  public Task<String> getSession(@NonNull Context context, boolean needLogin, boolean forceRefresh) {
    return getSessionWithOptions(context, needLogin, forceRefresh, true);
  }
  
  /**
   * Must run before any sign-in result is applied, since AccountInfo reads the stored ClientParam.
   * A rejected param leaves any earlier one in place.
   */
  public void init(@NonNull ClientParam param) {
    if (CheckParamUtils.checkNullParam(param, "init", "param", false))
      return; 
    ClientParam.setInstance(param);
  }
  
  /**
   * Does nothing when the context is rejected, since there is no result to fail.
   */
  public void jumpToAccountInfo(@NonNull Context context) {
    if (!CheckParamUtils.checkNullParam(context, "JumpToAccountInfo", "context", true))
      LoginManager.getInstance().launchAccountDetail(context); 
  }
  
  /**
   * reportBi is only passed through to UserAuthWrapper.getSession.
   */
  public Task<String> getSessionWithOptions(@NonNull Context context, boolean needLogin, boolean forceRefresh, boolean reportBi) {
    TaskCompletionSource<String> taskSource = new TaskCompletionSource<>();
    if (CheckParamUtils.checkNullParam(context, "GetSession", "context", true)) {
      taskSource.setException(new AccountException(Integer.valueOf(90002), "logOut fail, context is null"));
      return taskSource.getTask();
    } 
    UserAuthWrapper.getInstance().getSession(context, needLogin, forceRefresh, taskSource, reportBi);
    return taskSource.getTask();
  }
  
  /**
   * The context is only checked here; it is not passed on to signOut.
   */
  public Task<Void> logOut(@NonNull Context context) {
    if (CheckParamUtils.checkNullParam(context, "LogOut", "context", true)) {
      TaskCompletionSource<Void> taskSource = new TaskCompletionSource<>();
      taskSource.setException(new AccountException(Integer.valueOf(90002), "logOut fail, context is null"));
      return taskSource.getTask();
    } 
    return UserAuthWrapper.getInstance().signOut();
  }
  
  /**
   * A missing context and a null or empty country list both fail the task with 90002 before
   * LoginManager is reached.
   */
  public Task<String> changeServiceCountry(@NonNull Context context, @NonNull ArrayList<String> countries, boolean forceChange) {
    TaskCompletionSource<String> taskSource = new TaskCompletionSource<>();
    if (CheckParamUtils.checkNullParam(context, "ChangeServiceCountry", "context", true)) {
      taskSource.setException(new AccountException(Integer.valueOf(90002), "launchServiceCountryChange fail, context is null"));
      return taskSource.getTask();
    } 
    if (CheckParamUtils.checkEmptyParam(countries, "ChangeServiceCountry", "countries", true)) {
      taskSource.setException(new AccountException(Integer.valueOf(90002), "launchServiceCountryChange fail, countries is null or empty"));
      return taskSource.getTask();
    } 
    LoginManager.getInstance().launchServiceCountryChange(context, countries, forceChange, taskSource);
    return taskSource.getTask();
  }
  
  /**
   * LoginManager.manualLogin is given the source to complete.
   */
  public Task<AuthAccount> signIn(@NonNull Context context) {
    TaskCompletionSource<AuthAccount> taskSource = new TaskCompletionSource<>();
    if (CheckParamUtils.checkNullParam(context, "SignIn", "context", true)) {
      taskSource.setException(new AccountException(Integer.valueOf(90002), "manualLogin fail, context is null"));
      return taskSource.getTask();
    } 
    LoginManager.getInstance().manualLogin(context, taskSource);
    return taskSource.getTask();
  }
  
  /**
   * Both the context and the reporter must pass the null check; otherwise no reporter is installed
   * and events stay unreported.
   */
  public void setBiReporter(@NonNull Context context, @NonNull IAccountBiReporter reporter) {
    if (!CheckParamUtils.checkNullParam(context, "setBiReporter", "context", false) && !CheckParamUtils.checkNullParam(reporter, "setBiReporter", "report", false))
      AccountBiDelegate.init(context, reporter); 
  }
  
  public Task<AuthAccount> silentSignIn(@NonNull Context context, int loginType) {
    TaskCompletionSource<AuthAccount> taskSource = new TaskCompletionSource<>();
    if (CheckParamUtils.checkNullParam(context, "SilentSignIn", "context", true)) {
      taskSource.setException(new AccountException(Integer.valueOf(90002), "silentLogin fail, context is null"));
      return taskSource.getTask();
    } 
    // Values other than 0, 1 and 2 (SilentLoginType) are only logged, not rejected, and are still
    // passed to silentLogin.
    if (loginType != 0 && loginType != 2 && loginType != 1)
      FastLogUtils.wF("silentLogin", "loginType not defined, silentLogin will be executed by default value"); 
    LoginManager.getInstance().silentLogin(context, loginType, taskSource);
    return taskSource.getTask();
  }
}
