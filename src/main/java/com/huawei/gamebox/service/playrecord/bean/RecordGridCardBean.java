/*
 * Carries the list of play records parsed from JSON for the record grid card. The card shows at
 * most its item limit of them and reports no content when the list is null or empty.
 */
package com.huawei.gamebox.service.playrecord.bean;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.JsonField;

import java.util.List;

public class RecordGridCardBean extends BaseCardBean {

    @JsonField
    private List<RecentPlayRecordBean> list;

    public List<RecentPlayRecordBean> getList() {
        return this.list;
    }

    public void setList(List<RecentPlayRecordBean> list) {
        this.list = list;
    }
}
