/*
 * Groups the comment feature's shared constants. Integer codes cover sort modes, star ratings,
 * comment status, reply order and card event types, and string constants name the broadcast
 * actions and the keys their values are stored under. Nested interfaces keep each group under its
 * own name. Every field is implicitly public, static and final, so each one is a compile-time
 * constant copied into the classes that read it, and changing a value means rebuilding those
 * classes too. No state is shared and no call order applies.
 */
package com.huawei.appgallery.appcomment.impl.bean;

public interface CommentConstants {

    /**
     * The four ordering codes run without a gap from 0 to 3, so a new mode needs a value not
     * already taken here.
     */
    int DEFAULT_COMMENT = 0;
    int HOT_COMMENT = 1;
    int SPLENDID_COMMENT = 2;
    int LATEST_COMMENT = 3;

    int COMMENT_CONTENT_MAX_LENGTH = 200;

    int MAX_COMMENT = 12;

    String MAX_ID_FIRST_PAGE = "";

    /**
     * FIRST_ITEM is a zero-based position while FIRST_PAGE starts at 1, so item positions and page
     * numbers use different bases.
     */
    int FIRST_ITEM = 0;
    int FIRST_PAGE = 1;
    /**
     * HAS_NEXT_PAGE and FIRST_PAGE share the value 1, so the two can only be told apart by the
     * context they are compared in.
     */
    int HAS_NEXT_PAGE = 1;

    String COMMENTID = "commentID";
    /**
     * POSITION has the same text as ReplyKey.POSITION, so both constants address the same key when
     * used on the same data.
     */
    String POSITION = "position";

    String VERSION = "version";
    String TIMESTAMP = "timestamp";
    String USERNAME = "userName";

    String APPROVED = "approved";

    /**
     * Unlike the camel-case keys above, this key's text is upper case, and string keys must match
     * exactly, case included.
     */
    String COMMENT_COUNT = "COMMENT_COUNT";
    /**
     * The two access modes are 0 for user and 1 for system, so a plain int comparison picks
     * between them.
     */
    int ACCESS_MODE_USER = 0;
    int ACCESS_MODE_SYSTEM = 1;
    // 不展示内容字段
    int DONOT_SHOW_BODY = 0;
    // 展示内容字段
    int SHOW_BODY = 1;

    int AUDIT_REPORT_SHIELD = 7;

    // 点赞点击间隔
    int VOTE_CLICK_INTERVAL = 100;

    /**
     * Star constants cover each whole count from 0 through 5, making RATING_BAR_FIVE the top of
     * the range and RATING_BAR_ZERO the bottom.
     */
    int RATING_BAR_FIVE = 5;
    int RATING_BAR_FOUR = 4;
    int RATING_BAR_THREE = 3;
    int RATING_BAR_TWO = 2;
    int RATING_BAR_ONE = 1;
    int RATING_BAR_ZERO = 0;

    // 小游戏评论的常量定义
    interface LiteGameComment {
        // 响应的返回错误码
        int CODE_RESPONSE_ERROR = -1;
        // 用户星级
        String USER_STAR = "userStar";
        // 评论ID
        String COMMENT_ID = "commentId";
        // 是否需要评论内容审查
        String IS_COMMENT_CHECK = "isCommentCheck";
        // 点赞or取消点赞
        String APPROVE_OPERATION = "operation";
        // 评论内容
        String COMMENT_CONTENT = "commentContent";
        //应用包名
        String APP_ID = "appId";
        //应用版本名称
        String VERSION_NAME = "versionName";
        //BI上报键
        String BI_REPORT_KEY = "bireportkey";
        //BI上报值
        String BI_REPORT_VALUE = "bireportvalue";
    }

    interface BroadcastConstants {
        String ACTION_COMMENT_ADDED = "com.huawei.appmarket.service.broadcast.CommentAdded";
        String ACTION_COMMENT_DELETED = "com.huawei.appmarket.service.broadcast.CommentDeleted";
        String ACTION_COMMENT_APPROVED = "com.huawei.appmarket.service.broadcast.Approved";
        String ACTION_COMMENT_DISSED = "com.huawei.appmarket.service.broadcast.Dissed";
        String ACTION_COMMENT_REPLY_ADDED
            = "com.huawei.appmarket.service.broadcast.CommentReplyAdded";
        /**
         * This action extends the approved action's text with ".reply", so the two are separate
         * actions even though one string starts with the other.
         */
        String ACTION_COMMENT_APPROVED_REPLY
            = "com.huawei.appmarket.service.broadcast.Approved.reply";

        String ACTION_REPLY_DELETED = "com.huawei.appmarket.service.broadcast.ReplyDeleted";
        String ACTION_REPLY_FILTER = "com.huawei.appmarket.service.broadcast.ReplyFilter";
        String ACTION_COMMENT_ORDER_FILTER
            = "com.huawei.appmarket.service.broadcast.CommentOrderFilter";

        String ACTION_COMMENT_COLLECT = "com.huawei.appmarket.service.broadcast.CommentCollect";

        String ACTION_PARAM_COMMENT_ADDED_TYPE_RATING = "ACTION_PARAM_COMMENT_ADDED_TYPE_RATING";
        String ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT = "ACTION_PARAM_COMMENT_ADDED_TYPE_CONTENT";
        String ACTION_PARAM_COMMENT_ADDED_TYPE_APPID = "ACTION_PARAM_COMMENT_ADDED_TYPE_APPID";
        String ACTION_PARAM_COMMENT_ADDED_TYPE_STAGENAME
            = "ACTION_PARAM_COMMENT_ADDED_TYPE_STAGENAME";

        String ACTION_PARAM_COMMENT_DEL_TYPE_COMMENTID
            = "ACTION_PARAM_COMMENT_DEL_TYPE_COMMENTID";
        String ACTION_PARAM_REPLY_DEL_TYPE_REPLYID = "ACTION_PARAM_REPLY_DEL_TYPE_REPLYID";

        String ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID
            = "ACTION_PARAM_COMMENT_REPLY_ADDED_TYPE_COMMENTID";

        String ACTION_UPDATE_COMMENT_LIST = "com.huawei.appmarket.service.broadcast.UpdateCommentList";

        /**
         * This key is the only lower-case parameter key in this group, while the others repeat
         * their own constant names as text.
         */
        String ACTION_PARAM_COMMENT_COLLECT_TYPE = "action_param_comment_collect_type";
        String ACTION_PARAM_COMMENT_CANCEL_COLLECT_TYPE_COMMENTID
            = "ACTION_PARAM_COMMENT_CANCEL_COLLECT_TYPE_COMMENTID";

        String ACTION_PARAM_COMMENT_APPROVED = "ACTION_PARAM_COMMENT_APPROVED";
        String ACTION_PARAM_COMMENT_DISSED = "ACTION_PARAM_COMMENT_DISSED";

        String ACTION_PARAM_COMMENT_APPROVED_REPLY = "ACTION_PARAM_COMMENT_APPROVED_REPLY";

        String ACTION_PARAM_COMMENT_ORDER_FILTER = "ACTION_PARAM_COMMENT_ORDER_FILTER";

        String ACTION_PARAM_UPDATE_COMMENT_TAG = "ACTION_PARAM_UPDATE_COMMENT_TAG";
        String ACTION_PARAM_UPDATE_COMMENT_TAG_NAME = "ACTION_PARAM_UPDATE_COMMENT_TAG_NAME";


        String KEY_ACTION_DELETE_MY_COMMENT_CARD = "KEY_ACTION_DELETE_MY_COMMENT_CARD";
        String KEY_ACTION_FINISH_PERMISSION_CHECK = "KEY_ACTION_FINISH_PERMISSION_CHECK";
    }

    // 报错码
    interface CommentRtnCode {
        int COMMENT_UNDER_REVIEW = 400006;
        int COMMENT_REVIEW_NOT_PASS = 400007;
        int COMMENT_BANNED = 400008;
        int COMMENT_DELETED = 400011;
    }

    interface ReplyKey {
        String APP_ID = "appid";
        String COMMENT_ID = "commentid";
        String REPLY_ID = "replyid";
        String USER_NAME = "user_name";
        // 点击位置
        String POSITION = "position";
        String SHOWALLCOMMENT = "show_all_comment";
        // 是不是从评论卡片跳过来
        String IS_FROM_COMMENT = "is_from_comment";
    }

    interface ReplyFilter {
        int POSTITIVE_SEQUENCE = 0;
        int REVERSE_ORDER = 1;
    }

    /**
     * 评论卡片事件处理
     */
    interface CommentCardEventType {

        /**
         * 我要评论
         */
        int APPZONE_COMMENT_APP = 1001;

        /**
         * 赞
         */
        int APPZONE_APPROVE_APP = 1002;

        /**
         * 踩
         */
        int APPZONE_DISS_COMMENT = 1008;

        /**
         * 回复
         */
        int APPZONE_REPLY_APP = 1003;

        /**
         * 取消收藏
         */
        int APPZONE_CANCEL_COLLECTION = 1005;

        /**
         * 删除
         */
        int APPZONE_DEL_COMMENT = 1004;

        /**
         * 裁剪用户头像
         */
        int APPZONE_USER_HEAD_SHOT = 1009;
    }

    /**
     * Reply card codes 1006 and 1007 fill the gap left between the comment card codes 1001 to 1005
     * and 1008 to 1009.
     */
    interface ReplyCardEventType {

        /**
         * 回复按钮按钮
         */
        int APPZONE_REPLY_REPLY_APP = 1006;

        /**
         * 赞
         */
        int APPZONE_REPLY_APPROVE_APP = 1007;
        /**
         * 删除
         */
        int APPZONE_REPLY_DEL_REPLY = 1008;
    }

    /**
     * 评论item 类型
     */
    interface CommentItemType {
        // 点评列表item
        int TYPE_LIST_COMMENT = 0;
        // 添加我的评论item
        int TYPE_MY_COMMENT = 1;
    }

    /**
     * Status codes run from 0 to 4, with DELETED as the highest value.
     */
    interface CommentStatus {

        int NORMAL_PUBLISH = 0;
        int AUDIT_PROCESSING = 1;
        int AUDIT_FAILED = 2;
        int FORBIDDEN = 3;
        // 添加一个删除状态的标记
        int DELETED = 4;
    }

    /**
     * 发布评论的参数键
     */
    interface PublishComment {
        /**
         * These keys are upper-case copies of their own names, so they differ from LiteGameComment
         * keys such as "commentId" and "appId" even where the meaning overlaps, and a value stored
         * under one set of keys is not found under the other.
         */
        String CTYPE = "CTYPE";
        String ENTITY_TYPE = "ENTITY_TYPE";
        String COMMENT_ID = "COMMENT_ID"; // 评论ID
        String APP_ID = "APP_ID"; // 在应用/课程中ID为APP_ID
        String LIST_ID = "LIST_ID"; // 列表ID
        String PACKAGE_NAME = "PACKAGE_NAME"; // 应用包名
        String VERSION_CODE = "VERSION_CODE"; // 内部版本号
        String STAGE_ID = "STAGE_ID"; // 阶段ID(课程对应阶段)
        String STAGE_NAME = "STAGE_NAME"; // 阶段名称(课程对应阶段)
        String VERSION_NAME = "VERSION_NAME"; // 版本名称
        // 小游戏
        String APP_NAME = "APP_NAME";
        String DIALOG_NO = "DIALOG_NO";
        String COMMENT_CONTENT = "COMMENT_CONTENT";
        String COMMENT_RATING = "COMMENT_RATING";
        //应用图标
        String APP_ICON = "APP_ICON";
        //课程科目id
        String COURSE_ID = "COURSE_ID";
        //课程科目名称
        String COURSE_NAME = "COURSE_NAME";
        // 跳转评论是否来自应用氪版
        String IS_APPZONE_COMMENT = "IS_APPZONE_COMMENT";
    }
}
