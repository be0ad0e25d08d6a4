/*
 * Turns forum user actions into named analytics events: each IAnalytic method builds a
 * LinkedHashMap of string parameters and hands it, with a fixed event name, to
 * AnalyticsUtils.onEventWithMap. Most forum methods put the current user id first, read from
 * UserSession at call time, then add the caller's ids, with ints turned to decimal text by
 * String.valueOf. The two restore methods take the event name from the caller, add no user id, and
 * use the key names from RestoreAnalyticConstants.RestoreKey. The class holds no state between
 * calls, so its methods may be called in any order.
 */
package com.huawei.appgallery.forum.base.analytic;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appgallery.foundation.global.GlobalizationUtil;

import java.util.LinkedHashMap;

public class AnalyticHandler implements IAnalytic {
    /**
     * Key names written into each event map; AnalyticsUtils receives these string values, not the
     * constant names, so changing a string changes the reported data.
     */
    private static final String KEY_ATTENTION = "attention";
    private static final String KEY_COMMENT_ID = "comment_id";
    private static final String KEY_COUNT = "count";
    private static final String KEY_DOMAIN_ID = "domain_id";
    private static final String KEY_POST_ID = "posts_id";
    private static final String KEY_SECTION_ID = "section_id";
    private static final String KEY_SERVICE_TYPE = "service_type";
    private static final String KEY_TAG = "tag";
    private static final String KEY_URI = "uri";
    /**
     * KEY_USER_ID ("user_id") and KEY_USERID ("UserId") are separate keys: only
     * reportClickTabComment uses UserId, paired with HomeCountry, while every other forum event
     * uses user_id and the restore events carry no user key at all.
     */
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USERID = "UserId";
    private static final String KEY_HOME_COUNTRY = "HomeCountry";

    /**
     * Each of these keys is used by only one event: app_id and welfare_type by
     * reportVisitWelfareFromSection, posts_visit_count and posts_uri by reportVisitPost, card_name
     * by reportVisitSectionFromAppDetail.
     */
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_POST_VISIT_COUNT = "posts_visit_count";
    private static final String KEY_POST_URI = "posts_uri";
    private static final String KEY_WELFARE_TYPE = "welfare_type";
    private static final String KEY_CARD_NAME = "card_name";

    @Override
    public void reportClickTabComment() {
        // This is the only event reported with the numeric id in IAnalytic.Follow.KEY_COMMENT_TAB;
        // every other method uses an "action_..." name.
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        // The user id is read from the UserSession singleton on every call, so the event reflects
        // whoever is signed in at that moment; this event pairs it with the home country from
        // GlobalizationUtil under capitalised keys.
        reportArgs.put(KEY_USERID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_HOME_COUNTRY, GlobalizationUtil.getHomeCountry());
        AnalyticsUtils.onEventWithMap(IAnalytic.Follow.KEY_COMMENT_TAB, reportArgs);
    }

    @Override
    public void reportComment(int serviceType, @NonNull String domainId, @NonNull String sectionId,
        @NonNull String postId) {
        // Initial capacity 2 is only a sizing hint: the map grows as the five entries go in, and
        // as a LinkedHashMap it keeps insertion order, so the keys reach AnalyticsUtils as
        // user_id, domain_id, service_type, section_id, posts_id.
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        // The map holds only strings, so every int parameter in this class is converted with
        // String.valueOf; for example serviceType 3 is sent as "3".
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_SECTION_ID, sectionId);
        reportArgs.put(KEY_POST_ID, postId);
        AnalyticsUtils.onEventWithMap("action_forum_comment", reportArgs);
    }

    @Override
    public void reportCommentMessageClick(int serviceType) {
        // Only the user id and service type are sent here; unlike the other forum events there is
        // no domain id.
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        AnalyticsUtils.onEventWithMap("action_comment_message", reportArgs);
    }

    @Override
    public void reportFollow(int serviceType, @NonNull String domainId, @NonNull String uri, @NonNull String tag,
        int attention) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_URI, uri);
        reportArgs.put(KEY_TAG, tag);
        // attention is sent as its plain number, with no range check, so IAnalytic.ATTENTION and
        // ATTENTION_CANCEL arrive as "1" and "0" and any other int passes through unchanged.
        reportArgs.put(KEY_ATTENTION, String.valueOf(attention));
        AnalyticsUtils.onEventWithMap("action_forum_follow", reportArgs);
    }

    @Override
    public void reportLike(int serviceType, @NonNull String domainId, @NonNull String sectionId,
        @NonNull String postId, @NonNull String commentId) {
        // reportLike and reportReply send the same six keys in the same order and differ only in
        // the event name, so a receiver can tell a like from a reply only by that name.
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_SECTION_ID, sectionId);
        reportArgs.put(KEY_POST_ID, postId);
        reportArgs.put(KEY_COMMENT_ID, commentId);
        AnalyticsUtils.onEventWithMap("action_forum_like", reportArgs);
    }

    @Override
    public void reportPost(int serviceType, @NonNull String domainId, @NonNull String sectionId) {
        LinkedHashMap<String, String> reportArgs =
            new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_SECTION_ID, sectionId);
        AnalyticsUtils.onEventWithMap("action_forum_post", reportArgs);
    }

    @Override
    public void reportPostCardLink(@NonNull String domainId, int serviceType, @NonNull String postId) {
        // Here domainId comes before serviceType in the parameter list, but the map still uses the
        // usual order user_id, domain_id, service_type, posts_id; reportPostLink has the same
        // shape and differs only in the event name.
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_POST_ID, postId);
        AnalyticsUtils.onEventWithMap("action_forum_post_clink", reportArgs);
    }

    @Override
    public void reportPostLink(@NonNull String domainId, int serviceType, @NonNull String postId) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_POST_ID, postId);
        AnalyticsUtils.onEventWithMap("action_forum_post_link", reportArgs);
    }

    @Override
    public void reportReply(int serviceType, @NonNull String domainId, @NonNull String sectionId,
        @NonNull String postId, @NonNull String commentId) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_SECTION_ID, sectionId);
        reportArgs.put(KEY_POST_ID, postId);
        reportArgs.put(KEY_COMMENT_ID, commentId);
        AnalyticsUtils.onEventWithMap("action_forum_reply", reportArgs);
    }

    @Override
    public void reportRestoreEvent(String eventId, String packageName, String from, String source) {
        // Restore events use a default-sized map and carry only the caller's values; the event id,
        // such as a RestoreAnalyticConstants.RestoreEvent constant, is passed straight through,
        // and no user or forum ids are added.
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>();
        reportArgs.put(RestoreAnalyticConstants.RestoreKey.PACKAGENAME, packageName);
        reportArgs.put(RestoreAnalyticConstants.RestoreKey.FROM, from);
        reportArgs.put(RestoreAnalyticConstants.RestoreKey.SOURCE, source);

        AnalyticsUtils.onEventWithMap(eventId, reportArgs);
    }

    @Override
    public void reportRestoreEventResult(String eventId, String packageName, String from, String source, int result) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>();
        reportArgs.put(RestoreAnalyticConstants.RestoreKey.PACKAGENAME, packageName);
        // The key order here is packageName, result, Source, from, unlike reportRestoreEvent's
        // packageName, from, Source; result is the int as text, so RESTORE_RESULT_SUCCESS (1) is
        // sent as "1".
        reportArgs.put(RestoreAnalyticConstants.RestoreKey.RESULT, String.valueOf(result));
        reportArgs.put(RestoreAnalyticConstants.RestoreKey.SOURCE, source);
        reportArgs.put(RestoreAnalyticConstants.RestoreKey.FROM, from);

        AnalyticsUtils.onEventWithMap(eventId, reportArgs);
    }

    @Override
    public void reportSectionAttention(@NonNull ForumReportMsg reportMsg) {
        // A null reportMsg throws NullPointerException at the first getter call below, after the
        // user id has been put but before anything is sent.
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, reportMsg.getDomainId());
        // The ForumReportMsg numbers are boxed Integers, so String.valueOf(Object) is chosen: an
        // unset serviceType, sectionId or attention is sent as the four-letter text "null",
        // whereas unset String fields put a null value into the map.
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(reportMsg.getServiceType()));
        reportArgs.put(KEY_SECTION_ID, String.valueOf(reportMsg.getSectionId()));
        reportArgs.put(KEY_TAG, reportMsg.getTag());
        reportArgs.put(KEY_ATTENTION, String.valueOf(reportMsg.getAttention()));
        reportArgs.put(KEY_URI, reportMsg.getUri());
        AnalyticsUtils.onEventWithMap("action_forum_section_attention", reportArgs);
    }

    @Override
    public void reportVisitForumUri(int serviceType, @NonNull String domainId, @NonNull String uri, int count) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_URI, uri);
        // count is sent as decimal text, so 12 visits become "12".
        reportArgs.put(KEY_COUNT, String.valueOf(count));
        AnalyticsUtils.onEventWithMap("action_forum_visit_uri", reportArgs);
    }

    @Override
    public void reportVisitMessage(int serviceType, @NonNull String domainId) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        AnalyticsUtils.onEventWithMap("action_forum_visit_message", reportArgs);
    }

    @Override
    public void reportVisitPost(int serviceType, @NonNull String domainId, @NonNull String sectionId,
        @NonNull String postId, @NonNull String visitCount, @NonNull String postUri) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_SECTION_ID, sectionId);
        reportArgs.put(KEY_POST_ID, postId);
        // visitCount is already a String and goes in unconverted, unlike the int count in
        // reportVisitForumUri.
        reportArgs.put(KEY_POST_VISIT_COUNT, visitCount);
        reportArgs.put(KEY_POST_URI, postUri);
        AnalyticsUtils.onEventWithMap("action_forum_visit_post", reportArgs);
    }

    @Override
    public void reportVisitSection(int serviceType, @NonNull String domainId, int sectionId, String uri) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        // The section methods that take sectionId as an int convert it to text, while
        // reportComment, reportLike, reportPost, reportReply and reportVisitPost take it as a
        // String; both forms end up under section_id.
        reportArgs.put(KEY_SECTION_ID, String.valueOf(sectionId));
        reportArgs.put(KEY_URI, uri);
        AnalyticsUtils.onEventWithMap("action_forum_visit_section", reportArgs);
    }

    @Override
    public void reportVisitSectionAttention(int serviceType, @NonNull String domainId, int sectionId, int attention) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_SECTION_ID, String.valueOf(sectionId));
        reportArgs.put(KEY_ATTENTION, String.valueOf(attention));
        AnalyticsUtils.onEventWithMap("action_forum_visit_section_attention", reportArgs);
    }

    @Override
    public void reportVisitSectionContribution(int serviceType, @NonNull String domainId, int sectionId) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_SECTION_ID, String.valueOf(sectionId));
        AnalyticsUtils.onEventWithMap("action_forum_visit_section_contribution", reportArgs);
    }

    @Override
    public void reportVisitSectionFromAppDetail(int serviceType, @NonNull String domainId, int sectionId,
        @NonNull String uri) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_SECTION_ID, String.valueOf(sectionId));
        reportArgs.put(KEY_URI, uri);
        // card_name is fixed for this event, so it is the one value in this map that comes from
        // neither the caller nor the session.
        reportArgs.put(KEY_CARD_NAME, "forumsectionentercard");
        AnalyticsUtils.onEventWithMap("action_forum_visit_appdetail", reportArgs);
    }

    @Override
    public void reportVisitSectionWelfare(int serviceType, @NonNull String domainId, int sectionId) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_SECTION_ID, String.valueOf(sectionId));
        // Sends the same four keys as reportVisitSectionContribution; only the event name differs.
        AnalyticsUtils.onEventWithMap("action_forum_visit_section_welfare", reportArgs);
    }

    @Override
    public void reportVisitTab(int serviceType, @NonNull String domainId, @NonNull String uri) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_URI, uri);
        AnalyticsUtils.onEventWithMap("action_forum_visit_tab", reportArgs);
    }

    @Override
    public void reportVisitWelfareFromSection(int serviceType, @NonNull String domainId, @NonNull String appId,
        @NonNull String welfareType, @NonNull String uri) {
        LinkedHashMap<String, String> reportArgs = new LinkedHashMap<>(2);
        reportArgs.put(KEY_USER_ID, UserSession.getInstance().getUserId());
        reportArgs.put(KEY_DOMAIN_ID, domainId);
        reportArgs.put(KEY_SERVICE_TYPE, String.valueOf(serviceType));
        reportArgs.put(KEY_APP_ID, appId);
        reportArgs.put(KEY_URI, uri);
        // welfare_type is put after uri, so the map order is user_id, domain_id, service_type,
        // app_id, uri, welfare_type, which is not the parameter order.
        reportArgs.put(KEY_WELFARE_TYPE, welfareType);
        AnalyticsUtils.onEventWithMap("action_forum_visit_section_welfare_page", reportArgs);
    }
}
