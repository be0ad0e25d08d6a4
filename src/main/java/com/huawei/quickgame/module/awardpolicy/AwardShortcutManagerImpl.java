/*
 * Answers whether a quick game has a home-screen shortcut by delegating to ShortcutCommonUtils
 * with the given context and package name.
 */
package com.huawei.quickgame.module.awardpolicy;

import android.content.Context;

import com.huawei.quickgame.module.shortcut.ShortcutCommonUtils;
import com.huawei.quickgame.quickmodule.api.module.awardpolicy.IAwardShortcutManager;

/**
 * 快游戏入桌状态的检查接口
 */
public class AwardShortcutManagerImpl implements IAwardShortcutManager {
    @Override
    public boolean isRPKShortcutExist(Context context, String pkgName) {
        return ShortcutCommonUtils.isRPKShortcutExist(context, pkgName);
    }
}
