package com.huawei.appgallery.detail.detailbase.basecard.textlist;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.util.List;

/**
 * bean give data to DetailTextListGeneralCard.<br>
 * data key is <code>title_</code> and <code>list_</code>. There are several values in
 * <code>list_</code>, including <code>name_</code>,<code>text_</code> and <code>type_</code>
 */
public class DetailTextListBean extends BaseDistCardBean {
    /**
     * The view cannot be clicked.
     */
    public static final int NORMAL = 0;
    /**
     * The view is web url. <code>text_</code> is the url to be linked.
     */
    public static final int WEB = 1;
    /**
     * The view is e-mail.
     */
    public static final int EMAIL = 2;
    /**
     * The view is phone number.
     */
    public static final int TELEPHONE = 3;
    /**
     * Value of <code>hide_</code> that hides the text of an item.
     */
    public static final int HIDE = 1;

    /**
     * title of the text list
     */
    private String title_;
    /**
     * data of each row. It's a list of {@link com.huawei.appgallery.detail.detailbase.basecard.textlist.DetailTextListBean.TextListItem}
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private List<TextListItem> list_;

    /**
     * Filters out the card when <code>title_</code> is empty, otherwise defers to the superclass.
     *
     * @param noTitle filter type
     * @return {@code true} if <code>title_</code> is empty, else the result of the superclass
     */
    @Override
    public boolean filter(int noTitle) {
        // An empty title always filters the card out before the superclass rules run, which
        // matches the early return in the card's setCardBean.
        if (TextUtils.isEmpty(getTitle_())) {
            return true;
        }
        return super.filter(noTitle);
    }

    public String getTitle_() {
        return title_;
    }

    public void setTitle_(String title_) {
        this.title_ = title_;
    }

    public List<TextListItem> getList_() {
        return list_;
    }

    public void setList_(List<TextListItem> list_) {
        this.list_ = list_;
    }

    /**
     * bean of sub-item in text list.<br>
     * data keys are <code>name_</code>,<code>text_</code> and <code>type_</code>.
     */
    public static class TextListItem extends JsonBean {

        /**
         * bean of each text list item.<br>
         * The key for name is <code>name_</code>.<br>
         * The key for information info is <code>text_</code>.<br>
         * The key for type is <code>type_</code>.<br>
         */
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private String name_;
        /**
         * For WEB items this is the URL that is opened on click; for the other types it is only
         * shown as the memo line.
         */
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        private String text_;
        /**
         * Expected to be NORMAL, WEB, EMAIL or TELEPHONE. An unset int is 0, so an item without a
         * type is treated as NORMAL.
         */
        private int type_;
        // control whether text information is displayed
        private int hide_;

        public int getHide_() {
            return hide_;
        }

        public void setHide_(int hide_) {
            this.hide_ = hide_;
        }

        public String getName_() {
            return name_;
        }

        public void setName_(String name_) {
            this.name_ = name_;
        }

        public String getText_() {
            return text_;
        }

        public void setText_(String text_) {
            this.text_ = text_;
        }

        public int getType_() {
            return type_;
        }

        public void setType_(int type_) {
            this.type_ = type_;
        }
    }
}
