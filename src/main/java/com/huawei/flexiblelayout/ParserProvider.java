package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.Parser;
import com.tortetia.litegames.DefaultParserProvider;

import java.util.List;

public abstract class ParserProvider {
    /**
     * Each call returns a new DefaultParserProvider instance.
     */
    public static ParserProvider create() {
        return new DefaultParserProvider();
    }

    public abstract List<Parser> getParsers();
}
