// Stand-in for HMS Core's GrsBaseInfo: who asks the route service (app name) and for which
// country.
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String issueCountry;
    private String countrySource;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    public void setCountrySource(String countrySource) {
        this.countrySource = countrySource;
    }

    /** The service country, else the issue country, else the country source; null when none is set. */
    public String getCountry() {
        if (serCountry != null && !serCountry.isEmpty()) {
            return serCountry;
        }
        if (issueCountry != null && !issueCountry.isEmpty()) {
            return issueCountry;
        }
        return countrySource;
    }
}
