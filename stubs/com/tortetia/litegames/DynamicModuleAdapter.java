/*
 * Stand-in for the game engine module that is downloaded and loaded from its own dex at run time.
 * No such module is fetched here: the engine classes are linked into the app, so this module runs
 * them the way DexLibStubAdapter does.
 */
package com.tortetia.litegames;

import com.huawei.quickgame.dynmodule.DexLibStubAdapter;

/**
 * The module that DynModuleManager selects for the "dynamic" type.
 */
public class DynamicModuleAdapter extends DexLibStubAdapter {

    private static volatile DynamicModuleAdapter instance = null;

    public static DynamicModuleAdapter getInstance() {
        if (instance == null) {
            synchronized (DynamicModuleAdapter.class) {
                if (instance == null) {
                    instance = new DynamicModuleAdapter();
                }
            }
        }
        return instance;
    }
}
