/*
 * Saves each package's init parameter and app id in the "thirdAppInitParams" file under two keys
 * derived from the package name. The constructor is public, so instances over other files can
 * exist beside the singleton.
 */
package com.huawei.appmarket.support.storage;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tortetia.litegames.AppLogger2;

public class ThirdAppInitParams extends SharedPreferencesWrapper2 {

    private static volatile ThirdAppInitParams instance;

    public ThirdAppInitParams(String prefName) {
        super(prefName);
    }

    public static synchronized ThirdAppInitParams getInstance() {
        ThirdAppInitParams thirdAppInitParams;
        synchronized (ThirdAppInitParams.class) {
            if (instance == null) {
                instance = new ThirdAppInitParams("thirdAppInitParams");
            }
            thirdAppInitParams = instance;
        }
        return thirdAppInitParams;
    }

    public void saveInitParams(String packageName, String initParam, String appId) {
        if (TextUtils.isEmpty(packageName)) {
            AppLogger2.logInfo("ThirdAppInitParams", "can not save initParam: packageName is empty!");
            return;
        }
        AppLogger2.logInfo("ThirdAppInitParams", "saveInitParams, packageName = " + packageName);
        // For package com.a the keys become com.a_initParam and com.a_appId. Both go into one
        // editor and one commit, so they are written together, and a null value removes its key.
        String initParamKey = packageName + "_initParam";
        String appIdKey = packageName + "_appId";
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putString(initParamKey, initParam);
        edit.putString(appIdKey, appId);
        edit.commit();
    }
}
