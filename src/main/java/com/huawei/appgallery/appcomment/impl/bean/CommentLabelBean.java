/*
 * Holds the comment label tags and the one currently selected: a list of LabelInfo entries, each
 * with a tag, a tag name and a number, plus a selected tag string. The list and the selected tag
 * are null until set.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import java.util.List;

public class CommentLabelBean extends CommentBaseInfo {
    /**
     * ALL_COMMENT is 1 and LABEL_COMMENT is 0. ALL_COMMENT_TAG is the empty string, which differs
     * from the null that selectedTag holds until setSelectedTag is called.
     */
    public static final int ALL_COMMENT = 1;
    public static final String ALL_COMMENT_TAG = "";
    public static final int LABEL_COMMENT = 0;
    private List<LabelInfo> labelList_;
    private String selectedTag;

    public List<LabelInfo> getLabelList_() {
        return this.labelList_;
    }

    public String getSelectedTag() {
        return this.selectedTag;
    }

    public void setLabelList_(List<LabelInfo> labelList) {
        this.labelList_ = labelList;
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    /**
     * A single label entry. tagNumber_ reads 0 and both strings read null until set.
     */
    public static class LabelInfo extends CommentBaseInfo {
        private String tagName_;
        private int tagNumber_;
        private String tag_;

        public String getTagName_() {
            return this.tagName_;
        }

        public int getTagNumber_() {
            return this.tagNumber_;
        }

        public String getTag_() {
            return this.tag_;
        }

        public void setTagName_(String tagName) {
            this.tagName_ = tagName;
        }

        public void setTagNumber_(int tagNumber) {
            this.tagNumber_ = tagNumber;
        }

        public void setTag_(String tag) {
            this.tag_ = tag;
        }
    }
}
