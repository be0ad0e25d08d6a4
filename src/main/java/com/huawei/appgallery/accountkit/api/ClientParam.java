package com.huawei.appgallery.accountkit.api;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.accountkit.AccountKitApiLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClientParam {
    private static final String TAG = "ClientParam";
    public static final int APP_GALLERY_ACCOUNT_TYPE = 0;
    public static final int APP_TOUCH_ACCOUNT_TYPE = 1;

    /**
     * One value for the whole process. It is a plain static field without synchronization.
     */
    @Nullable
    private static ClientParam sharedParam;

    @Nullable
    public String clientId;
    /**
     * Defaults to APP_GALLERY_ACCOUNT_TYPE when unset.
     */
    @AccountType
    public int accountType = APP_GALLERY_ACCOUNT_TYPE;
    @Nullable
    public String hmsPackageName;

    /**
     * Get the static shared client parameter. The set parameter will be stored in the static field
     * and will exist for the entire life cycle of the process.
     *
     * @return shared client parameters
     */
    @Nullable
    public static ClientParam getSharedParam() {
        return sharedParam;
    }

    /**
     * Set the static shared client parameters. The parameter set will be cleared by calling
     * this method with the null value.
     *
     * @param param parameters
     */
    public static void setParam(@Nullable ClientParam param) {
        // Logging goes through toString, which never prints the clientId value. A null param logs
        // as "setParamnull".
        AccountKitApiLog.LOG.i(TAG, "setParam" + param);
        sharedParam = param;
    }

    @NonNull
    @Override
    public String toString() {
        // Only whether clientId is blank is logged, never its content.
        return "ClientParam:" + "clientId isBlank = " + StringUtils.isBlank(clientId) + ", hmsPackageName = " + hmsPackageName;
    }

    /**
     * Source retention: the allowed values are checked only by lint, not at runtime.
     */
    @IntDef(value = {APP_GALLERY_ACCOUNT_TYPE,
            APP_TOUCH_ACCOUNT_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AccountType {
    }
}
