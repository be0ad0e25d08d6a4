/*
 * Response bean for the interactive recommendation call that carries a fragment URI, a layout id,
 * a list of item card beans and a return description. Only the list and the layout id decide
 * equality.
 */
package com.huawei.appmarket.service.interactive.bean;

import android.text.TextUtils;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.tortetia.litegames.ListUtils;

import java.util.List;

public class InteractiveRecommResponse extends BaseResponseBean {

    private String fragmentUri;

    private String layoutId;

    private List<InteractiveRecommItemCardBean> list_;

    private String rtnDesc_;

    /**
     * Overrides the base getter so the value comes from this class's own rtnDesc_ field, which
     * setRtnDesc writes.
     */
    @Override
    public String getRtnDesc() {
        return rtnDesc_;
    }

    public String getFragmentUri() {
        return fragmentUri;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public List<InteractiveRecommItemCardBean> getList() {
        return list_;
    }

    public void setList(List<InteractiveRecommItemCardBean> list) {
        list_ = list;
    }

    @Override
    public void setRtnDesc(String rtnDesc) {
        rtnDesc_ = rtnDesc;
    }

    public void setFragmentUri(String fragmentUri) {
        this.fragmentUri = fragmentUri;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Responses are equal when ListUtils.isEqual accepts both lists and TextUtils.equals matches
     * both layout ids. fragmentUri and rtnDesc_ play no part.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof InteractiveRecommResponse) {
            InteractiveRecommResponse response = (InteractiveRecommResponse) object;
            return ListUtils.isEqual(response.list_, this.list_) && TextUtils.equals(response.layoutId, this.layoutId);
        }
        return false;
    }

    /**
     * Hashes only the list: a null list gives 31, otherwise the result is 31 plus the list's own
     * hash.
     */
    @Override
    public int hashCode() {
        return 31 + (getList() == null ? 0 : getList().hashCode());
    }
}
