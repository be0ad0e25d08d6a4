package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AccountRes {
    public static final int CLIENT_ID = R.string.client_id;
}
