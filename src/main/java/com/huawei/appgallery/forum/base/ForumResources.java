/*
 * Re-exports string and text ids of the app's generated R class for forum error texts, login and
 * nickname prompts, status messages and relative times; every field is an int id, so a caller
 * still resolves the text through getString or a view.
 */
package com.huawei.appgallery.forum.base;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class ForumResources {
    /**
     * The 3004 strings come in four variants, commentError, editError, postError and replyError,
     * each with its own id.
     */
    public static final int commentError3004 = R.string.comment_error3004;
    public static final int defaultError = R.string.default_error;
    public static final int defaultWarnText = R.string.default_warn_text;
    public static final int editCountFormat = R.string.edit_count_format;
    public static final int editError3004 = R.string.edit_error3004;
    public static final int image_placeholder = R.string.image_placeholder;
    public static final int imageOnlyContent = R.string.image_only_content;
    /**
     * just_now and yesterday hold the same ids as the fields of the same names in ForumStrings.
     */
    public static final int just_now = R.string.just_now;
    /**
     * Upper-case fields come in groups of message, confirm and cancel, one group for the login
     * prompt and one for the nickname prompt.
     */
    public static final int LOGIN_PROMPT_CANCEL = R.string.login_prompt_cancel;
    public static final int LOGIN_PROMPT_CONFIRM = R.string.login_prompt_confirm;
    public static final int LOGIN_PROMPT_MESSAGE = R.string.login_prompt_message;
    public static final int messageForStatus1 = R.string.message_for_status1;
    public static final int messageForStatus2 = R.string.message_for_status2;
    public static final int messageForStatus3 = R.string.message_for_status3;
    public static final int NICKNAME_PROMPT_CANCEL = R.string.nickname_prompt_cancel;
    public static final int NICKNAME_PROMPT_CONFIRM = R.string.nickname_prompt_confirm;
    public static final int NICKNAME_PROMPT_MESSAGE = R.string.nickname_prompt_message;
    public static final int postError3004 = R.string.post_error3004;
    /**
     * Primary texts exist for thirteen codes; the secondary texts below cover only six of them
     * (400001, 400006, 400007, 400008, 400011 and 400012), so the other codes have no secondary
     * field.
     */
    public static final int primaryError400001 = R.string.primary_error400001;
    public static final int primaryError400006 = R.string.primary_error400006;
    public static final int primaryError400007 = R.string.primary_error400007;
    public static final int primaryError400008 = R.string.primary_error400008;
    public static final int primaryError400009 = R.string.primary_error400009;
    public static final int primaryError400010 = R.string.primary_error400010;
    public static final int primaryError400011 = R.string.primary_error400011;
    public static final int primaryError400012 = R.string.primary_error400012;
    public static final int primaryError400013 = R.string.primary_error400013;
    public static final int primaryError400014 = R.string.primary_error400014;
    public static final int primaryError400015 = R.string.primary_error400015;
    public static final int primaryError400021 = R.string.primary_error400021;
    public static final int primaryError400022 = R.string.primary_error400022;
    public static final int replyError3004 = R.string.reply_error3004;
    public static final int secondaryError400001 = R.string.secondary_error400001;
    public static final int secondaryError400006 = R.string.secondary_error400006;
    public static final int secondaryError400007 = R.string.secondary_error400007;
    public static final int secondaryError400008 = R.string.secondary_error400008;
    public static final int secondaryError400011 = R.string.secondary_error400011;
    public static final int secondaryError400012 = R.string.secondary_error400012;
    /**
     * SILENCE_TOAST_MESSAGE is upper-case like the prompt groups but stands alone, with no confirm
     * or cancel text.
     */
    public static final int SILENCE_TOAST_MESSAGE = R.string.silence_toast_message;
    public static final int yesterday = R.string.yesterday;
}
