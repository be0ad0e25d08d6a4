/*
 * Declares the real-name service: checks whether the user is verified and reports through a
 * callback, shows a phone-binding prompt, and clears the cached result.
 */
package com.huawei.appgallery.realname.api;

import android.app.Activity;

/**
 * 短信验证接口
 */

public interface IRealName {

    void checkAsync(ICheckcallback checkcallback);
    void showRealNameDialog(Activity activity, IRealNamecallback callback);
    void clear();
    void checkAsync(Activity activity, ICheckcallback checkcallback);

}
