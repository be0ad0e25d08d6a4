package com.huawei.fastapp.app.card;

/**
 * Constants shared by card code; FASTAPP_SERVICETYPE is the fixed service type 28.
 */
public interface CardConstants {
    /**
     * FASTAPP_SERVICETYPE
     */
    public static final int FASTAPP_SERVICETYPE = 28;
}
