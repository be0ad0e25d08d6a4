/*
 * Process-wide singleton that hands out client ids through post-increment: the first nextId call
 * returns 0, the next returns 1, and so on.
 */
package com.huawei.fastapp.api.module.messagechannel;

/**
 * generation of client id.
 *
 */
public class IdAtClientUtils {

    private static IdAtClientUtils INSTANCE = new IdAtClientUtils();
    private int counter;

    private IdAtClientUtils() {
        counter = 0;
    }

    public static IdAtClientUtils getInstance() {
        return INSTANCE;
    }

    public int nextId() {
        return counter++;
    }
}
