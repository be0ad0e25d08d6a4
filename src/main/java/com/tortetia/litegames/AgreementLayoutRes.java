package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AgreementLayoutRes {
    public static final int permissionItem = R.layout.permission_item;
    public static final int protocolItem = R.layout.protocol_item;
}
