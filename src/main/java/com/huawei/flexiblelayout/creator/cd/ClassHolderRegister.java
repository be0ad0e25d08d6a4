/*
 * Registers every built-in card class holder, here only the FLDivider holder, with the registry
 * passed in.
 */
package com.huawei.flexiblelayout.creator.cd;

import com.huawei.flexiblelayout.cd.cards.com_huawei_flexiblelayout_card_buildin_FLDivider_ClassHolder;

public final class ClassHolderRegister {

    public static void register(IClassHolderRegistry registry) {
        
        registry.register(new com_huawei_flexiblelayout_card_buildin_FLDivider_ClassHolder());

    }
}
