package com.huawei.flexiblelayout.parser;

import androidx.annotation.NonNull;

/**
 * A parser of node types that are no registered card or node, such as loaded card layouts. The
 * data parser keeps the items of the types it names instead of dropping them.
 */
public interface NodeParser {
    /**
     * The node types this parser takes.
     */
    @NonNull
    String[] getSupportedTypes();
}
