/*
 * Item that is reported under a name and accepts a ValueWriter listener.
 */
package com.tortetia.litegames;

public interface ReportableItem {

    /**
     * 设置监听器
     */
    void setListener(ValueWriter writer);

    /**
     * 获取上报的item的名称
     */
    String getReportName();
}
