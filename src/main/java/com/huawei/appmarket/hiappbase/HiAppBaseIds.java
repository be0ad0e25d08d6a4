package com.huawei.appmarket.hiappbase;

import com.tortetia.litegames.R;

/**
 * View and tag ids of the base module.
 */
public final class HiAppBaseIds {
    /**
     * Tag under which image loading keeps its request on a view.
     */
    public static final int tagId = R.id.tag_id;

    public static final int header_loading_view = R.id.header_loading_view;

    public static final int header_loading_text = R.id.header_loading_text;

    public static final int hiappbase_content_layout = R.id.hiappbase_content_layout;

    private HiAppBaseIds() {
    }
}
