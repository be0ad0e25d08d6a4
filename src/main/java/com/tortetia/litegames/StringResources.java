/*
 * Gathers int constants under readable names in one final class. Two get literal values in a
 * static initializer; every other field copies an id from the R.string class of this package,
 * which is used without an import.
 */
package com.tortetia.litegames;

public final class StringResources {

    /**
     * A static final field with no initializer must be assigned exactly once in a static block, as
     * done below; this and the next field take literal values, not ids from R.
     */
    public static final int primaryStringRes;

    public static final int secondaryStringRes;

    static {
        primaryStringRes = 2131951901;
        secondaryStringRes = 2131951902;
    }

    /**
     * Each field from here mirrors one R.string entry, with both camel and snake case names; the
     * values come from the build, so renaming or removing a string resource breaks compilation
     * here.
     */
    public static final int allowStringId = R.string.allow_string_id;
    public static final int approveError400006 = R.string.approve_error400006;
    public static final int approveError400007 = R.string.approve_error400007;
    public static final int approveError400008 = R.string.approve_error400008;
    public static final int approveError400011 = R.string.approve_error400011;
    public static final int approveError400027 = R.string.approve_error400027;
    public static final int approveError400028 = R.string.approve_error400028;
    public static final int approveFailed = R.string.approve_failed;
    public static final int cameraId = R.string.camera_id;
    public static final int cancelCollectFailed = R.string.cancel_collect_failed;
    public static final int cancelCollectSucceeded = R.string.cancel_collect_succeeded;
    public static final int check_failed_toast = R.string.check_failed_toast;
    public static final int collectError400004 = R.string.collect_error400004;
    public static final int collectFailed = R.string.collect_failed;
    public static final int collectRequestFailed = R.string.collect_request_failed;
    public static final int collectSucceeded = R.string.collect_succeeded;
    public static final int commentError400029 = R.string.comment_error400029;
    public static final int commentError400030 = R.string.comment_error400030;
    public static final int contentId = R.string.content_id;
    public static final int customAllowId = R.string.custom_allow_id;
    public static final int customForbidId = R.string.custom_forbid_id;
    public static final int forbidStringId = R.string.forbid_string_id;
    public static final int just_now = R.string.just_now;
    public static final int noNetworkMessage = R.string.no_network_message;
    public static final int onlyThisTimeId = R.string.only_this_time_id;
    public static final int telephoneId = R.string.telephone_id;
    public static final int writeStorageId = R.string.write_storage_id;
    public static final int yesterday = R.string.yesterday;
}
