// Stand-in for the QQ open SDK's token (its QQToken): the app id that the SDK's API classes are
// built with. No QQ sign-in runs here, so it carries no access token.
package com.tortetia.litegames;

public class OpenApiToken {
    private final String appId;

    public OpenApiToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
