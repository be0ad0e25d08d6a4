/*
 * Supplies the list of node parsers; createDefault returns an ItemListDataProvider.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.NodeParser;
import com.tortetia.litegames.ItemListDataProvider;

import java.util.List;

/**
 * Factory of node parsers.
 */
public abstract class NodeParserFactory {
    public static NodeParserFactory createDefault() {
        return new ItemListDataProvider();
    }

    public abstract List<NodeParser> getParsers();
}
