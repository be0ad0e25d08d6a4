/*
 * Keeps one process-wide copy of the signed-in account's profile and mirrors its session-relevant
 * parts into the shared UserSession. updateFromAccount copies an AuthAccount's fields, hashes its
 * open id with SHA-256 into uppercase hex, then calls syncUserSession. A null account falls
 * through to reset, which blanks every field and clears UserSession. setSessionId writes straight
 * through to UserSession as well. syncUserSession reads ClientParam, so AccountProvider.init must
 * run before an account is applied.
 */
package com.huawei.fastapp.accountsdk.api;

import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.support.account.result.AuthAccount;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AccountInfo {
  /**
   * Same value that reset and resetState write into state.
   */
  private static final int DEFAULT_STATE_CODE = 18;
  
  private static final AccountInfo INSTANCE = new AccountInfo();
  
  private String ageRange;
  
  private String avatarUri;
  
  private boolean authenticated = false;
  
  private String countryCode;
  
  private String homeCountry;
  
  /**
   * Set true by both reset and updateFromAccount, so after either call the holder counts as
   * initialized even when signed out.
   */
  private boolean initialized = false;
  
  private String openId;
  
  /**
   * Uppercase hex SHA-256 of openId, or empty when openId is empty.
   */
  private String openIdHash;
  
  private String sessionId;
  
  private String siteCountryCode;
  
  private int state;
  
  private String userId;
  
  private String userName;
  
  /**
   * Returns empty for null or empty input without hashing, and also returns empty if UTF-8
   * encoding fails.
   */
  private static String sha256Hex(String text) {
    if (TextUtils.isEmpty(text))
      return ""; 
    try {
      byte[] bytes = text.getBytes("UTF-8");
      return sha256(bytes);
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      FastLogUtils.eF("AccountInfo", "UnsupportedEncodingException");
      return "";
    } 
  }
  
  /**
   * Each byte is masked to 0..255 and written as two hex digits: 10 gets a leading zero and gives
   * "0a", while 255 gives "ff". The result is uppercased, so a 32-byte SHA-256 digest becomes 64
   * characters such as "0AFF...".
   */
  private static String bytesToHex(byte[] bytes) {
    if (bytes == null)
      return null; 
    int length = bytes.length;
    StringBuffer stringBuffer = new StringBuffer();
    for (int i = 0; i < length; i++) {
      if ((bytes[i] & 0xFF) < 
        16) {
        stringBuffer.append("0" + 
            Integer.toHexString(bytes[i] & 0xFF));
      } else {
        stringBuffer.append(Integer.toHexString(bytes[i] & 0xFF));
      } 
    } 
    return stringBuffer.toString().toUpperCase(Locale.ENGLISH);
  }
  
  public static AccountInfo getInstance() {
    return INSTANCE;
  }
  
  /**
   * Marks the shared UserSession as logged in and copies the name, home country and user id into
   * it.
   */
  private void syncUserSession() {
    boolean agreed;
    UserSession userSession = UserSession.getInstance();
    userSession.setLoginSuccessful(true);
    // A sign-in without a code of its own (manual or silent) keeps the session id the store's
    // sign-in holds; the code sign-in sets its own through setSessionId.
    if (!TextUtils.isEmpty(this.sessionId)) {
      userSession.setSessionId(this.sessionId);
    }
    userSession.setUserName(this.userName);
    userSession.setHomeCountry(this.homeCountry);
    userSession.setUserId(this.userId);
    // Throws if ClientParam was never set. When no checker is set, the user counts as not agreed.
    IAgreementChecker checker = (ClientParam.getInstance()).agreementChecker;
    if (checker == null) {
      agreed = false;
    } else {
      agreed = checker.isAgreed();
    } 
    // Device identifiers are only read once the user has agreed
    if (agreed) {
      HwDeviceIdEx.UniqueId deviceIdInfo = (new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext())).getUniqueId();
      userSession.setDeviceType(deviceIdInfo.type + "");
      userSession.setDeviceId(deviceIdInfo.id);
    } 
  }
  
  /**
   * Returns empty if the runtime has no SHA-256 implementation.
   */
  private static String sha256(byte[] data) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      data = messageDigest.digest(data);
      return bytesToHex(data);
    } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
      FastLogUtils.eF("AccountInfo", "NoSuchAlgorithmException");
      return "";
    } 
  }
  
  /**
   * Produces the signed-out state: every string field becomes empty rather than null, state goes
   * back to 18, and UserSession is cleared too.
   */
  public void reset() {
    this.initialized = true;
    this.authenticated = false;
    this.sessionId = "";
    this.userId = "";
    this.homeCountry = "";
    this.countryCode = "";
    this.siteCountryCode = "";
    this.userName = "";
    this.avatarUri = "";
    this.state = 18;
    this.ageRange = "";
    this.openId = "";
    this.openIdHash = "";
    UserSession.getInstance().clear();
  }
  
  public String getAgeRange() {
    return this.ageRange;
  }
  
  public String getAvatarUri() {
    return this.avatarUri;
  }
  
  public String getCountryCode() {
    return this.countryCode;
  }
  
  public String getHomeCountry() {
    return this.homeCountry;
  }
  
  public String getOpenId() {
    return this.openId;
  }
  
  public String getOpenIdHash() {
    return this.openIdHash;
  }
  
  public String getSessionId() {
    return this.sessionId;
  }
  
  public String getSiteCountryCode() {
    return this.siteCountryCode;
  }
  
  public int getState() {
    return this.state;
  }
  
  public String getUserId() {
    return this.userId;
  }
  
  public String getUserName() {
    return this.userName;
  }
  
  public boolean isInitialized() {
    return this.initialized;
  }
  
  public boolean isLoggedIn() {
    return this.authenticated;
  }
  
  public void resetState() {
    this.state = 18;
  }
  
  public void setAgeRange(String ageRange) {
    this.ageRange = ageRange;
  }
  
  public void setAvatarUri(String avatarUri) {
    this.avatarUri = avatarUri;
  }
  
  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }
  
  public void setHomeCountry(String homeCountry) {
    this.homeCountry = homeCountry;
  }
  
  public void setLoggedIn(boolean loggedIn) {
    this.authenticated = loggedIn;
  }
  
  public void setOpenId(String openId) {
    this.openId = openId;
  }
  
  public void setOpenIdHash(String openIdHash) {
    this.openIdHash = openIdHash;
  }
  
  /**
   * Unlike the other setters, this writes through to UserSession and marks it logged in.
   * syncUserSession later keeps this id as long as it is nonempty.
   */
  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
    UserSession userSession = UserSession.getInstance();
    userSession.setSessionId(sessionId);
    userSession.setLoginSuccessful(true);
  }
  
  public void setSiteCountryCode(String siteCountryCode) {
    this.siteCountryCode = siteCountryCode;
  }
  
  public void setState(int state) {
    this.state = state;
  }
  
  public void setUserId(String userId) {
    this.userId = userId;
  }
  
  public void setUserName(String userName) {
    this.userName = userName;
  }
  
  /**
   * A null account means signed out and goes through reset.
   */
  public void updateFromAccount(AuthAccount account) {
    if (account == null) {
      reset();
      return;
    } 
    this.initialized = true;
    this.authenticated = true;
    String str = "";
    // A null uid or open id becomes an empty string; the other copied fields are stored as the
    // account returns them, null included.
    if (account.getUid() != null) {
      str = account.getUid();
    } else {
      str = "";
    } 
    this.userId = str;
    if (account.getOpenId() != null) {
      str = account.getOpenId();
    } else {
      str = "";
    } 
    this.openId = str;
    // Hashed from the already null-guarded value, so a missing open id yields an empty hash.
    this.openIdHash = sha256Hex(str);
    this.homeCountry = account.getServiceCountryCode();
    this.countryCode = account.getCountryCode();
    this.userName = account.getDisplayName();
    this.avatarUri = account.getAvatarUriString();
    this.ageRange = account.getAgeRange();
    // Runs last so that UserSession receives the fields just copied.
    syncUserSession();
  }
}
