/*
 * Holds event codes as compile-time string constants; each field name ends with its exact value.
 */
package com.huawei.appgallery.detail.detailbase.common;

/**
 * 详情页上报EventCode. <br/>
 */
public interface ReportCodes {
    String EVENT_01090606 = "01090606";

    String EVENT_01091006 = "01091006";

    String EVENT_01091003 = "01091003";

    String EVENT_01090603 = "01090603";
}
