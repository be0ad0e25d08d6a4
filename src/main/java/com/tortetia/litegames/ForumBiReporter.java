/*
 * Turns forum and comment actions into analytics events. Each method builds an ordered map of
 * string fields, starting with the current user id from the shared UserSession. It then adds the
 * caller's identifiers and the service type as text, and passes the map with a fixed event name to
 * AnalyticsHelper.reportEvent. The methods share no state and can be called in any order. The user
 * id is read at the moment of each call, so an event carries whoever is signed in then.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.account.bean.UserSession;

import java.util.LinkedHashMap;

public class ForumBiReporter implements IForumBiReporter {
    @Override
    public void reportCommentMessage(int serviceType) {
        // Only the user id and service type go into this event, and LinkedHashMap iterates them in
        // the order they were put.
        LinkedHashMap<String, String> values = new LinkedHashMap<>(2);
        values.put("user_id", UserSession.getInstance().getUserId());
        values.put("service_type", String.valueOf(serviceType));
        AnalyticsHelper.reportEvent("action_comment_message", values);
    }

    @Override
    public void reportForumReply(int serviceType, @NonNull String domainId, @NonNull String sectionId, @NonNull String postId, @NonNull String replyId) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>(2);
        values.put("user_id", UserSession.getInstance().getUserId());
        values.put("domain_id", domainId);
        values.put("service_type", String.valueOf(serviceType));
        values.put("section_id", sectionId);
        values.put("posts_id", postId);
        // The reply id is sent under the comment_id key, next to the section and post it belongs
        // to.
        values.put("comment_id", replyId);
        AnalyticsHelper.reportEvent("action_forum_reply", values);
    }

    @Override
    public void reportPostLink(@NonNull String domainId, int serviceType, @NonNull String uri) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>(2);
        values.put("user_id", UserSession.getInstance().getUserId());
        values.put("domain_id", domainId);
        values.put("service_type", String.valueOf(serviceType));
        values.put("posts_id", uri);
        AnalyticsHelper.reportEvent("action_forum_post_link", values);
    }

    @Override
    public void reportForumVisit(int serviceType, @NonNull String domainId) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>(2);
        values.put("user_id", UserSession.getInstance().getUserId());
        values.put("domain_id", domainId);
        values.put("service_type", String.valueOf(serviceType));
        AnalyticsHelper.reportEvent("action_forum_visit_message", values);
    }

    @Override
    public void reportPostVisit(int serviceType, @NonNull String domainId, @NonNull String sectionId, @NonNull String postsId, @NonNull String postsVisitCount, @NonNull String postsUri) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>(2);
        values.put("user_id", UserSession.getInstance().getUserId());
        values.put("domain_id", domainId);
        values.put("service_type", String.valueOf(serviceType));
        values.put("section_id", sectionId);
        values.put("posts_id", postsId);
        // The visit count arrives as a string and is passed on unchanged, unlike serviceType,
        // which is converted.
        values.put("posts_visit_count", postsVisitCount);
        values.put("posts_uri", postsUri);
        AnalyticsHelper.reportEvent("action_forum_visit_post", values);
    }
}
