/*
 * Maps numeric return codes, and typed control result codes, to Android resource ids for toasts,
 * page messages and icons, using static lookup tables. getErrorByRtnCode starts from generic
 * server-error defaults and overrides each field only when that field's table has the code, so a
 * code can get a specific toast but a generic message and icon. hasDefineErrInfo reports whether a
 * code has a dedicated message. The @ApiDefine annotation registers this class as the
 * implementation of IForumError.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.R;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误响应处理器
 *
 */
@ApiDefine(uri = IForumError.class)
public class ForumErrorHandler implements IForumError {
    /**
     * Toast text per code. 400016 reuses the 400012 text, and 400009, 400010, 400013 to 400015,
     * 400021 and 400022 have a toast but no message or icon entry.
     */
    private static final Map<Integer, Integer> TOAST_MSG_MAP = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = 3873165323195889917L;

        {
            put(400001, R.string.forum_base_error_400001_toast);
            put(400006, R.string.forum_base_error_400006_toast);
            put(400007, R.string.forum_base_error_400007_toast);
            put(400008, R.string.forum_base_error_400008_toast);
            put(400009, R.string.forum_base_error_400009_toast);
            put(400010, R.string.forum_base_error_400010_toast);
            put(400011, R.string.forum_base_error_400011_toast);
            put(400012, R.string.forum_base_error_400012_new_toast);
            put(400013, R.string.forum_base_error_400013_toast);
            put(400014, R.string.forum_base_error_400014_toast);
            put(400015, R.string.forum_base_error_400015_toast);
            put(400016, R.string.forum_base_error_400012_new_toast);
            put(400021, R.string.forum_base_error_400021_toast);
            put(400022, R.string.forum_base_error_400022_toast);
        }
    };

    /**
     * hasDefineErrInfo checks only this table. It has the same keys as ERROR_ICON_MAP, so a code
     * with a custom message also gets a custom icon.
     */
    private static final Map<Integer, Integer> ERROR_MSG_MAP = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = 7974839667301152020L;

        {
            put(400001, R.string.forum_base_error_400001_msg);
            put(400006, R.string.forum_base_error_400006_msg);
            put(400007, R.string.forum_base_error_400007_msg);
            put(400008, R.string.forum_base_error_400008_msg);
            put(400011, R.string.forum_base_error_400011_msg);
            put(400012, R.string.forum_base_error_400012_new_msg);
            put(400016, R.string.forum_base_error_400012_new_msg);
        }
    };

    private static final Map<Integer, Integer> ERROR_ICON_MAP = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = -7993349272922430335L;

        {
            put(400001, R.drawable.ic_empty_discuss);
            put(400006, R.drawable.ic_empty_post_nor);
            put(400007, R.drawable.ic_empty_post_nor);
            put(400008, R.drawable.ic_empty_post_nor);
            put(400011, R.drawable.ic_empty_post_nor);
            put(400012, R.drawable.ic_cancel_the_account);
            put(400016, R.drawable.ic_cancel_the_account);
        }
    };

    /**
     * Keys have the form type + "_" + result code. Only result code 3004 is mapped, for four
     * action types.
     */
    private static final Map<String, Integer> CONTROL_TOAST_MSG_MAP = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 8176928344100300776L;

        {
            put("post_3004", R.string.forum_base_error_controlled_post_toast);
            put("comment_3004", R.string.forum_base_error_controlled_comment_toast);
            put("reply_3004", R.string.forum_base_error_controlled_reply_toast);
            put("edit_3004", R.string.forum_base_error_controlled_edit_toast);
        }
    };

    @Override
    public boolean hasDefineErrInfo(int rtnCode) {
        return ERROR_MSG_MAP.containsKey(rtnCode);
    }

    @Override
    public ForumErrorInfo getErrorByRtnCode(int rtnCode) {
        // Example: 400009 gets its own toast but keeps the generic server-error message and the
        // no_search_result image.
        ForumErrorInfo errInfo = new ForumErrorInfo();
        errInfo.setImgId(R.drawable.no_search_result);
        errInfo.setMsgStrId(R.string.forum_base_server_error_toast);
        errInfo.setToastStrId(R.string.forum_base_server_error_toast);
        if (TOAST_MSG_MAP.containsKey(rtnCode)) {
            errInfo.setToastStrId(TOAST_MSG_MAP.get(rtnCode));
        }
        if (ERROR_MSG_MAP.containsKey(rtnCode)) {
            errInfo.setMsgStrId(ERROR_MSG_MAP.get(rtnCode));
        }
        if (ERROR_ICON_MAP.containsKey(rtnCode)) {
            errInfo.setImgId(ERROR_ICON_MAP.get(rtnCode));
        }
        return errInfo;
    }

    @Override
    public int getNoNetWorkStringId() {
        return R.string.forum_base_no_network_warning;
    }

    @Override
    public int getForumControlStringId(String type, int resCode) {
        int msgId = R.string.forum_base_server_error_toast;
        // Example: ("comment", 3004) builds "comment_3004". Any unmapped pair, including a null
        // type that builds "null_3004", falls back to the generic server-error toast.
        String infoId = type + "_" + resCode;
        if (CONTROL_TOAST_MSG_MAP.containsKey(infoId)) {
            msgId = CONTROL_TOAST_MSG_MAP.get(infoId);
        }
        return msgId;
    }
}
