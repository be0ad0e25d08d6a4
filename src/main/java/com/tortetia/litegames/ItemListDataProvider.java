package com.tortetia.litegames;

import java.util.List;

/**
 * item list data provider
 */

public class ItemListDataProvider extends com.huawei.flexiblelayout.d {

    private List<com.huawei.flexiblelayout.parser.a_2> items;

    @Override
    public List<com.huawei.flexiblelayout.parser.a_2> a() {
        return items;
    }
}
