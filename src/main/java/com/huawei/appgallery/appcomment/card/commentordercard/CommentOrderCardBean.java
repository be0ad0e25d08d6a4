/*
 * Holds the data sent with a comment list's sort and filter card. It carries the current sort and
 * filter choices, the label chips with their counts, and a selected tag. The fields are marked for
 * network transmission. Nested Sort, Filter and LabelInfo beans group the option lists with their
 * selected indexes. The card passes this bean to both the title view and the label view.
 */
package com.huawei.appgallery.appcomment.card.commentordercard;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

/**
 * 评论列表筛选和排序的数据
 *
 */
public class CommentOrderCardBean extends BaseCommentBean {

	/**
	 * Declared here and exposed through overrides of the base bean's accessors, so this field
	 * shadows the value the base class would hold.
	 */
	@NetworkTransmission
	private String aglocation;

	// 排序类
	@NetworkTransmission
	private Sort sort;

	// 筛选类
	@NetworkTransmission
	private Filter filter;

	// label列表
	@NetworkTransmission
	private List<LabelInfo> labelInfos;

	// 标签的tag
	@NetworkTransmission
	private String tag;

    @Override
	public String getAglocation() {
		return aglocation;
	}

    @Override
	public void setAglocation(String aglocation) {
        this.aglocation = aglocation;
    }

	public Sort getSort() {
		return sort;
	}

	public void setSort(Sort sort) {
		this.sort = sort;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	/**
	 * The label list is exposed under the name labelList, while the backing field is labelInfos.
	 * It is null until it is set or filled in.
	 */
	public List<LabelInfo> getLabelList() {
		return labelInfos;
	}

	public void setLabelList(List<LabelInfo> labelInfos) {
		this.labelInfos = labelInfos;
	}

	public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Sort options: display names in allSortType, numeric values in allSortValue, and the index of
     * the chosen entry in currentSelect, which defaults to 0 when absent.
     */
    public static class Sort extends JsonBean {

        // 排序类型的列表
        @NetworkTransmission
        private List<String> allSortType;
        // 当前选中的排序类型
        @NetworkTransmission
        private int currentSelect;
        // 排序值的列表
        @NetworkTransmission
        private List<Integer> allSortValue;

        public List<String> getAllSortType() {
            return allSortType;
        }

        public void setAllSortType(List<String> allSortType) {
            this.allSortType = allSortType;
        }

        public List<Integer> getAllSortValue() {
            return allSortValue;
        }

        public void setAllSortValue(List<Integer> allSortValue) {
            this.allSortValue = allSortValue;
        }

        public int getCurrentSelect() {
            return currentSelect;
        }

        /**
         * Writes currentSelect. The setter is spelled setCourrentSelect while the getter is
         * getCurrentSelect.
         */
        public void setCourrentSelect(int currentSelect) {
            this.currentSelect = currentSelect;
        }
    }

    /**
     * Filter options: display names, the selected index and a star value. The int fields default
     * to 0 when they are not sent.
     */
    public static class Filter extends JsonBean {
        // 筛选类型的列表
        @NetworkTransmission
        private List<String> allFilterType;
        // 当前选中的筛选类型
        @NetworkTransmission
        private int currentSelect;
        // 星级
        @NetworkTransmission
        private int star;

        public List<String> getAllFilterType() {
            return allFilterType;
        }

        public void setAllFilterType(List<String> allFilterType) {
            this.allFilterType = allFilterType;
        }

        public int getCurrentSelect() {
            return currentSelect;
        }

        /**
         * Writes currentSelect, under the same spelling as the setter in Sort.
         */
        public void setCourrentSelect(int currentSelect) {
            this.currentSelect = currentSelect;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }

    /**
     * One label chip: its display name, its count and the tag that identifies it. The tag is the
     * value carried by the outer bean's tag field and by the filter broadcast.
     */
    public static class LabelInfo extends JsonBean {
        // 标签数量
        @NetworkTransmission
        private int tagNumber;
        // 标签名称
        @NetworkTransmission
        private String tagName;
        // 标签的tag
        @NetworkTransmission
        private String tag;
		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		public int getTagNumber() {
			return tagNumber;
		}

		public void setTagNumber(int tagNumber) {
			this.tagNumber = tagNumber;
		}
	}

}
