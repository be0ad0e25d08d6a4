/*
 * Supplies the list of NodeParser objects; create returns a ParserListHolder, which provides them
 * through getParsers.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.NodeParser;
import com.tortetia.litegames.ParserListHolder;

import java.util.List;

public abstract class ParserProvider {
    /**
     * Each call returns a new ParserListHolder instance.
     */
    public static ParserProvider create() {
        return new ParserListHolder();
    }

    public abstract List<NodeParser> getParsers();
}
