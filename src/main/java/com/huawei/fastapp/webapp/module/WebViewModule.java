/*
 * Keeps a static list of regular expressions supplied from JS and tests URLs against them.
 * setTrustedUrls parses a JSON array, strips one leading and one trailing slash from each entry,
 * and appends it. checkIsTrustUrl compiles the entries on each call and returns true as soon as
 * one matches anywhere in the URL. The list is shared by every module instance and is only ever
 * appended to.
 */
package com.huawei.fastapp.webapp.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.common.QAModule;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * web-view
 */
public class WebViewModule extends QAModule {
    private final static String TAG = "WebViewModule";

    private static ArrayList<String> regList = new ArrayList<>();

    /**
     * determine whether the url is trust.
     *
     * @param url input url
     * @return true is trust or false
     */
    public static boolean checkIsTrustUrl(String url) {
        // An empty list or a null url means no URL is trusted.
        if (null == regList || regList.isEmpty() || null == url) {
            return false;
        }
        for (String item : regList) {
            Pattern pattern;
            try {
                // Patterns are compiled on every check; an invalid one is logged and skipped, so
                // the other entries still apply.
                pattern = Pattern.compile(item);
            } catch (PatternSyntaxException e) {
                FastLogUtils.e(TAG, "invalid pattern, " + e.getMessage());
                continue;
            }
            Matcher matcher = pattern.matcher(url);
            // find() matches a substring, so the pattern "abc" trusts "x.abc.y"; only anchors such
            // as ^ and $ tie a match to the whole URL.
            if (matcher.find()) {
                FastLogUtils.d("checkIsTrustUrl: url is trust: " + matcher.group(0));
                return true;
            }
        }
        return false;
    }

    @JSMethod(uiThread = false)
    public void setTrustedUrls(String stringPackage) {
        try {
            JSONArray pareJson = JSON.parseArray(stringPackage);
            // An empty array adds nothing and leaves the existing list as it was.
            if (pareJson.size() == 0) {
                FastLogUtils.d(TAG, "input pattern is null.");
                return;
            }
            for (int i = 0; i < pareJson.size(); i++) {
                FastLogUtils.d(TAG, "get pattern:" + pareJson.getString(i));
                String pattern = pareJson.getString(i);
                // Removes the slash delimiters of a JS regex literal, one at each end, e.g.
                // "/^https:/" becomes "^https:".
                if (pattern.startsWith("/")) {
                    pattern = pattern.substring(1);
                }
                if (pattern.endsWith("/")) {
                    pattern = pattern.substring(0, pattern.length() - 1);
                }
                regList.add(pattern);
            }
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "parse json array failed, " + e.toString());
        }
    }

}
