/*
 * Republishes seven view ids from R.id under the same names, six of them sharing the fastapp_
 * prefix, so callers can reach them through this class.
 */
package com.huawei.appmarket.wisedist;

import com.tortetia.litegames.R;

/**
 * Resource ids under the names that their callers use.
 */
public final class IdResources {
    public static final int fastapp_icon = R.id.fastapp_icon;
    public static final int fastapp_memo = R.id.fastapp_memo;
    public static final int fastapp_memo_container = R.id.fastapp_memo_container;
    public static final int fastapp_name = R.id.fastapp_name;
    public static final int fastapp_tip = R.id.fastapp_tip;
    public static final int fastapp_url = R.id.fastapp_url;
    public static final int not_remind_checkbox = R.id.not_remind_checkbox;
}
