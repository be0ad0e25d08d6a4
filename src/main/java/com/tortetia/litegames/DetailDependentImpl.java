/*
 * Answers the detail module's feature query by always reporting the feature as enabled.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailFeatureQuery;

public class DetailDependentImpl implements DetailFeatureQuery {

    @Override
    public boolean isFeatureEnabled() {

        return true;
    }
}
