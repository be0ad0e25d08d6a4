/*
 * Bean for the developer-message card, holding the app info and a list of WordsOfDevCardBean
 * entries, each with a title, a text and a detail id. All fields are network-transmitted.
 * CommentDevitemCard shows the last entry and uses its detail id as the click target.
 */
package com.huawei.appgallery.appcomment.card.commentdevitemcard;

import com.huawei.appgallery.appcomment.card.base.AppInfoBean;
import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;

import java.util.List;

/**
 * ：开发者寄语卡片
 *
 */
public class CommentDevitemCardBean extends BaseCommentBean {
    /**
     * The card reads only its package name, for the app detail fallback.
     */
    @NetworkTransmission
    private AppInfoBean appInfo;

    /**
     * ：开发者寄语列表
     */
    @NetworkTransmission
    private List<WordsOfDevCardBean> devWords;

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public List<WordsOfDevCardBean> getDevWords() {
        return devWords;
    }

    public void setAppInfo(AppInfoBean appinfo) {
        this.appInfo = appinfo;
    }

    public void setDevWords(List<WordsOfDevCardBean> devWords) {
        this.devWords = devWords;
    }


    /**
     * ：开发者寄语Bean
     */
    public static class WordsOfDevCardBean extends JsonBean {
        /**
         * Marked PRIVACY. An empty value hides the card's action, an html| prefix opens a web
         * view, and anything else is routed as a card detail id.
         */
        @FieldSecurity(security = SecurityLevel.PRIVACY)
        @NetworkTransmission
        private String detailId;

        /**
         * Shown in the card's description view.
         */
        @NetworkTransmission
        private String text;

        @NetworkTransmission
        private String title;

        /**
         * @return 返回字段 detailId
         */
        public String getDetailId() {
            return detailId;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
