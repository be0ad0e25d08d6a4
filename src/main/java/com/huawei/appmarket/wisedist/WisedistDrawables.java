/*
 * Copies six toolbar icon drawable ids from com.tortetia.litegames.R; the class name differs from
 * WiseDistDrawables only in letter case, and these ids are separate from that class's icon ids.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class WisedistDrawables {
    public static final int ic_toolbar_delete = R.drawable.ic_toolbar_delete;
    public static final int ic_toolbar_empty = R.drawable.ic_toolbar_empty;
    public static final int ic_toolbar_install = R.drawable.ic_toolbar_install;
    public static final int ic_toolbar_refresh = R.drawable.ic_toolbar_refresh;
    public static final int ic_toolbar_select_all = R.drawable.ic_toolbar_select_all;
    public static final int ic_toolbar_unselect_all = R.drawable.ic_toolbar_unselect_all;
}
