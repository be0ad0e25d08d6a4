/*
 * Each constant is a generated string resource id, an int fixed at build time rather than text.
 * Callers pass it to a Context or Resources string lookup to get the text for the current locale.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class BranchIdRes {
    /**
     * The three privacy branch ids differ by type; type 3 also has brand and package variants,
     * while the user protocol ids have no such variants.
     */
    public static final int PRIVACY_BRANCH_ID_TYPE_1 = R.string.privacy_branch_id_type_1;
    public static final int PRIVACY_BRANCH_ID_TYPE_2 = R.string.privacy_branch_id_type_2;
    public static final int PRIVACY_BRANCH_ID_TYPE_3 = R.string.privacy_branch_id_type_3;
    public static final int PRIVACY_BRANCH_ID_TYPE_3_BRAND = R.string.privacy_branch_id_type_3_brand;
    public static final int PRIVACY_BRANCH_ID_TYPE_3_PACKAGE = R.string.privacy_branch_id_type_3_package;
    public static final int USER_PROTOCOL_BRANCH_ID_TYPE_1 = R.string.user_protocol_branch_id_type_1;
    public static final int USER_PROTOCOL_BRANCH_ID_TYPE_2 = R.string.user_protocol_branch_id_type_2;
    public static final int USER_PROTOCOL_BRANCH_ID_TYPE_3 = R.string.user_protocol_branch_id_type_3;
    /**
     * There are separate cancel labels for the cn and global cases, and separate confirm and
     * cancel texts for the first and second steps.
     */
    public static final int cancelLabelCn = R.string.cancel_label_cn;
    public static final int cancelLabelGlobal = R.string.cancel_label_global;
    public static final int confirmLabel = R.string.confirm_label;
    public static final int continueText = R.string.continue_text;
    public static final int firstStepCancelText = R.string.first_step_cancel_text;
    public static final int firstStepConfirmText = R.string.first_step_confirm_text;
    public static final int fontFamilyName = R.string.font_family_name;
    public static final int secondStepCancelText = R.string.second_step_cancel_text;
    public static final int secondStepConfirmText = R.string.second_step_confirm_text;
}
