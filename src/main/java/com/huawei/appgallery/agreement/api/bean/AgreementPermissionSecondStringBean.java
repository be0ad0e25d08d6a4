package com.huawei.appgallery.agreement.api.bean;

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
