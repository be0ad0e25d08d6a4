/*
 * The string group holds R.plurals ids, so callers have to resolve them as quantity strings
 * (getQuantityString) and not with getString.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class R2 {

    public static final class drawable {
        public static final int ardenginecore_stat_notify_bound_app_normal = R.drawable.ardenginecore_stat_notify_bound_app_normal;
        public static final int ic_account_invitation_green = R.drawable.ic_account_invitation_green;
        public static final int ic_account_invitation_red = R.drawable.ic_account_invitation_red;

        /**
         * The private constructors keep these id holders from being created.
         */
        private drawable() {
        }
    }

    public static final class string {
        public static final int store_application_download = R.plurals.store_application_download;
        public static final int store_op_mission_copy_desc = R.plurals.store_op_mission_copy_desc;
        public static final int store_op_mission_tap_desc = R.plurals.store_op_mission_tap_desc;
        public static final int store_taskcenter_personal_get = R.plurals.store_taskcenter_personal_get;

        private string() {
        }
    }
}
