package com.huawei.appgallery.agreementimpl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.huawei.appgallery.agreementimpl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PhoneCompatPhoneServerRequestKit";
  public static final String FLAVOR_AgreementCloudImpl = "ServerRequestKit";
  public static final String FLAVOR_AgreementDataCompat = "PhoneCompat";
  public static final String FLAVOR_AgreementUiStyle = "Phone";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "11_3_1_62";
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.appgallery.agreementimpl";
}
