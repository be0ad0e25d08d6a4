package com.huawei.appgallery.agreement.api.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Second part of the permission statement: its declarations and the user's part.
 */
public class AgreementPermissionSecondStringBean {
    private String title;

    private String intro;

    private List<Declare> declare;

    private String userTitle;

    private String content;

    /**
     * One declaration of the second part.
     */
    public static class Declare {
        /**
         * Plain holder with public fields; any of them may be null.
         */
        public String url;
        public Drawable icon;
        public String label;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public List<Declare> getDeclare() {
        return declare;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setDeclare(List<Declare> declare) {
        this.declare = declare;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
