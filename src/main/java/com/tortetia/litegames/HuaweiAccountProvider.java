package com.tortetia.litegames;

import android.app.Application;

import com.huawei.quickapp.ipcapi.hooks.IAgreementParamBase;

/**
 * Account and region queries; all but isLoggedIn take the Application. The engine reads the
 * agreement parameters (country, account, trial mode) through IAgreementParamBase.
 */
public interface HuaweiAccountProvider extends IAgreementParamBase {

  String getServiceZone(Application app);

  void addListener(Application app, ProtocolCallback listener);

  boolean isLoggedIn();

  String getAccountUserId(Application app);

  String getAgreedServiceCountry(Application app);

  String getCountryCode(Application app);
}
