/*
 * Copies six animation resource ids; R here resolves to com.huawei.fastapp.R, the class of this
 * package, because the file imports no other R.
 */
package com.huawei.fastapp;

/**
 * Resource ids under the names that their callers use.
 */
public final class AnimIds {
    public static final int ad_pop_enter = R.anim.ad_pop_enter;
    public static final int ad_pop_exit = R.anim.ad_pop_exit;
    public static final int finish_enter = R.anim.finish_enter;
    public static final int finish_exit = R.anim.finish_exit;
    public static final int finish_launch_enter = R.anim.finish_launch_enter;
    public static final int share_dialog_exit = R.anim.share_dialog_exit;
}
