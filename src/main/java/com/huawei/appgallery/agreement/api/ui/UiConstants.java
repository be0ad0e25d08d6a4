package com.huawei.appgallery.agreement.api.ui;

/**
 * These keys are shared by the sending and reading sides, so both must use the same strings.
 */
public interface UiConstants {

    /**
     * Intent key for the type of view to be displayed.
     */
    String INTENT_VIEW_TYPE = "view_type";

    /**
     * Mini view type of the terms view.
     */
    int VIEW_MINI = 1;

    String SERVICE_TYPE_KEY = "service_type";

    int SERVICE_HI_FOLDER = 99;
}
