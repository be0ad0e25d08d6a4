package com.tortetia.litegames;

/**
 * Account module's resource ids.
 */
public final class AccountResIds {

    /**
     * Hard-coded numeric id, not an R reference, so regenerated resources do not update it.
     */
    public static final int ACCOUNT_TITLE = 2131099826;
}
