package com.huawei.fastapp.app.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * webView's webViewClient UrlFilter
 *
 */
public class FilterInfo {

    private String url;

    private String action;

    /**
     * set action value
     *
     * @param action intercept action
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }

    /**
     * set url value
     *
     * @param url url pattern of this filter.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * regex
     *
     * @param currentUrl currentUrl
     * @return true if the url pattern is found in currentUrl
     */
    public boolean matchesUrl(String currentUrl) {
        // A filter without a pattern never matches.
        if (url == null) {
            return false;
        }
        try {
            Pattern pattern = Pattern.compile(url);
            Matcher matcher = pattern.matcher(currentUrl);
            return matcher.find();
        } catch(PatternSyntaxException exception){
                return false;
        }
    }
}
