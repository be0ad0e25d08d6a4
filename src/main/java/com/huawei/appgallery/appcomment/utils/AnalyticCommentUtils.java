package com.huawei.appgallery.appcomment.utils;

import com.tortetia.litegames.AnalyticsUtils;

import java.util.LinkedHashMap;

/**
 * BI上报工具类
 *
 */
public class AnalyticCommentUtils {
    public static final String EDU_PACKAGE_NAME = "com.huawei.educenter";

    /**
     * Event ids passed to AnalyticsUtils.onEventWithMap. Each public method below reports exactly one of
     * them.
     */
    private static final String LIKES_COMMENTS = "11110102";//点赞评论按钮点击次数
    private static final String POST_COMMENTS = "11110101";//用户评论信息
    private static final String REPLY_COMMENTS = "11110104";//回复评论按钮点击次数
    private static final String STOMPED_COMMENTS = "11110103";//踩评论按钮点击次数
    private static final String REPORT = "11110105";//举报按钮点击次数

    private static final String KEY_COURSEID = "courseId";// 课程id
    private static final String KEY_DETAILID = "detailId";// 评论id
    private static final String KEY_SCORE = "score";// 评分
    private static final String KEY_ACTION = "action";// 操作

    /**
     * 点赞评论按钮点击次数
     *
     * @param courseId 课程id
     * @param detailId 评论id
     */
    public static void likesComments(String courseId, String detailId) {
        // LinkedHashMap keeps keys in insertion order, so the reported fields always appear as
        // courseId, then detailId.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(KEY_COURSEID, courseId);
        map.put(KEY_DETAILID, detailId);
        AnalyticsUtils.onEventWithMap(LIKES_COMMENTS, map);
    }

    /**
     * 举报按钮点击次数
     */
    public static void onReport() {
        // Report clicks carry no fields. An empty map is passed rather than null.
        AnalyticsUtils.onEventWithMap(REPORT, new LinkedHashMap<>());
    }

    /**
     * 用户评论信息
     *
     * @param courseId 课程id
     * @param action 操作
     * @param score 评分
     * @param detailId 评论id
     */
    public static void postComments(String courseId, String action, String score, String detailId) {
        // Fields are reported in the order courseId, action, score, detailId. None of them is
        // checked for null here.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(KEY_COURSEID, courseId);
        map.put(KEY_ACTION, action);
        map.put(KEY_SCORE, score);
        map.put(KEY_DETAILID, detailId);
        AnalyticsUtils.onEventWithMap(POST_COMMENTS, map);
    }

    /**
     * 回复评论按钮点击次数
     *
     * @param courseId 课程id
     * @param detailId 评论id
     */
    public static void replyComments(String courseId, String detailId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(KEY_COURSEID, courseId);
        map.put(KEY_DETAILID, detailId);
        AnalyticsUtils.onEventWithMap(REPLY_COMMENTS, map);
    }

    /**
     * 踩评论按钮点击次数
     *
     * @param courseId 课程id
     * @param detailId 评论id
     */
    public static void stompedComments(String courseId, String detailId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put(KEY_COURSEID, courseId);
        map.put(KEY_DETAILID, detailId);
        AnalyticsUtils.onEventWithMap(STOMPED_COMMENTS, map);
    }
}
