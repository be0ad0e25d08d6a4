/*
 * Single-method contract whose register call may throw a WXException.
 */
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXException;

public interface IApiRegistryAdapter {
    void register() throws WXException;
}
