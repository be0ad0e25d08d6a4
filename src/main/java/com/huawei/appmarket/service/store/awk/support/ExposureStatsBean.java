package com.huawei.appmarket.service.store.awk.support;

import com.huawei.appgallery.exposureframe.exposureframe.api.bean.ExposureDetailInfo;

import java.util.ArrayList;

/**
 * 曝光统计数据结构
 *
 */
public class ExposureStatsBean {

    /**
     * 容器的宽
     */
    private int width;

    /**
     * 每个卡/组件的高
     */
    private int height;

    /**
     * 卡/组件数量
     */
    private int cardCount;

    /**
     * 每行个数
     */
    private int lineCount;

    /**
     * 卡/组件开始位置
     */
    private int startPosition;

    /**
     * 被选中的卡/组件
     */
    private int selectedPosition = 0;

    /**
     * 当前卡/组件的起始位置
     */
    private int index = 0;

    /**
     * 当前卡/组件所在卡组的下标
     */
    private int pageIndex;

    /**
     * 偏移量
     */
    private int offset;

    /**
     * 具体每张曝光卡信息
     */
    private ArrayList<ExposureDetailInfo> exposureDetails = new ArrayList<>();

    /**
     * 获取偏移量
     *
     * @return 偏移量
     */
    public int getOffset() {
        return offset;
    }

    /**
     * 设置偏移量
     *
     * @param offset 偏移量
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 添加曝光卡数据
     *
     * @param info 待添加的曝光卡数据
     */
    public void addExposureDetail(ExposureDetailInfo info) {
        // No null check; a null entry is stored as is.
        exposureDetails.add(info);
    }

    /**
     * 获取卡/组件信息
     *
     * @return 卡/组件信息
     */
    public ArrayList<ExposureDetailInfo> getExposureDetails() {
        // Returns the live list, not a copy, so callers that add to it change this bean.
        return exposureDetails;
    }

    /**
     * 设置卡/组件开始位置
     *
     * @param startPosition 卡/组件开始位置
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * 获取卡/组件开始位置
     *
     * @return 卡/组件开始位置
     */
    public int getStartPosition() {
        return startPosition;
    }

    /**
     * 设置被选中的卡/组件的位置
     *
     * @param selectedPosition 被选中的卡/组件的位置
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 获取被选中的卡/组件的位置
     *
     * @return 被选中的卡/组件的位置
     */
    public int getSelectedPosition() {
        // Defaults to 0 until set.
        return selectedPosition;
    }

    /**
     * 设置当前卡/组件的起始位置
     *
     * @param index 当前卡/组件的起始位置
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 获取当前卡/组件的起始位置
     *
     * @return 当前卡/组件的起始位置
     */
    public int getIndex() {
        // Defaults to 0 until set.
        return index;
    }

    /**
     * 设置当前卡/组件所在卡组的下标
     *
     * @param pageIndex 当前卡/组件所在卡组的下标
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 获取当前卡/组件所在卡组的下标
     *
     * @return 当前卡/组件所在卡组的下标
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 设置卡/组件数量
     *
     * @param cardCount 卡/组件数量
     */
    public void setCardCount(int cardCount) {
        // Not checked against the size of exposureDetails; the two values are kept independently.
        this.cardCount = cardCount;
    }

    /**
     * 获取卡/组件数量
     *
     * @return 卡/组件数量
     */
    public int getCardCount() {
        return cardCount;
    }

    /**
     * 设置容器的宽
     *
     * @param width 宽
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 获取容器的宽
     *
     * @return 容器的宽
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置每行卡/组件的数量
     *
     * @param lineCount 每行卡/组件的数量
     */
    public void setLineCount(int lineCount) {
        // Stored without validation; 0 or a negative value is kept as given.
        this.lineCount = lineCount;
    }

    /**
     * 获取每行卡/组件的数量
     *
     * @return 每行卡/组件的数量
     */
    public int getLineCount() {
        return lineCount;
    }

    /**
     * 设置每个卡/组件的高
     *
     * @param height 卡/组件的高
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 获取每个卡/组件的高
     *
     * @return 卡/组件的高
     */
    public int getHeight() {
        return height;
    }

    /**
     * 清空当前卡/组件的上报数据
     */
    public void clearExposureDetails() {
        // Assigns a new list instead of clearing the old one, so a list returned earlier keeps its
        // entries.
        exposureDetails = new ArrayList<>();
    }
}
