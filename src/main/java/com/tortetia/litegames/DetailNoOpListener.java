package com.tortetia.litegames;

/**
 * The f callback ignores every action it receives.
 */
public class DetailNoOpListener implements com.huawei.appgallery.detail.detailbase.api.dependent.f {

    @Override
    public void f(String action) {

    }
}
