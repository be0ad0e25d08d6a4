package com.tortetia.litegames;

import java.util.List;

/**
 * Parser列表持有
 */
public class ParserListHolder extends com.huawei.flexiblelayout.b {
    private List<com.huawei.flexiblelayout.parser.a_2> parsers;

    @Override
    public List<com.huawei.flexiblelayout.parser.a_2> a() {
        return parsers;
    }
}
