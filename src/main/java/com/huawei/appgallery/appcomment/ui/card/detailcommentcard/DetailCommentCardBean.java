/*
 * Response bean for detail comment cards: a list of DetailCommentBean groups, each pairing comment
 * item beans with Tag entries that carry a name and a count. There are only getters and setters;
 * each list stays null until it is set and is returned as the stored reference.
 */
package com.huawei.appgallery.appcomment.ui.card.detailcommentcard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

import java.util.List;

public class DetailCommentCardBean extends BaseDistCardBean {

    /**
     * Overrides the base name accessors to read and write its own name_ field, so these accessors
     * do not use the base class storage.
     */
    public static class Tag extends BaseDistCardBean {
        private String name_;

        /**
         * Count attached to the tag name; a plain int, so it defaults to zero when never set.
         */
        private int count_;

        public int getCount_() {
            return count_;
        }

        public void setCount_(int count_) {
            this.count_ = count_;
        }

        @Override
        public String getName_() {
            return name_;
        }

        @Override
        public void setName_(String name) {
            this.name_ = name;
        }
    }

    /**
     * One group of comment item beans together with the tags that belong to it.
     */
    public static class DetailCommentBean extends BaseDistCardBean {
        private List<DetailCommentItemCardBean> list_;

        private List<Tag> tags_;

        public List<DetailCommentItemCardBean> getList_() {
            return list_;
        }

        public List<Tag> getTags_() {
            return tags_;
        }

        public void setList_(List<DetailCommentItemCardBean> list_) {
            this.list_ = list_;
        }

        public void setTags_(List<Tag> tags_) {
            this.tags_ = tags_;
        }
    }

    /**
     * Top-level list of groups; null until setList_ is called.
     */
    private List<DetailCommentBean> list_;

    public List<DetailCommentBean> getList_() {
        return list_;
    }

    public void setList_(List<DetailCommentBean> list_) {
        this.list_ = list_;
    }
}
