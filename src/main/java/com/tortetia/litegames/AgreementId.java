package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AgreementId {
    public static final int btn_continue = R.id.btn_continue;
}
