/*
 * Card data for the developer's-word section: a direct text plus a list of items, each holding one
 * text, with a getter that falls back from the first to the second.
 */
package com.huawei.appgallery.detail.detailbase.card.gamedetaildevwordcard;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

import java.util.List;

public class GameDetailDevWordBean extends BaseDistCardBean {

    private String devWord_;
    private List<DevWordItem> list_;

    public String getDevWord_() {
        String text = devWord_;
        // Falls back to the first list item only when the direct text is null or empty and the
        // list has items. For example, an empty devWord_ with items [a, b] returns a's text, while
        // a null or empty list returns devWord_ as it is.
        if (TextUtils.isEmpty(devWord_) && getList_() != null && getList_().size() > 0) {
            text = getList_().get(0).getText();
        }
        return text;
    }

    public List<DevWordItem> getList_() {
        return list_;
    }

    public void setDevWord_(String devWord) {
        this.devWord_ = devWord;
    }

    public void setList_(List<DevWordItem> list) {
        this.list_ = list;
    }

    private static class DevWordItem {

        private String text;

        public String getText() {
            return text;
        }
    }
}
