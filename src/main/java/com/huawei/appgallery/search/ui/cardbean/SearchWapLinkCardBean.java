/*
 * Adds title, subtitle and content strings for a link card on top of the shared distribution card
 * fields, each kept and returned unchanged.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

public class SearchWapLinkCardBean extends BaseDistCardBean
{
    /**
     * These fields have package access, so other classes in this package can read or change them
     * without the accessors.
     */
    String content_;
    String subTitle_;
    String title_;

    public String getContent_()
    {
        return content_;
    }

    public String getSubTitle_()
    {
        return subTitle_;
    }

    public String getTitle_()
    {
        return title_;
    }

    public void setContent_(String content_)
    {
        this.content_ = content_;
    }

    public void setSubTitle_(String subTitle_)
    {
        this.subTitle_ = subTitle_;
    }

    public void setTitle_(String title_)
    {
        this.title_ = title_;
    }
}
