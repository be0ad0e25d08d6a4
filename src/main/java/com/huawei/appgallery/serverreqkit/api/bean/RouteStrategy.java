/*
 * Holds an optional route string for a request. createDefault fills it with the home country code
 * from HomeCountryUtils, while createEmpty, which RequestBean's constructor uses, leaves it null.
 */
package com.huawei.appgallery.serverreqkit.api.bean;

import androidx.annotation.Nullable;

import com.tortetia.litegames.HomeCountryUtils;

public class RouteStrategy {
    @Nullable
    private String route;

    public static RouteStrategy createDefault() {
        RouteStrategy routeStrategy = new RouteStrategy();
        routeStrategy.setRoute(HomeCountryUtils.getHomeCountryCode());
        return routeStrategy;
    }

    public static RouteStrategy createEmpty() {
        return new RouteStrategy();
    }

    @Nullable
    public String getRoute() {
        return this.route;
    }

    public void setRoute(@Nullable String route) {
        this.route = route;
    }
}
