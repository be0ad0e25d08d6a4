package com.tortetia.litegames;

/**
 * The navigate callback ignores every action it receives.
 */
public class DetailNoOpListener implements com.huawei.appgallery.detail.detailbase.api.dependent.f {

    @Override
    public void navigate(String action) {

    }
}
