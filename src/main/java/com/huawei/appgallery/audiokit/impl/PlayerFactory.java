/*
 * Returns a new DefaultProviderFactory on each call, used by AudioPlayService to get its player.
 */
package com.huawei.appgallery.audiokit.impl;

import com.tortetia.litegames.BaseProvider;
import com.tortetia.litegames.DefaultProviderFactory;

public class PlayerFactory {
    public static BaseProvider create(){
        return new DefaultProviderFactory();
    }
}
