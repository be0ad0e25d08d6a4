package com.tortetia.litegames;

/**
 * store op missions
 *
 */
public final class StringResIds3 {
    /**
     * copy string res id for store op mission
     */
    public static final int stringResIdFirst;
    /**
     * menu string res id for store op mission
     */
    public static final int stringResIdSecond;
    /**
     * obtain string res id for store op mission
     */
    public static final int stringResIdThird;
    /**
     * download string res id for store op mission.
     */
    public static final int stringResIdFourth;

    static {
        // Assigned once when the class is initialized. The fields are final, so these ids cannot
        // be reassigned afterwards.
        stringResIdFirst = R2.string.store_op_mission_copy_desc;
        stringResIdSecond = R2.string.store_op_mission_tap_desc;
        stringResIdThird = R2.string.store_taskcenter_personal_get;
        stringResIdFourth = R2.string.store_application_download;
    }

    public static final int scored_by_count = R.plurals.scored_by_count;
}
