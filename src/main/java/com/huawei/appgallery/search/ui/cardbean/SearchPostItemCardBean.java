/*
 * Plain holder for one post's title and list of picture strings, set and read through paired
 * accessors with no checks.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

import java.util.List;

public class SearchPostItemCardBean extends BaseDistCardBean
{
    /**
     * The list reference is stored and returned as given, so later changes to that list by the
     * caller show through here.
     */
    private List<String> pics_;
    private String title_;

    public List<String> getPics_()
    {
        return pics_;
    }

    public String getTitle_()
    {
        return title_;
    }

    public void setPics_(List<String> pics_)
    {
        this.pics_ = pics_;
    }

    public void setTitle_(String title_)
    {
        this.title_ = title_;
    }
}
