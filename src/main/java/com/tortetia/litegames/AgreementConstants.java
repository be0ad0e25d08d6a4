/*
 * Holds string constants for the agreement module: a module name and, in a nested class, the
 * activity names used for its web view, upgrade, signing and sign-info screens.
 */
package com.tortetia.litegames;

public final class AgreementConstants {

    public static final String AGREEMENT = "Agreement";

    /**
     * Activity names of the agreement module.
     */
    public static final class ActivityNames {

        public static final String WEB_VIEW_ACTIVITY = "AgreementWebViewActivity";

        public static final String UPGRADE_ACTIVITY = "AgreementUpgradeActivity";
        public static final String SIGN_ACTIVITY = "AgreementSignActivity";
        public static final String SIGN_INFO_ACTIVITY = "AgreementSignInfoActivity";
    }

}
