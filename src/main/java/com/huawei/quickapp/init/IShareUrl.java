package com.huawei.quickapp.init;

/**
 * Each method maps an app name to the link for one share target; the four are independent.
 */
public interface IShareUrl {
    /**
     * getWxFriendsShareUrl
     *
     * @param appName appName
     * @return 分享链接
     */
    String getWxFriendsShareUrl(String appName);

    /**
     * getWxMomentsShareUrl
     *
     * @param appName appName
     * @return 分享链接
     */
    String getWxMomentsShareUrl(String appName);

    /**
     * getHwFriendShareUrl
     *
     * @param appName appName
     * @return 分享链接
     */
    String getHwFriendShareUrl(String appName);

    /**
     * getShareToMoreUrl
     *
     * @param appName appName
     * @return 分享链接
     */
    String getShareToMoreUrl(String appName);
}
