/*
 * Constant keys for service and view types, with default and maximum type values.
 */
package com.huawei.appgallery.agreement.api.ui;

public interface AgreementUiKeys {
    public static final int DEFAULT_VIEW_TYPE = 1;
    public static final int MAX_TYPE_VALUE = 99;
    public static final String SERVICE_TYPE_KEY = "service_type";
    public static final String VIEW_TYPE_KEY = "view_type";
}
