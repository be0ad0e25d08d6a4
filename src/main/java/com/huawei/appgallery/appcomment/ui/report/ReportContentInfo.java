/*
 * Holds the data of one report as a Serializable bean: the reported content, a rating, a detail
 * id, a report data id and int type, a user image and nickname, and an aglocation string. Each
 * field has a getter and a setter that read or store the value exactly as given, with no checks or
 * conversion. No setter depends on another, so they can be called in any order, and a field that
 * is never set keeps its default.
 */
package com.huawei.appgallery.appcomment.ui.report;

import java.io.Serializable;

/**
 * 举报信息
 */
public class ReportContentInfo implements Serializable
{
    /**
     * To handle with serial ID.
     */
    private static final long serialVersionUID = 1681413800743837588L;

    private String aglocation;

    private String content;

    private String detailId;

    /**
     * The rating is kept as a String and is never parsed, so any text, including null, is
     * accepted.
     */
    private String rating;

    /**
     * getReportDataType returns -1 until setReportDataType is called, while every String field
     * starts as null.
     */
    private int reportDataType = -1;

    private String reportDataId;

    private String userImg;

    private String userNickName;

    public String getAglocation()
    {
        return aglocation;

    }

    public String getContent()
    {
        return content;
    }

    public String getDetailId()
    {
        return detailId;
    }

    public String getRating()
    {
        return rating;
    }

    public String getReportDataId()
    {
        return reportDataId;
    }

    public int getReportDataType()
    {
        return reportDataType;
    }

    public String getUserImg()
    {
        return userImg;
    }

    public String getUserNickName()
    {
        return userNickName;
    }

    public void setAglocation(String aglocation)
    {
        this.aglocation = aglocation;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setDetailId(String detailId)
    {
        this.detailId = detailId;
    }

    public void setRating(String rating)
    {
        this.rating = rating;
    }

    public void setReportDataId(String reportDataId)
    {
        this.reportDataId = reportDataId;
    }

    public void setReportDataType(int reportDataType)
    {
        this.reportDataType = reportDataType;
    }

    public void setUserImg(String userImg)
    {
        this.userImg = userImg;
    }

    public void setUserNickName(String userNickName)
    {
        this.userNickName = userNickName;
    }

}
