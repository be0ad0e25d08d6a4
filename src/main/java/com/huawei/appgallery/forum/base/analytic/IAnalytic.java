/*
 * Declares the forum analytics calls and the constants sent with them, and exposes one shared
 * AnalyticHandler as IMPL, built when the interface is first initialised, so code can report
 * through IAnalytic.IMPL without constructing a handler. Each call sends one event. The nested
 * AttentionTag and Follow interfaces only hold string and int constants, and
 * Follow.KEY_COMMENT_TAB serves as an event id rather than a tag.
 */
package com.huawei.appgallery.forum.base.analytic;

import androidx.annotation.NonNull;

public interface IAnalytic {

    /**
     * When passed as an attention argument, these two values are sent as the text "1" and "0".
     */
    public static final int ATTENTION = 1;
    public static final int ATTENTION_CANCEL = 0;
    /**
     * Created once and shared; AnalyticHandler has no fields besides constants, so sharing a
     * single instance carries no state from one call to the next.
     */
    public static final IAnalytic IMPL = new AnalyticHandler();

    public void reportClickTabComment();

    void reportComment(int serviceType, @NonNull String domainId, @NonNull String sectionId, @NonNull String postId);

    void reportCommentMessageClick(int serviceType);

    void reportFollow(int serviceType, @NonNull String domainId, @NonNull String uri, @NonNull String tag,
        int attention);

    void reportLike(int serviceType, @NonNull String domainId, @NonNull String sectionId, @NonNull String postId,
        @NonNull String commentId);

    void reportPost(int serviceType, @NonNull String domainId, @NonNull String sectionId);

    /**
     * domainId precedes serviceType here and in reportPostLink, the reverse of the other forum
     * methods; because the types differ, swapped arguments fail to compile.
     */
    void reportPostCardLink(@NonNull String domainId, int serviceType, @NonNull String postId);

    void reportPostLink(@NonNull String domainId, int serviceType, @NonNull String postId);

    void reportReply(int serviceType, @NonNull String domainId, @NonNull String sectionId, @NonNull String postId,
        @NonNull String commentId);

    void reportRestoreEvent(String eventId, String packageName, String from, String source);

    void reportRestoreEventResult(String eventId, String packageName, String from, String source, int result);

    void reportSectionAttention(@NonNull ForumReportMsg forumReportMsg);

    void reportVisitForumUri(int serviceType, @NonNull String domainId, @NonNull String uri, int count);

    void reportVisitMessage(int serviceType, @NonNull String domainId);

    /**
     * visitCount is a String, unlike the int count of reportVisitForumUri, and is sent without
     * conversion.
     */
    void reportVisitPost(int serviceType, @NonNull String domainId, @NonNull String sectionId, @NonNull String postId,
        @NonNull String visitCount, @NonNull String postUri);

    void reportVisitSection(int serviceType, @NonNull String domainId, int sectionId, String uri);

    void reportVisitSectionAttention(int serviceType, @NonNull String domainId, int sectionId, int attention);

    void reportVisitSectionContribution(int serviceType, @NonNull String domainId, int sectionId);

    void reportVisitSectionFromAppDetail(int serviceType, @NonNull String domainId, int sectionId, @NonNull String uri);

    void reportVisitSectionWelfare(int serviceType, @NonNull String domainId, int sectionId);

    void reportVisitTab(int serviceType, @NonNull String domainId, @NonNull String uri);

    void reportVisitWelfareFromSection(int serviceType, @NonNull String domainId, @NonNull String appId,
        @NonNull String welfareType, @NonNull String uri);

    /**
     * Plain string values; the handler sends whatever tag it is given, unchanged, under the tag
     * key.
     */
    public interface AttentionTag {

        public static final String APPDETAIL = "APPDETAIL";
        public static final String APPRESERVE = "APPRESERVE";
        public static final String MESSAGE = "MESSAGE";
    }

    /**
     * Each *_TAG int differs from the others, running from 1 to 5, so they can be told apart by
     * number alone.
     */
    public interface Follow {

        public static final String HISFANS = "HISFANS";
        public static final int HISFANS_TAG = 2;
        public static final String HISFOLLOW = "HISFOLLOW";
        public static final int HISFOLLOW_TAG = 1;
        public static final String HISPAGE = "HISPAGE";
        /**
         * This is not a tag. It is the event id that AnalyticHandler.reportClickTabComment sends
         * through AnalyticsUtils.
         */
        public static final String KEY_COMMENT_TAB = "103001";
        public static final String MESSAGE = "MESSAGE";
        public static final String MYFANS = "MYFANS";
        public static final int MYFANS_TAG = 4;
        public static final String MYFOLLOW = "MYFOLLOW";
        public static final int MYFOLLOW_TAG = 3;
        public static final String POST = "POST";
        public static final String RECOMMEND = "RECOMMEND";
        public static final String RECOMMENDLIST = "RECOMMENDLIST";
        public static final int RECOMMEND_TAG = 5;
        public static final String REPLY = "REPLY";
    }
}
