package com.huawei.appgallery.forum.base.api;

import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;

/**
 * Common part of the forum (JGW) detail responses. The page name, the card layouts with their
 * data and the style sheet come from DetailResponse, so the forum list fragment handles these
 * responses like any other detail response; subclasses hold the paging flag and the tabs.
 */
public abstract class JGWDetailResponse<T> extends DetailResponse<T> {
    private static final long serialVersionUID = -1650262338373735045L;

    /**
     * 1 while more pages follow.
     */
    @Override
    public abstract int getHasNextPage_();
}
