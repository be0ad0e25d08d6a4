package com.tortetia.litegames;

/**
 * Callback contract that receives one arbitrary object to process.
 */
public interface ObjectProcessor {
    void process(Object obj);
}
