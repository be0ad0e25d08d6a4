/*
 * Display contract that receives ready-made strings for the icon, name, hint and stars
 * description, plus a comment to cache.
 */
package com.huawei.appgallery.appcomment.api;

public interface ICommentView {
    void cacheComment(String comment);

    void showAppIcon(String appIcon);

    void showAppName(String appName);

    void showHintText(String hintText);

    void showStarsDesc(String starsDesc);
}
