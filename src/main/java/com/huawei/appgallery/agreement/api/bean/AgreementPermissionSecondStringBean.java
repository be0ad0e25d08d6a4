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

    private List<String> tags;

    private String privacyTitle;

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

    /**
     * The tags shown under the declarations; null when there are none.
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * The privacy statement's title inside the content, linked like the user title.
     */
    public String getPrivacyTitle() {
        return privacyTitle;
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

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setPrivacyTitle(String privacyTitle) {
        this.privacyTitle = privacyTitle;
    }
}
