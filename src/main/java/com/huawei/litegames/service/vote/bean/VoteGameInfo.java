/*
 * Game entry attached to a vote card, mapped from JSON. Getters expose every field except tagId.
 * detailId is the only field with a setter, so it can be changed after parsing.
 */
package com.huawei.litegames.service.vote.bean;

import com.huawei.flexiblelayout.json.codec.Jsonable;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

import java.util.List;

public class VoteGameInfo implements Jsonable {

    @JsonPacked("appId")
    private String appId;

    @JsonPacked("btnDisable")
    private int btnDisable;

    @JsonPacked("ctype")
    private int ctype;

    @JsonPacked("detailId")
    private String detailId;

    @JsonPacked("icon")
    private String icon;

    @JsonPacked("impressTags")
    private List<String> impressTags;

    @JsonPacked("pkgName")
    private String pkgName;

    @JsonPacked("name")
    private String name;

    @JsonPacked("nonAdaptDesc")
    private String nonAdaptDesc;

    @JsonPacked("nonAdaptIcon")
    private String nonAdaptIcon;

    @JsonPacked("nonAdaptType")
    private int nonAdaptType;

    @JsonPacked("score")
    private double score;

    /**
     * Parsed, but no getter in this class returns it.
     */
    @JsonPacked("tagId")
    private String tagId;

    @JsonPacked("tagName")
    private String tagName;

    public String getAppId() {
        return appId;
    }

    public int getBtnDisable() {
        return btnDisable;
    }

    public int getCtype() {
        return ctype;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getImpressTags() {
        return impressTags;
    }

    public String getName() {
        return name;
    }

    public String getNonAdaptDesc() {
        return nonAdaptDesc;
    }

    public String getNonAdaptIcon() {
        return nonAdaptIcon;
    }

    public int getNonAdaptType() {
        return nonAdaptType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public double getScore() {
        return score;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * The only setter; every other field keeps the value parsing gave it.
     */
    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
