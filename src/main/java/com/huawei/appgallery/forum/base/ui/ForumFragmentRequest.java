/*
 * Adds nothing to BaseListFragmentRequest; it serves as the type bound of
 * ForumListFragmentProtocol.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentRequest;

public class ForumFragmentRequest extends BaseListFragmentRequest {
}
