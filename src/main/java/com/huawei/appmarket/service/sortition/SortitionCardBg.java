/*
 * Picks a card background drawable by cycling through six resources by position, from a main set
 * and an alternate set. Both methods return null when the context is null. Otherwise they load the
 * drawable from the context on each call.
 */
package com.huawei.appmarket.service.sortition;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.huawei.appmarket.wisedist.WiseDistDrawables;
import com.tortetia.litegames.AppLogger2;

/**
 * 抽签卡片背景
 */
public class SortitionCardBg {

    /**
     * Returns null rather than throwing when context is null, so callers must handle a missing
     * background.
     */
    public static Drawable getSortitionCardBg(Context context, int position) {
        if (context == null) {
            AppLogger2.logInfo("SortitionCardBg", "mContext is null!");
            return null;
        }
        Drawable sortitionCardBackground = context.getDrawable(WiseDistDrawables.sortitionCardBg0);
        // position % 6 cycles through the six backgrounds: position 7 gives 1 and Bg1, and
        // position 12 gives 0 and Bg0. A negative position yields a negative remainder, e.g. -1 %
        // 6 = -1, which falls to default and gets Bg0.
        switch (position % 6) {
            case 0:
                return context.getDrawable(WiseDistDrawables.sortitionCardBg0);
            case 1:
                sortitionCardBackground = context.getDrawable(WiseDistDrawables.sortitionCardBg1);
                break;
            case 2:
                sortitionCardBackground = context.getDrawable(WiseDistDrawables.sortitionCardBg2);
                break;
            case 3:
                sortitionCardBackground = context.getDrawable(WiseDistDrawables.sortitionCardBg3);
                break;
            case 4:
                sortitionCardBackground = context.getDrawable(WiseDistDrawables.sortitionCardBg4);
                break;
            case 5:
                sortitionCardBackground = context.getDrawable(WiseDistDrawables.sortitionCardBg5);
                break;
            default:
                return context.getDrawable(WiseDistDrawables.sortitionCardBg0);
        }
        return sortitionCardBackground;
    }

    public static Drawable getSortitionCardBgAlt(Context context, int position) {
        if (context == null) {
            AppLogger2.logInfo("SortitionCardBg", "mContext is null!");
            return null;
        }
        Drawable sortitionCardBgAltBackground = context.getDrawable(WiseDistDrawables.sortitionCardBgAlt0);
        // Same mapping as the main set but with the Alt drawables. For example, position 9 gives 3
        // and BgAlt3, while negative positions end in default and BgAlt0.
        switch (position % 6) {
            case 0:
                return context.getDrawable(WiseDistDrawables.sortitionCardBgAlt0);
            case 1:
                sortitionCardBgAltBackground = context.getDrawable(WiseDistDrawables.sortitionCardBgAlt1);
                break;
            case 2:
                sortitionCardBgAltBackground = context.getDrawable(WiseDistDrawables.sortitionCardBgAlt2);
                break;
            case 3:
                sortitionCardBgAltBackground = context.getDrawable(WiseDistDrawables.sortitionCardBgAlt3);
                break;
            case 4:
                sortitionCardBgAltBackground = context.getDrawable(WiseDistDrawables.sortitionCardBgAlt4);
                break;
            case 5:
                sortitionCardBgAltBackground = context.getDrawable(WiseDistDrawables.sortitionCardBgAlt5);
                break;
            default:
                return context.getDrawable(WiseDistDrawables.sortitionCardBgAlt0);
        }
        return sortitionCardBgAltBackground;
    }
}
