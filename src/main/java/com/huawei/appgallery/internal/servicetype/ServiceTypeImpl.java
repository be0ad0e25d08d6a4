package com.huawei.appgallery.internal.servicetype;

import android.app.Activity;

import com.huawei.appgallery.foundation.application.AppStoreType;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;

/**
 * Service types from the app's settings: the default one set through AppStoreType, a screen's own
 * from AppFrameworkUtils.
 */
public class ServiceTypeImpl implements IServiceType {

    @Override
    public int getDefaultServiceType() {
        return AppStoreType.getDefaultServiceType();
    }

    @Override
    public int getServiceType(Activity currentActivity) {
        return AppFrameworkUtils.getServiceType(currentActivity);
    }

    /**
     * The built-in centers are the game, kids and education centers.
     */
    @Override
    public boolean isInnerCenterServiceType(int type) {
        return type == AppStoreType.TypeDefine.INNER_GAME_CENTER
                || type == AppStoreType.TypeDefine.INNER_KIDS_CENTER
                || type == AppStoreType.TypeDefine.INNER_EDUCATION_CENTER;
    }
}
