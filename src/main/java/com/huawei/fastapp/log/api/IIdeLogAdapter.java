package com.huawei.fastapp.log.api;

/**
 * ide log function adapter
 */
@FunctionalInterface
public interface IIdeLogAdapter {

    /**
     * print IDE log
     *
     * @param aTag log tag
     * @param aMessage message
     */
    void print(String aTag, String aMessage);
}
