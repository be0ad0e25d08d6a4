/*
 * Exposes a layout-expression function, registered under the alias showStackCard, that returns
 * true only when the link type is 3.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.expr.invoker.MethodDefine;

public class StackCardFunctions {

    @MethodDefine(alias = "showStackCard")
    public boolean isStackCard() {
        int type = LiteGameHelper.getService().getLinkType();
        AppLogger2.logInfo("CustomFunctions", "stack card, type: " + type);
        return type == 3;
    }
}
