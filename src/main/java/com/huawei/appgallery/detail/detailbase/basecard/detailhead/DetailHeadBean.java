/*
 * Holds the data for an app detail page's header card: text, icon and picture addresses, a star
 * value, follow and section numbers, and two lists of labels. Every field is read and written by a
 * getter and setter that store and return the value unchanged, with no checks. The constructor
 * sets defaults that differ from Java's zero values, so fields never given a value still read as
 * those defaults. Two nested JsonBean classes give the element types of the two label lists.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead;

import com.huawei.appgallery.foundation.card.base.bean.WatchVRInfoBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.util.List;

public class DetailHeadBean extends BaseCardBean
{
    public static final int APP_NOT_SAFE = 1;

    public static final int APP_TYPE_DEFAULT = 0;
    /**
     * appType_ has no getter or setter, so it is read and written directly; the constructor starts
     * it at 0, the same value as APP_TYPE_DEFAULT.
     */
    public static final int APP_TYPE_GAME = 1;
    /**
     * Being public, appType_ can take any int, not only the two constants above.
     */
    public int appType_;
    private String briefdesc_;
    private int ctype_;
    private WatchVRInfoBean exIcons_;
    private int followState_;
    private String gradeDesc_;
    private String gradeIcon_;
    private String icoUri_;
    private String intro1_;
    /**
     * Along with labelNames_ and safeLabels_, this list stays null until its setter is called,
     * since the constructor leaves it unset.
     */
    private List<String> intros_;
    /**
     * Starts as false because the constructor does not set it, unlike showSecurityCheck, which
     * starts as true.
     */
    private boolean isOptimizedLoading;
    private List<AppInfoLabel> labelNames_;
    private String openCountDesc_;
    private String recomPicUrl_;
    private List<Label> safeLabels_;
    private int sectionId_;
    private boolean showSecurityCheck;
    /**
     * Kept as a float, so a value such as 4.5 is held as is and not rounded.
     */
    private float stars_;

    public DetailHeadBean()
    {
        // followState_ and sectionId_ start at -1 and not at 0, so a bean whose setters were never
        // called reads -1 from getFollowState and getSectionId.
        followState_ = -1;
        sectionId_ = -1;
        // This matches Java's own default for an int field, so it does not change the starting
        // value.
        ctype_ = 0;
        // With this, getOpenCountDesc returns an empty string and not null until set, though
        // setOpenCountDesc can still store null.
        openCountDesc_ = "";
        appType_ = 0;
        // The security check shows by default; only setShowSecurityCheck(false) turns it off.
        showSecurityCheck = true;
    }

    public String getBriefdesc()
    {
        return briefdesc_;
    }

    public int getCtype()
    {
        return ctype_;
    }

    public WatchVRInfoBean getExIcons()
    {
        return exIcons_;
    }

    public int getFollowState()
    {
        return followState_;
    }

    public String getGradeDesc()
    {
        return gradeDesc_;
    }

    public String getGradeIcon()
    {
        return gradeIcon_;
    }

    public String getIcoUri()
    {
        return icoUri_;
    }

    public String getIntro1()
    {
        return intro1_;
    }

    public List<String> getIntros()
    {
        return intros_;
    }

    public List<AppInfoLabel> getLabelNames()
    {
        return labelNames_;
    }

    public String getOpenCountDesc()
    {
        return openCountDesc_;
    }

    public String getRecomPicUrl()
    {
        return recomPicUrl_;
    }

    public List<Label> getSafeLabels()
    {
        return safeLabels_;
    }

    public int getSectionId()
    {
        return sectionId_;
    }

    public float getStars()
    {
        return stars_;
    }

    public boolean isOptimizedLoading()
    {
        return isOptimizedLoading;
    }

    public boolean isShowSecurityCheck()
    {
        return showSecurityCheck;
    }

    public void setBriefdesc(String briefdesc)
    {
        briefdesc_ = briefdesc;
    }

    public void setCtype(int ctype)
    {
        ctype_ = ctype;
    }

    public void setExIcons(WatchVRInfoBean exIcons)
    {
        exIcons_ = exIcons;
    }

    public void setFollowState(int followState)
    {
        followState_ = followState;
    }

    public void setGradeDesc(String gradeDesc)
    {
        gradeDesc_ = gradeDesc;
    }

    public void setGradeIcon(String gradeIcon)
    {
        gradeIcon_ = gradeIcon;
    }

    public void setIcoUri(String icoUri)
    {
        icoUri_ = icoUri;
    }

    public void setIntro1(String intro1)
    {
        intro1_ = intro1;
    }

    /**
     * The list object itself is stored and not copied, so later changes the caller makes to it
     * show through getIntros. setLabelNames and setSafeLabels work the same way.
     */
    public void setIntros(List<String> intros)
    {
        intros_ = intros;
    }

    public void setLabelNames(List<AppInfoLabel> labelNames)
    {
        labelNames_ = labelNames;
    }

    public void setOpenCountDesc(String openCountDesc)
    {
        openCountDesc_ = openCountDesc;
    }

    public void setOptimizedLoading(boolean optimizedLoading)
    {
        isOptimizedLoading = optimizedLoading;
    }

    public void setRecomPicUrl(String recomPicUrl)
    {
        recomPicUrl_ = recomPicUrl;
    }

    public void setSafeLabels(List<Label> safeLabels)
    {
        safeLabels_ = safeLabels;
    }

    /**
     * Any int is accepted, including -1, which is the constructor's default.
     */
    public void setSectionId(int sectionId)
    {
        sectionId_ = sectionId;
    }

    public void setShowSecurityCheck(boolean show)
    {
        showSecurityCheck = show;
    }

    public void setStars(float stars)
    {
        stars_ = stars;
    }

    /**
     * The element type of labelNames_: one name string with an int type. Its fields start as null
     * and 0.
     */
    public static class AppInfoLabel extends JsonBean
    {

        private String name_;
        private int type_;

        public String getName()
        {
            return name_;
        }

        public int getType()
        {
            return type_;
        }

        public void setName(String name)
        {
            name_ = name;
        }

        public void setType(int type)
        {
            type_ = type;
        }

        public AppInfoLabel()
        {
        }
    }


    /**
     * The element type of safeLabels_: four strings, a name, a url and a detector's name and
     * description. All four stay null until set.
     */
    public static class Label extends JsonBean
    {

        private String detectorDesc_;
        private String detectorName_;
        private String name_;
        private String url_;

        public String getDetectorDesc()
        {
            return detectorDesc_;
        }

        public String getDetectorName()
        {
            return detectorName_;
        }

        public String getName()
        {
            return name_;
        }

        public String getUrl()
        {
            return url_;
        }

        public void setDetectorDesc(String detectorDesc)
        {
            detectorDesc_ = detectorDesc;
        }

        public void setDetectorName(String detectorName)
        {
            detectorName_ = detectorName;
        }

        public void setName(String name)
        {
            name_ = name;
        }

        public void setUrl(String url)
        {
            url_ = url;
        }

        public Label()
        {
        }
    }

}
