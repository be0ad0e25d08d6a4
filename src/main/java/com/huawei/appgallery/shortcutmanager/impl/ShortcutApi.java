/*
 * Exposes CallbackHolder as a module API through ApiDefine, backed by this empty implementation.
 */
package com.huawei.appgallery.shortcutmanager.impl;

import com.huawei.hmf.annotation.ApiDefine;
import com.tortetia.litegames.CallbackHolder;

@ApiDefine(uri = CallbackHolder.class)
public class ShortcutApi implements CallbackHolder {
}
