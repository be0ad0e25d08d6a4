/*
 * Supplies the flexible-layout framework with node parsers by returning the list held in its field
 * from getParsers.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.ParserProvider;
import com.huawei.flexiblelayout.parser.NodeParser;

import java.util.List;

/**
 * Parser列表持有
 */
public class ParserListHolder extends ParserProvider {
    private List<NodeParser> parsers;

    @Override
    public List<NodeParser> getParsers() {
        return parsers;
    }
}
