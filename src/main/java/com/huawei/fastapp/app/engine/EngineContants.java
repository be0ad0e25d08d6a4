/*
 * Suffix appended to the host package name to form the permission used for sending and receiving
 * the engine broadcasts.
 */
package com.huawei.fastapp.app.engine;

public class EngineContants {
    public static final String COMMON_REC_BROADCAST_SUFFIX = ".permissions.COMMON_REC_BROADCAST";
}
