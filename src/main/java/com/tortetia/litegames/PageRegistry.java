package com.tortetia.litegames;

import com.huawei.appgallery.share.items.ShareItem;

/**
 * The parameter type accepts only classes extending ShareItem.
 */
public interface PageRegistry {

    void register(Class<? extends ShareItem> page);
}
