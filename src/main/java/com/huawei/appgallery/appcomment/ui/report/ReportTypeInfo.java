/*
 * Pairs one report text with a checked flag as a Serializable bean, so a list of these can track
 * which entries are selected.
 */
package com.huawei.appgallery.appcomment.ui.report;

import java.io.Serializable;

public class ReportTypeInfo implements Serializable
{
    /**
     * To handle with serial ID.
     */
    private static final long serialVersionUID = 1681413800743837588L;

    /**
     * Starts as false, so a new entry stays unchecked until setChecked(true) is called.
     */
    private boolean isChecked;

    private String reportContent;

    public String getReportContent()
    {
        return reportContent;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }

    public void setReportContent(String reportContent)
    {
        this.reportContent = reportContent;
    }

}
