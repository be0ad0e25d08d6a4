/*
 * Parses a service link into a scheme, a package name, a card module path and the query text, and
 * classifies links as quick app or card by their prefix. toObject reads only "link" from the JSON
 * and passes it to setLink, which runs extractSpParam, so the derived fields are filled only
 * through setLink.
 */
package com.huawei.fastapp.app.management.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

public class Service {
    public static final int TYPE_APP = 1;
    public static final int TYPE_CARD = 2;
    public static final String SCHEME_FAST_APP = "fastapp";
    public static final String SCHEME_FAST_CARD = "fastcard";
    /**
     * 卡片模块名
     */
    private String card;
    /**
     * 服务链接
     */
    private String link;
    private String scheme;
    private String packageName;
    private String spParam;

    private void extractSpParam() {
        if (link == null) {
            return;
        }
        Uri uri = Uri.parse(link);
        scheme = uri.getScheme();
        packageName = uri.getHost();
        card = uri.getPath();
        // card的path以'/'开头,需要去掉'/'
        if (!TextUtils.isEmpty(card)) {
            card = card.substring(1);
        }
        // Returns -1 if this string does not contain this string.
        int index = link.indexOf("?");
        if (index != -1) {
            spParam = link.substring(index + 1);
        }
    }

    /**
     * A plain prefix match: null, and any link that starts with neither scheme, both count as
     * TYPE_APP.
     */
    public static int getType(String link) {
        if (link == null) {
            return TYPE_APP;
        }

        // 如果以fastapp开头：当前类型为快应用
        if (link.startsWith(SCHEME_FAST_APP)) {
            return TYPE_APP;
            // fastcard开头：当前为快应用卡片
        } else if (link.startsWith(SCHEME_FAST_CARD)) {
            return TYPE_CARD;
        } else {
            FastLogUtils.d("Other cases.");
            return TYPE_APP;
        }
    }

    public static Service toObject(JSONObject serviceObject) {
        if (serviceObject == null) {
            return null;
        }

        Service service = new Service();
        service.setLink(serviceObject.getString("link"));
        return service;
    }

    public String getCard() {
        return card;
    }

    public String getLink() {
        return link;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSpParam() {
        return spParam;
    }

    /**
     * 设置服务链接
     *
     * @param link 快应用链接｜快应用卡片链接｜其它链接
     */
    public void setLink(String link) {
        this.link = link;
        extractSpParam();
    }
}
