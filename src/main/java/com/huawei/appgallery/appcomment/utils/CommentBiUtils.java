/*
 * Reports comment-related analytics events. Each public method fills a LinkedHashMap of string
 * parameters, which keeps insertion order, and passes it with an event id to
 * AnalyticsUtils.onEventWithMap. Three methods start from getBiValue, which adds the current user
 * id, the service type derived from the activity and the app id, then append their own keys.
 * labelCommentBiReport and thirdCommentBiReport read their event id from string resources, while
 * the others take it from the caller, for example a ClickEventId constant.
 */
package com.huawei.appgallery.appcomment.utils;

import android.app.Activity;

import com.huawei.appgallery.appcomment.R;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 评价bi上报工具类
 *
 */
public class CommentBiUtils {
    private static final String URI = "uri";
    private static final String USER_ID = "user_id";
    private static final String SERVICE_TYPE = "service_type";
    private static final String APP_ID = "app_id";
    private static final String ACTION = "action";
    private static final String HOTWORD = "hotword";
    private static final String DETAIL_ID = "detailId";

    /**
     * 评论bi上报，附带用户、渠道与应用信息
     */
    public static void commentBiReport(String eventId, Activity activity, String appId, String detailId) {
        LinkedHashMap<String,String> map = getBiValue(activity, appId);
        // The detail id is added after the base keys, so it comes last in the reported map.
        map.put(DETAIL_ID, detailId);
        AnalyticsUtils.onEventWithMap(eventId, map);
    }

    /**
     * 评论bi上报，仅附带评论id
     */
    public static void detailCommentBiReport(String eventId, String detailId) {
        // Skips getBiValue, so no user id, service type or app id is sent and no activity is
        // needed.
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put(DETAIL_ID, detailId);
        AnalyticsUtils.onEventWithMap(eventId, map);
    }

    @NotNull
    private static LinkedHashMap<String,String> getBiValue(Activity activity, String appId) {
        LinkedHashMap<String,String> map = new LinkedHashMap<>();

        // Read from the UserSession singleton on each call rather than cached, so every report
        // reflects the session at that moment.
        map.put(USER_ID, UserSession.getInstance().getUserId());
        map.put(SERVICE_TYPE, String.valueOf(AppFrameworkUtils.getServiceType(activity)));
        map.put(APP_ID, appId);
        return map;
    }

    /**
     * 评论标签点击bi上报
     *
     * @param activity activity，用于获取当前渠道
     * @param appId App ID
     * @param hotWord 热词
     */
    public static void labelCommentBiReport(Activity activity, String appId, String hotWord, String uri) {
        LinkedHashMap<String,String> map = getBiValue(activity, appId);
        map.put(HOTWORD, hotWord);
        map.put(URI, uri);
        // activity must be non-null here, since it supplies both the service type and the event id
        // string.
        String eventId = activity.getString(R.string.bikey_label_comment);
        AnalyticsUtils.onEventWithMap(eventId, map);
    }

    /**
     * 第三方评论动作bi上报
     *
     * @param activity activity,用于获取当前渠道以及渠道区别的bikey
     * @param appId App ID
     * @param action 评论动作{@link ThirdCommentAction}
     */
    public static void thirdCommentBiReport(Activity activity, String appId, String action) {
        LinkedHashMap<String,String> map = getBiValue(activity, appId);
        map.put(ACTION, action);
        String eventId = activity.getString(R.string.bikey_third_comment);
        AnalyticsUtils.onEventWithMap(eventId, map);
    }

    public interface ClickEventId {
        // 详情页更多评论
        String GAME_DETAIL_COMMENT_MORE_CLICK = "1230600101";
        // 用户评论内容
        String GAME_DETAIL_COMMENT_CONTENT_CLICK = "1230600102";
        // 用户评论回复
        String GAME_DETAIL_COMMENT_REPLY_CLICK = "1230600103";
        // 用户评论点赞数
        String GAME_DETAIL_COMMENT_LIKE_COUNT_CLICK = "1230600104";
        // 用户评论评论数
        String GAME_DETAIL_COMMENT_COMMENT_CLICK = "1230600105";
        // 底部查看更多入口
        String GAME_DETAIL_BOTTOM_MORE_CLICK = "1230600106";
        // 折叠评论标签点击
        String GAME_DETAIL_FOLD_COMMENT = "1230600107";
    }

    /**
     * Values passed as the action parameter of thirdCommentBiReport.
     */
    public interface ThirdCommentAction {
        // 取消评论bi动作
        String CANCEL = "score/1";
        // 评分后点击提交bi动作
        String SUBMIT = "score/2";
        // 完成评论bi动作
        String DONE = "score/3";

        // 编辑评论
        String EDIT_COMMENT = "score/4";
        //发表评论
        String PUBLISH_COMMENT = "score/4/1";
    }
}
