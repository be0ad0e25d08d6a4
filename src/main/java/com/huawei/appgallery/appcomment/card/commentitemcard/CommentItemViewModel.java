/*
 * Holds comment page state in one ViewModel: page number and size, detail id, a CSS style sheet, a
 * content-expanded flag and a version name. It has no logic; each value is whatever was last set,
 * with the ints at 0, the flag false and the references null until then. CommentItemCard gets it
 * through ViewModelProvider on its FragmentActivity and reads only versionName, once per card
 * construction.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import androidx.lifecycle.ViewModel;

import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;

public class CommentItemViewModel extends ViewModel {

    private int pageNumber;

    private int pageSize;

    private String detailId;

    private boolean contentExpanded;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
    private CSSStyleSheet styleSheet;

    public CSSStyleSheet getStyleSheet() {
        return styleSheet;
    }

    public void setStyleSheet(CSSStyleSheet styleSheet) {
        this.styleSheet = styleSheet;
    }

    public boolean isContentExpanded() {
        return contentExpanded;
    }

    public void setContentExpanded(boolean contentExpanded) {
        this.contentExpanded = contentExpanded;
    }


    private String versionName;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
