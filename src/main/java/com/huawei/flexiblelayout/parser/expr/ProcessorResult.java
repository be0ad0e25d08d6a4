package com.huawei.flexiblelayout.parser.expr;

/**
 * Receives what a processor worked out. It may be called zero or more times.
 */
public interface ProcessorResult {
    void processed(Object result);
}
