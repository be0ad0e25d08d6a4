/*
 * A mutable holder that the host fills through setters and the permission page reads through
 * getters. No field is checked, so each getter returns null until its setter has run.
 */
package com.huawei.appgallery.agreement.api.bean;

import java.util.List;

/**
 * First part of the permission statement: the data it declares and the sign information.
 */
public class AgreementPermissionFirstStringBean {
    private String title;

    private String intro;

    /**
     * Each entry pairs a title with its explanation. The list is kept by reference, so changes the
     * caller makes after setDataDeclare show through getDataDeclare.
     */
    private List<AgreementStringBean.DataDeclare> dataDeclare;

    /**
     * Stored and returned by reference without copying, like dataDeclare.
     */
    private List<String> other;

    private String here;

    private String moreThing;

    private String signInfo;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public List<AgreementStringBean.DataDeclare> getDataDeclare() {
        return dataDeclare;
    }

    public List<String> getOther() {
        return other;
    }

    public String getHere() {
        return here;
    }

    public String getMoreThing() {
        return moreThing;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setDataDeclare(List<AgreementStringBean.DataDeclare> dataDeclare) {
        this.dataDeclare = dataDeclare;
    }

    public void setOther(List<String> other) {
        this.other = other;
    }

    public void setHere(String here) {
        this.here = here;
    }

    public void setMoreThing(String moreThing) {
        this.moreThing = moreThing;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }
}
