/*
 * A single-method callback that receives a level and message text.
 */
package com.huawei.fastapp.commons.adapter;

/**
 * IDE Log
 */
@FunctionalInterface
public interface IIdeLogAdapter {
    void print(String level, String msgs);
}
