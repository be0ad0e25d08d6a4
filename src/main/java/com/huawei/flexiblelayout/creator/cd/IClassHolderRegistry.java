/*
 * Callback that accepts CardClassHolder instances passed by ClassHolderRegister.register.
 */
package com.huawei.flexiblelayout.creator.cd;

import com.huawei.flexiblelayout.creator.CardClassHolder;

public interface IClassHolderRegistry {
    void register(CardClassHolder holder);
}
