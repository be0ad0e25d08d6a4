package com.huawei.appgallery.updatemanager.ui.fragment.control;

/**
 * 卡片区域参数
 */
public class CardAreaParam {

    /**
     * 记录卡片id
     */
    private long recordCardId;

    /**
     * 标题id
     */
    private long titleCardId;

    /**
     * 记录卡片类型
     */
    private int recordCardType;

    /**
     * 标题卡片类型
     */
    private int titleCardType;

    /**
     * 获取记录卡片id
     * @return long型，卡片id
     */
    public long getRecordCardId() {
        // This is a plain holder with no checks. An unset id or type reads as 0, which is none of
        // the negative ids in RecordDataItemId.
        return recordCardId;
    }

    /**
     * 获取记录卡片类型
     * @return int型，记录卡片类型
     */
    public int getRecordCardType() {
        return recordCardType;
    }

    /**
     * 获取标题id
     * @return long型，标题id
     */
    public long getTitleCardId() {
        return titleCardId;
    }

    /**
     * 获取标题卡片类型
     * @return int型，标题卡片类型
     */
    public int getTitleCardType() {
        return titleCardType;
    }

    /**
     * 设置记录卡片id
     * @param recordCardId long型，卡片id
     */
    public void setRecordCardId(long recordCardId) {
        // Any value is stored as given, and setting the same id twice simply overwrites it.
        this.recordCardId = recordCardId;
    }

    /**
     * 设置记录卡片类型
     * @param recordCardType int型，记录卡片类型
     */
    public void setRecordCardType(int recordCardType) {
        this.recordCardType = recordCardType;
    }

    /**
     * 设置标题id
     * @param titleCardId long型，标题id
     */
    public void setTitleCardId(long titleCardId) {
        this.titleCardId = titleCardId;
    }

    /**
     * 设置标题卡片类型
     * @param titleCardType int型，标题卡片类型
     */
    public void setTitleCardType(int titleCardType) {
        this.titleCardType = titleCardType;
    }
}
