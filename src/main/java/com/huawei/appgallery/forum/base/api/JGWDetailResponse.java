package com.huawei.appgallery.forum.base.api;

import com.huawei.appgallery.forum.base.https.jgw.JGWTabInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the forum (JGW) detail responses: the page name, the card layouts with their
 * data and the style sheet; subclasses hold the paging flag and the tabs.
 */
public abstract class JGWDetailResponse<T> extends BaseResponseBean implements Serializable {
    private static final long serialVersionUID = -1650262338373735045L;

    protected String name_;

    protected List<BaseDetailResponse.Layout> layout_;

    protected List<BaseDetailResponse.LayoutData<T>> layoutData_;

    protected JSONObject css_;

    public String getName_() {
        return name_;
    }

    public List<BaseDetailResponse.Layout> getLayout_() {
        return layout_;
    }

    public List<BaseDetailResponse.LayoutData<T>> getLayoutData_() {
        return layoutData_;
    }

    public JSONObject getCss() {
        return css_;
    }

    /**
     * 1 while more pages follow.
     */
    public abstract int getHasNextPage_();

    public abstract ArrayList<JGWTabInfo> getTabInfo_();
}
