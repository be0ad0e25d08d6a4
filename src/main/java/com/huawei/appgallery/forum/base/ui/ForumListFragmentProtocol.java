/*
 * Adds nothing to BaseListFragmentProtocol except a type parameter restricted to
 * ForumFragmentRequest subtypes.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentProtocol;

public class ForumListFragmentProtocol<T extends ForumFragmentRequest> extends BaseListFragmentProtocol {
}
