/*
 * Supplies the flexible layout framework with its node parsers; getParsers returns the held items
 * list as it is.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.NodeParserFactory;
import com.huawei.flexiblelayout.parser.NodeParser;

import java.util.List;

/**
 * item list data provider
 */

public class ItemListDataProvider extends NodeParserFactory {

    private List<NodeParser> items;

    @Override
    public List<NodeParser> getParsers() {
        return items;
    }
}
