package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AgreementDimen {
    public static final int continue_button_columns = R.dimen.continue_button_columns;
}
