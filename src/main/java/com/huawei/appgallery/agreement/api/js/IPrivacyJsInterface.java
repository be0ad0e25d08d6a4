package com.huawei.appgallery.agreement.api.js;

import android.content.Context;

/**
 * Implemented by the class given to JsInterfaceRegister.register, which must have a public
 * no-argument constructor.
 */
public interface IPrivacyJsInterface {

    /**
     * Whether the read-more button should be shown.
     */
    boolean needShowReadMore();

    /**
     * Called when the user clicks the read-more button.
     * @param context the context
     */
    void openReadMore(Context context);

    /**
     * Return themeMode
     */
    String getThemeMode();

    /**
     * Return phoneBrand
     */
    String getPhoneBrand();
}
