/*
 * Holds the display state of a comment item card as plain fields with getters and setters and no
 * logic of its own. Because it extends the androidx ViewModel, an instance obtained through a
 * ViewModelProvider keeps these values across configuration changes for as long as its owner's
 * scope lives. No method validates or derives anything, so callers must set each value before
 * reading it.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import androidx.lifecycle.ViewModel;

import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;

public class CommentViewModel extends ViewModel {
    /**
     * 标签chip是否展开了
     */
    private boolean labelIsExpand;

    /**
     * 选择的标签的个数
     */
    private int commentSelectLabelTagNum;

    /**
     * 样式单
     */
    private CSSStyleSheet cssSheet;
    /**
     * 样式选择器
     */
    private String cssSelect;

    /**
     * 评分数量
     */
    private int commentRatingCount;

    /**
     * 应用版本号
     */
    private String versionName;

    /**
     * Returns false until setLabelIsExpand is called, which is the Java default for an unset
     * boolean.
     */
    public boolean isLabelIsExpand() {
        return labelIsExpand;
    }

    public void setLabelIsExpand(boolean labelIsExpand) {
        this.labelIsExpand = labelIsExpand;
    }

    public int getCommentSelectLabelTagNum() {
        return commentSelectLabelTagNum;
    }

    public void setCommentSelectLabelTagNum(int commentSelectLabelTagNum) {
        this.commentSelectLabelTagNum = commentSelectLabelTagNum;
    }

    /**
     * Returns null until setCssSheet is called; the sheet and the selector from getCssSelect are
     * stored separately and never checked against each other.
     */
    public CSSStyleSheet getCssSheet() {
        return cssSheet;
    }

    public void setCssSheet(CSSStyleSheet cssSheet) {
        this.cssSheet = cssSheet;
    }

    public String getCssSelect() {
        return cssSelect;
    }

    public void setCssSelect(String cssSelect) {
        this.cssSelect = cssSelect;
    }

    public int getCommentRatingCount() {
        return commentRatingCount;
    }

    public void setCommentRatingCount(int commentRatingCount) {
        this.commentRatingCount = commentRatingCount;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
