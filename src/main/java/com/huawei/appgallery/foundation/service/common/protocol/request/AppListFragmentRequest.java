/*
 * Extends the base list-fragment request with four more values: an isSingleFragment flag, aId,
 * jumpFrom and noDataText. Each is stored and returned unchanged.
 */
package com.huawei.appgallery.foundation.service.common.protocol.request;

import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentRequest;

public class AppListFragmentRequest extends BaseListFragmentRequest
{
    /**
     * Defaults to false until setSingleFragment is called.
     */
    private boolean isSingleFragment;

    private String aId;

    private String jumpFrom;

    private String noDataText;

    public String getAId()
    {
        return aId;
    }

    public String getJumpFrom()
    {
        return jumpFrom;
    }

    public String getNoDataText()
    {
        return noDataText;
    }

    public boolean isSingleFragment()
    {
        return isSingleFragment;
    }

    public void setJumpFrom(String jumpFrom)
    {
        this.jumpFrom = jumpFrom;
    }

    public void setNoDataText(String noDataText)
    {
        this.noDataText = noDataText;
    }

    /**
     * The setter drops the is prefix that the getter isSingleFragment keeps.
     */
    public void setSingleFragment(boolean isSingleFragment)
    {
        this.isSingleFragment = isSingleFragment;
    }
}
