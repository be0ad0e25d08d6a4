package com.huawei.flexiblelayout.parser.expr;

/**
 * Works something out from the root data and hands each result to the callback.
 */
public interface Processor {
    void process(Object rootVar, ProcessorResult result);
}
