/*
 * A single shared instance hands out integer ids 0, 1, 2 and so on, one per nextId call.
 */
package com.huawei.fastapp.api.module.messagechannel;

/**
 * the id generator
 */
public class IdGenerator {
    private int count = 0;
    private static IdGenerator INSTANCE = new IdGenerator();

    private IdGenerator() {
    }

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public int nextId() {
        return count++;
    }
}
