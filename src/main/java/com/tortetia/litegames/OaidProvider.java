/*
 * Supplies an OAID read by reflection from a platform IdProviderImpl class and keeps it in a field
 * once it is non-empty. getOaid and registerListener both reuse that value and try the reflective
 * load again while it is still empty.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OaidProvider implements OaidProvider2 {

    private String oaid = "";

    private String loadMiOaid() {
        // errorStr grows by one label for each failure caught; comparing its length with the bare
        // prefix tells whether anything failed.
        String errorStr = "getMiOaid failed, ";
        Context context = ApplicationWrapper.getInstance().getContext();
        // Only these four reflective failures are caught; any other exception, such as a result
        // that is not a String, reaches the caller.
        try {
            Class<?> cls = Class.forName("com.android.id.impl.IdProviderImpl");
            Object mIdProvider = cls.newInstance();
            Method method = cls.getMethod("getOAID", Context.class);
            Object mOAID = method.invoke(mIdProvider, context);
            // A null result still counts as empty for TextUtils.isEmpty, so the next call loads
            // again.
            oaid = (String) mOAID;
        } catch (IllegalAccessException | NoSuchMethodException e) {
            errorStr += "IllegalAccessException or NoSuchMethodException ";
        } catch (InstantiationException e) {
            errorStr += "InstantiationException ";
        } catch (ClassNotFoundException e) {
            errorStr += "ClassNotFoundException ";
        } catch (InvocationTargetException e) {
            errorStr += "InvocationTargetException ";
        }
        if (errorStr.length() > "getMiOaid failed, ".length()) {
            AppLogger2.logError("XiaoMiOaidImpl", errorStr);
        }
        // Logged on every load, and it reports only whether the id is empty, never its value.
        AppLogger2.logInfo("XiaoMiOaidImpl", " xiaoMi empty : " + TextUtils.isEmpty(oaid));
        return oaid;
    }


    @Override
    public void registerListener(OaidFetcher.OaidCallback oaidListener) {
        // A null listener returns before any load is attempted.
        if (oaidListener == null) {
            return;
        }
        String oaid = TextUtils.isEmpty(this.oaid) ? loadMiOaid() : this.oaid;
        oaidListener.onResult(oaid);
    }

    @Override
    public String getOaid() {
        return TextUtils.isEmpty(oaid) ? loadMiOaid() : oaid;
    }
}
