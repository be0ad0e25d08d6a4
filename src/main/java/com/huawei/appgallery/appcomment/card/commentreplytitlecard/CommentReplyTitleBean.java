/*
 * Carries the header data of a reply list. size is the reply count shown, and the nested Sort
 * holds the sort option labels and the selected index, which CommentReplyTitleCard feeds to its
 * spinner.
 */
package com.huawei.appgallery.appcomment.card.commentreplytitlecard;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

public class CommentReplyTitleBean extends BaseCardBean {
    @NetworkTransmission
    private int size;
    @NetworkTransmission
    private Sort sort;

    public static class Sort extends BaseCardBean {
        @NetworkTransmission
        private List<String> allSortType;
        /**
         * Index into allSortType. The card applies no selection for -1 and writes the user's
         * choice back here after a pick made with a network connection.
         */
        @NetworkTransmission
        private int currentSelect;

        public List<String> getAllSortType() {
            return this.allSortType;
        }

        public int getCurrentSelect() {
            return this.currentSelect;
        }

        public void setAllSortType(List<String> allSortType) {
            this.allSortType = allSortType;
        }

        public void setCurrentSelect(int currentSelect) {
            this.currentSelect = currentSelect;
        }
    }

    public int getSize() {
        return this.size;
    }

    public Sort getSort() {
        return this.sort;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }
}
