/*
 * Holds a dialog's title, content, confirm label and cancel label as plain fields with getters and
 * setters; each stays null until set.
 */
package com.tortetia.litegames;

public class DialogParams {
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
