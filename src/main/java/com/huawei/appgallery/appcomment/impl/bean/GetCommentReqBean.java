/*
 * Builds the request for one page of an app's comment list, sent to the forum tab gateway method.
 * The constructor fills in the client version, region, locale and page size, and the service token
 * when a session instance exists. Callers then set the app id and the optional sort, star, filter,
 * tag and own-comment values, and call createUri last. createUri reads those fields once, appends
 * the matching segments to the base URI from ForumUriBuilder and stores the result with setUri_,
 * so a field changed afterwards does not reach the stored URI.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.appgallery.appcomment.impl.control.ForumUriBuilder;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.VersionInfoManager;

import java.util.Locale;

public class GetCommentReqBean extends DetailRequest {
    public static final String APIMETHOD = "client.jgw.forum.tab.get";
    public static final int GET_COMMENT_LISTS = 0;
    public static final int GET_COMMENT_OWNER = 1;
    public static final int FILTER_SAME_PHONE = 1;//同款手机top的逻辑过滤筛选
    public static final int FILTER_NEW_VERSION = 2;//最新版本评论
    public static final int FILTER_STARS_TYPE = 3;//星级评论筛选
    public static final String PAGE_ONE = "1";//请求第一页
    /* 每次获取评论的个数 */
    private static final String MAX_COMMENT = "12";

    private static final String URI_MODEL = "forum|app_reviews|%1$s,cat_%2$d";

    private static final String SUB_TAB_URI_MODEL = "forum|app_reviews_sub|%1$s,cat_%2$d";
    /**
     * Suffix templates used by createCommonUri; each starts with a comma so that segments chain
     * onto the base URI.
     */
    private static final String CAT_MODEL = ",cat_%1$d";
    private static final String STARS_MODEL = ",stars_%1$d";
    private static final String FILTER_MODEL = ",filterType_%1$s";
    private static final String TAG_MODEL = ",tag_%1$s";
    private static final String OWN_COMMENT = ",isOwnComment_%1$d";
    /**
     * The value setIsOwnComment_ writes; being nonzero, it makes createCommonUri add the
     * own-comment segment.
     */
    private static final int WON_COMMENT = 1;
    private String appId;
    private String clientVersionCode_;
    private String clientVersionName_;
    private String deliverRegion_;
    private String locale_;
    // 请求每页的数量
    private String maxResults_;
    // 请求当前页的第一条数据id
    private String maxId_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String serviceToken_;
    // 排序信息： 0为默认
    private int sortType = 0;
    // 星级类型：0为全部
    private int stars = 0;
    /**
     * Zero, the default, leaves the filterType segment out of the URI.
     */
    private int filterType;
    private int isOwnComment_;

    private String tag;

    public GetCommentReqBean() {
        setMethod_(APIMETHOD);
        setStoreApi("/apigateway/client-appgallery");
        clientVersionCode_ = String.valueOf(CommentUtil.getVersionCode());
        clientVersionName_ = CommentUtil.getVersionName();
        deliverRegion_ = HomeCountryUtils.getHomeCountryCode();
        locale_ = VersionInfoManager.getVersionInfo();
        targetServer = "jgw.url";
        maxResults_ = MAX_COMMENT;
        UserSession session = UserSession.getInstance();
        // The null check leaves serviceToken_ unset when no session instance is returned; the
        // token is read only once, when the bean is built.
        if (session != null) {
            serviceToken_ = session.getServiceToken();
        }
    }

    /**
     * Static access to the same method name that the constructor passes to setMethod_.
     */
    public static String getAPIMETHOD() {
        return APIMETHOD;
    }

    @SuppressLint("DefaultLocale")
    public void createUri(Boolean isSubTabHome) {
        this.createCommonUri(new ForumUriBuilder().buildUri(appId, isSubTabHome));
    }

    /**
     * Appends segments in a fixed order: cat, stars, filterType, tag, own comment. A zero number
     * or an empty tag skips its segment. Example: sortType 2 and stars 5 with the rest unset give
     * base + ",cat_2,stars_5"; with every field at its default, the base URI is stored unchanged.
     */
    private void createCommonUri(String uri) {
        if (sortType != 0) {
            uri += String.format(Locale.ENGLISH, CAT_MODEL, sortType);
        }
        if (stars != 0) {
            uri += String.format(Locale.ENGLISH, STARS_MODEL, stars);
        }
        if (filterType != 0) {
            // FILTER_MODEL uses %1$s while filterType is an int, so String.format prints the boxed
            // value's string form; 2 becomes ",filterType_2".
            uri += String.format(Locale.ENGLISH, FILTER_MODEL, filterType);
        }
        if (!TextUtils.isEmpty(tag)) {
            uri += String.format(Locale.ENGLISH, TAG_MODEL, tag);
        }
        if (isOwnComment_ != 0) {
            uri += String.format(Locale.ENGLISH, OWN_COMMENT, isOwnComment_);
        }
        setUri_(uri);

    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Takes no argument and only turns the flag on; once it is set, this bean has no way to turn
     * it off again.
     */
    public void setIsOwnComment_() {
        this.isOwnComment_ = WON_COMMENT;
    }

    public String getMaxId_() {
        return maxId_;
    }

    public void setMaxId_(String maxId_) {
        this.maxId_ = maxId_;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
