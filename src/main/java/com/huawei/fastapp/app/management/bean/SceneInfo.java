/*
 * Holds one display entry that combines sp-prefixed and dp-prefixed fields, a recommended service
 * link and flags for footprint, divider and recommendation rows. Most members are plain accessors.
 * The one derived value is cardContentLink, which setServiceLink and the copy constructor rebuild
 * from serviceLink by cutting off the hwreserved query parameter with the instance pattern. The
 * FOOT_PRINT_TYPE constants are candidate values for footPrintType, which the class stores without
 * checking. The copy constructor copies field by field through the getters, so a new field is
 * carried across only if it is added there.
 */
package com.huawei.fastapp.app.management.bean;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SceneInfo {
    public static final int FOOT_PRINT_TYPE_GOOD = 1; //流水点赞
    public static final int FOOT_PRINT_TYPE_WATCHED = 2; //流水已读
    public static final int FOOT_PRINT_TYPE_PASTED = 3; //流水粘贴到服务助手。
    /**
     * Matches a '?' or '&' followed by hwreserved that sits either at the end of the string or
     * before a '&' or '#'. In the second case the match runs on to the end of the string, taking
     * every later parameter and the fragment with it. It is compiled for each instance, and the
     * copy constructor does not copy it; each copy compiles its own.
     */
    private Pattern pattern = Pattern.compile("(\\?|&)hwreserved($|(&|#).*)");
    private String spCardId;
    private String spLogo;
    private String spPackageName;
    private String spName;
    private String spCardPath;
    private String spContentId;
    private String dpName;
    private String dpPackageName;
    private String dpSceneName;
    private String dpSceneLogo;
    /**
     * 提示语推荐
     */
    private String dpRecommend;
    /**
     * 点击推荐服务卡片跳转的link
     */
    private String serviceLink;
    /**
     * 推荐服务卡片服务类型
     */
    private String serviceType;

    /**
     * 推荐服务卡片link剔除hwreserved参数
     */
    private String cardContentLink;
    /**
     * 推荐服务名称
     */
    private String description;
    /**
     * Stored and copied as-is; nothing in this class orders or compares by it.
     */
    private int weight;
    /**
     * 是否为高频流水
     */
    protected boolean isFootPrint;
    /**
     * 是否为流水分割头
     */
    protected boolean isDivider;
    /**
     * 流水时间
     */
    protected long addTime;
    /**
     * Defaults to 0, which matches none of the FOOT_PRINT_TYPE constants.
     */
    protected int footPrintType;
    protected boolean isSceneLastService;
    protected boolean isRecommend;
    private String logoUrl;
    /**
     * 服务提供者名称
     */
    private String providerName;
    private String sceneType;

    /**
     * With a null or empty serviceLink it returns at once, and cardContentLink keeps whatever it
     * held before. Otherwise the first pattern match is removed: "page?a=1&hwreserved&b=2" matches
     * "&hwreserved&b=2" and yields "page?a=1", and "page?hwreserved" yields "page". A parameter
     * named hwreservedX does not match, and the link is copied unchanged. String.replace removes
     * every occurrence of the matched text, not only the first.
     */
    private void extraCardContentLink() {
        if (TextUtils.isEmpty(serviceLink)) {
            return;
        }
        Matcher matcher = pattern.matcher(serviceLink);
        if (matcher.find()) {
            cardContentLink = serviceLink.replace(matcher.group(), "");
        } else {
            cardContentLink = serviceLink;
        }
    }

    public long getAddTime() {
        return addTime;
    }

    public String getCardContentLink() {
        return cardContentLink;
    }

    public String getDescription() {
        return description;
    }

    public String getDpName() {
        return dpName;
    }

    public String getDpPackageName() {
        return dpPackageName;
    }

    public String getDpRecommend() {
        return dpRecommend;
    }

    public String getDpSceneLogo() {
        return dpSceneLogo;
    }

    public String getDpSceneName() {
        return dpSceneName;
    }

    public int getFootPrintType() {
        return footPrintType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getServiceLink() {
        return serviceLink;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSpCardId() {
        return spCardId;
    }

    public String getSpCardPath() {
        return spCardPath;
    }

    public String getSpContentId() {
        return spContentId;
    }

    public String getSpLogo() {
        return spLogo;
    }

    public String getSpName() {
        return spName;
    }

    public String getSpPackageName() {
        return spPackageName;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public boolean isFootPrint() {
        return isFootPrint;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public boolean isSceneLastService() {
        return isSceneLastService;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setCardContentLink(String cardContentLink) {
        this.cardContentLink = cardContentLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDivider(boolean divider) {
        isDivider = divider;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public void setDpPackageName(String dpPackageName) {
        this.dpPackageName = dpPackageName;
    }

    public void setDpRecommend(String dpRecommend) {
        this.dpRecommend = dpRecommend;
    }

    public void setDpSceneLogo(String dpSceneLogo) {
        this.dpSceneLogo = dpSceneLogo;
    }

    public void setDpSceneName(String dpSceneName) {
        this.dpSceneName = dpSceneName;
    }

    public void setFootPrint(boolean footPrint) {
        isFootPrint = footPrint;
    }

    public void setFootPrintType(int footPrintType) {
        this.footPrintType = footPrintType;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setSceneLastService(boolean sceneLastService) {
        isSceneLastService = sceneLastService;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Any earlier setCardContentLink value is overwritten here unless the new link is null or
     * empty, in which case the old cardContentLink stays.
     */
    public void setServiceLink(String serviceLink) {
        this.serviceLink = serviceLink;
        extraCardContentLink();
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSpCardId(String spCardId) {
        this.spCardId = spCardId;
    }

    /**
     * Unlike the other setters it returns this, so further calls can be chained after it.
     */
    public SceneInfo setSpCardPath(String spCardPath) {
        this.spCardPath = spCardPath;
        return this;
    }

    public void setSpContentId(String spContentId) {
        this.spContentId = spContentId;
    }

    public void setSpLogo(String spLogo) {
        this.spLogo = spLogo;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setSpPackageName(String spPackageName) {
        this.spPackageName = spPackageName;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Lists every stored field except the regex pattern.
     */
    @Override
    public String toString() {
        return "SceneInfo{" + "isRecommend=" + isRecommend + ", isFootPrint=" + isFootPrint + ", isDivider="
                + isDivider + ", addTime=" + addTime + ", footPrintType=" + footPrintType + ", isSceneLastService="
                + isSceneLastService + ", spLogo='" + spLogo + '\'' + ", spName='" + spName + '\''
                + ", spPackageName='" + spPackageName + '\'' + ", spCardId='" + spCardId + '\'' + ", spCardPath='"
                + spCardPath + '\'' + ", spContentId='" + spContentId + '\'' + ", dpPackageName='" + dpPackageName + '\''
                + ", dpName='" + dpName + '\'' + ", dpRecommend='" + dpRecommend + '\'' + ", dpSceneName='"
                + dpSceneName + '\'' + ", dpSceneLogo='" + dpSceneLogo + '\'' + ", serviceLink='" + serviceLink + '\''
                + ", cardContentLink='" + cardContentLink + '\'' + ", sceneType='" + sceneType + '\''
                + ", serviceType='" + serviceType + '\'' + ", description='" + description + '\'' + ", weight=" + weight
                + ", logoUrl='" + logoUrl + '\'' + ", providerName='" + providerName + '\'' + '}';
    }

    /**
     * A null source leaves a blank object, the same as the no-argument constructor.
     * cardContentLink is not read from the source but rebuilt from the copied serviceLink, so a
     * value set on the source through setCardContentLink is not carried over. When serviceLink is
     * null or empty, the copy's cardContentLink stays null. Every copied field is a String or
     * primitive, so the copy shares no mutable state with the source.
     */
    public SceneInfo(SceneInfo info) {
        if (info == null) {
            return;
        }
        this.spLogo = info.getSpLogo();
        this.spName = info.getSpName();
        this.spPackageName = info.getSpPackageName();
        this.spCardId = info.getSpCardId();
        this.spCardPath = info.getSpCardPath();
        this.spContentId = info.getSpContentId();
        this.dpPackageName = info.getDpPackageName();
        this.dpName = info.getDpName();
        this.dpRecommend = info.getDpRecommend();
        this.dpSceneName = info.getDpSceneName();
        this.dpSceneLogo = info.getDpSceneLogo();
        this.serviceLink = info.getServiceLink();
        this.sceneType = info.getSceneType();
        this.serviceType = info.getServiceType();
        this.description = info.getDescription();
        this.weight = info.getWeight();
        this.isFootPrint = info.isFootPrint();
        this.isDivider = info.isDivider();
        this.addTime = info.getAddTime();
        this.footPrintType = info.getFootPrintType();
        this.isSceneLastService = info.isSceneLastService();
        this.isRecommend = info.isRecommend();
        this.logoUrl = info.getLogoUrl();
        this.providerName = info.getProviderName();
        extraCardContentLink();
    }

    /**
     * Leaves every field at its default. cardContentLink stays null until setServiceLink receives
     * a non-empty link.
     */
    public SceneInfo() {
    }
}
