/*
 * Fills in account-operation reports and forwards them to one process-wide IAccountBiReporter.
 * init installs the reporter and looks up the version name of the package that HMSPackageManager
 * names. report stamps each bean with the SDK versions, that version name and the current user id
 * from AccountInfo before handing it on. Until init installs a reporter, report drops every bean.
 */
package com.huawei.fastapp.accountsdk.bi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.fastapp.accountsdk.api.AccountInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.utils.HMSPackageManager;

public class AccountBiDelegate {
  public static final String CHANGE_SERVICE_COUNTRY_EVENT = "ChangeServiceCountry";
  
  public static final String GET_SESSION_EVENT = "GetSession";
  
  public static final String JUMP_TO_ACCOUNT_INFO_EVENT = "JumpToAccountInfo";
  
  public static final String LOG_OUT_EVENT = "LogOut";
  
  private static final String TAG = "AccountBiDelegate";
  
  public static final String SIGN_IN_EVENT = "SignIn";
  
  public static final String SIGN_IN_WITH_CODE_EVENT = "SignInWithCode";
  
  public static final String SILENT_SIGN_IN_EVENT = "SilentSignIn";
  
  public static final String VERIFY_PASSWORD_EVENT = "VerifyPassword";
  
  private static String hmsVersionName;
  
  private static IAccountBiReporter reporter;
  
  /**
   * Any lookup failure is logged and leaves hmsVersionName unchanged, which is null before the
   * first success.
   */
  private static void loadHmsVersionName(Context context) {
    if (context == null)
      return; 
    try {
      String hmsPackageName = HMSPackageManager.getInstance(context).getHMSPackageName();
      hmsVersionName = context.getPackageManager().getPackageInfo(hmsPackageName, PackageManager.GET_CONFIGURATIONS).versionName;
      return;
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      FastLogUtils.eF("AccountBiDelegate", "getHMSPackage NameNotFoundException");
      return;
    } catch (UnsupportedOperationException unsupportedOperationException) {
      FastLogUtils.eF("AccountBiDelegate", "getHMSPackage UnsupportedOperationException");
      return;
    } catch (Exception exception) {
      FastLogUtils.eF("AccountBiDelegate", "getHMSPackage Exception");
      return;
    } 
  }
  
  public static void init(Context context, IAccountBiReporter biReporter) {
    // A null reporter keeps the previous one, but the version lookup still runs.
    if (biReporter != null)
      reporter = biReporter; 
    loadHmsVersionName(context);
  }
  
  public static void report(Context context, AccountBiReporterBean bean) {
    if (reporter == null || bean == null)
      return; 
    // These literals match the BuildConfig constants of the same names.
    bean.setAccountSdkVersion("16.2.1.212");
    bean.setHwIdSdkVersion("6.14.0.300");
    bean.setUserAuthSdkVersion("12.5.1.103");
    // Retries the lookup lazily while no version name is known, so a lookup that failed at init
    // can recover on a later report.
    if (TextUtils.isEmpty(hmsVersionName))
      loadHmsVersionName(context); 
    bean.setHmsApkVersion(hmsVersionName);
    bean.setUserId(AccountInfo.getInstance().getUserId());
    reporter.report(bean);
  }
}
