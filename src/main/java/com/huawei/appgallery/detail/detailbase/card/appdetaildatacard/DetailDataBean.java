/*
 * Holds what the app detail data card shows: a download count with an optional unit pattern, an
 * average score with its rater count, an award flag and a nested GradeInfo of grade strings.
 * DetailDataCard reads these through the getters, together with the stars, minimum age and ctype
 * values inherited from BaseDistCardBean.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetaildatacard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;

public class DetailDataBean extends BaseDistCardBean
{
  private static final long serialVersionUID = 8031287864033840494L;
  /**
   * The card uses this as a String.format pattern. When it is empty, downloads_ is shown as it is.
   */
  private String downloadUnit_;
  private String downloads_;
  /**
   * The card shows its award view when this is 0 and hides it for any other value.
   */
  private int hasAward_;
  private String score_;
  /**
   * The card treats zero or a negative count as no rating and narrows the count to int to choose a
   * plural form.
   */
  private long scoredBy_ = 0L;
  /**
   * Starts as an empty instance, so the card can call getGradeInfo_().getGradeDesc_() directly
   * unless a setter replaces it with null.
   */
  private GradeInfo gradeInfo_ = new GradeInfo();

  public String getDownloadUnit_() {
    return this.downloadUnit_; }

  public String getDownloads_() {
    return this.downloads_;
  }

  public GradeInfo getGradeInfo_() {
    return this.gradeInfo_;
  }

  public int getHasAward_() {
    return this.hasAward_; }

  public String getScore_() {
    return this.score_;
  }

  public long getScoredBy_() {
    return this.scoredBy_;
  }

  public void setDownloadUnit_(String paramString) {
    this.downloadUnit_ = paramString;
  }

  public void setDownloads_(String paramString) {
    this.downloads_ = paramString;
  }

  public void setGradeInfo_(GradeInfo paramGradeInfo) {
    this.gradeInfo_ = paramGradeInfo;
  }

  public void setHasAward_(int paramInt) {
    this.hasAward_ = paramInt;
  }

  public void setScore_(String paramString) {
    this.score_ = paramString;
  }

  public void setScoredBy_(long paramLong) {
    this.scoredBy_ = paramLong;
  }

  public static class GradeInfo extends JsonBean
    implements Serializable
  {
    private static final long serialVersionUID = 6416426062108438520L;
    /**
     * Each grade string defaults to empty, so an unset value reads as "" rather than null.
     */
    private String gradeIcon_ = "";
    private String gradeDesc_ = "";
    private String gradeContentDesc_ = "";
    private String gradeInteractiveDesc_ = "";

    public String getGradeContentDesc_()
    {
      return this.gradeContentDesc_;
    }

    public String getGradeDesc_() {
      return this.gradeDesc_;
    }

    public String getGradeIcon_() {
      return this.gradeIcon_;
    }

    public String getGradeInteractiveDesc_() {
      return this.gradeInteractiveDesc_;
    }

    public void setGradeContentDesc_(String paramString) {
      this.gradeContentDesc_ = paramString;
    }

    public void setGradeDesc_(String paramString) {
      this.gradeDesc_ = paramString;
    }

    public void setGradeIcon_(String paramString) {
      this.gradeIcon_ = paramString;
    }

    public void setGradeInteractiveDesc_(String paramString) {
      this.gradeInteractiveDesc_ = paramString;
    }
  }
}
