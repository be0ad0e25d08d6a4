/*
 * Delivers an access-token result; the token may be null, and isSuccess reports the outcome.
 */
package com.huawei.appgallery.accountkit.api;

import androidx.annotation.Nullable;

public interface GetAccessTokenCallback {

    void onGetAccessToken(@Nullable String token, boolean isSuccess);
}
