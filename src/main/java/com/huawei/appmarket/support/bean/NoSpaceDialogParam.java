package com.huawei.appmarket.support.bean;

/**
 * Texts of the dialog shown when there is no room to install: title, content and the labels of
 * its cancel and confirm buttons.
 */
public class NoSpaceDialogParam {
    private String title;

    private String content;

    private String cancel;

    private String confirm;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }
}
