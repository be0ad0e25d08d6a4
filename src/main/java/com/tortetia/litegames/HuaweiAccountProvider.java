package com.tortetia.litegames;

import android.app.Application;

/**
 * Account and region queries; all but isLoggedIn take the Application.
 */
public interface HuaweiAccountProvider {

  String getServiceZone(Application app);

  void addListener(Application app, ProtocolCallback listener);

  boolean isLoggedIn();

  String getAccountUserId(Application app);

  String getAgreedServiceCountry(Application app);

  String getCountryCode(Application app);
}
