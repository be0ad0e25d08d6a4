package com.huawei.appgallery.common.media.bean;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;

/**
 * One chosen medium in the selector, browser and player pages, kept in a map by media id. The
 * index is the 1-based order in which it was chosen; infos sort by it, so results keep that
 * order.
 */
public class SelectedMediaInfo implements Comparable<SelectedMediaInfo> {

    /**
     * 1-based selection order; when an earlier choice is dropped, the later ones move up by one.
     */
    public int index;

    public OriginalMediaBean originalMediaBean;

    /**
     * "image" or "video".
     */
    public String mediaType;

    @Override
    public int compareTo(SelectedMediaInfo other) {
        return Integer.compare(index, other.index);
    }
}
