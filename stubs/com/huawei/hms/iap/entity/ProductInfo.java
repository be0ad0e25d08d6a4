// Stand-in for the in-app purchases kit's ProductInfo: a product of the app's catalogue (none can
// be fetched here, see IapClient).
package com.huawei.hms.iap.entity;

public interface ProductInfo {
    String getProductId();

    int getPriceType();

    String getPrice();

    long getMicrosPrice();

    String getOriginalLocalPrice();

    long getOriginalMicroPrice();

    String getCurrency();

    String getProductName();

    String getProductDesc();

    String getSubPeriod();

    String getSubSpecialPrice();

    long getSubSpecialPriceMicros();

    String getSubSpecialPeriod();

    int getSubSpecialPeriodCycles();

    String getSubFreeTrialPeriod();

    String getSubGroupId();

    String getSubGroupTitle();

    int getSubProductLevel();

    int getStatus();
}
