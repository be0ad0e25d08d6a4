/*
 * Card bean for the editor recommendation card, carrying the recommendation text and a display
 * style; it reports itself as filtered whenever the text is empty.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetailrecommendcard;

import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.FieldPrint;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.PrintLevel;

/**
 * 精选评论推介卡片bean类.
 */
public class AppDetailEditorRecommendBean extends BaseDistCardBean {

    private static final long serialVersionUID = 9039853027249519230L;

    /**
     * 推介语.
     */
    @FieldPrint(print = PrintLevel.NOPRINTABLE)
    private String body_;

    /**
     * 推介语速查样式.
     */
    @NetworkTransmission
    private int style;

    /**
     * Returns true for a null or empty body without asking the superclass, so only a bean that has
     * text reaches the inherited filter check for the given flag.
     */
    @Override
    public boolean filter(int flag) {
        if (TextUtils.isEmpty(getBody_())) {
            return true;
        }
        return super.filter(flag);
    }

    public String getBody_() {
        return body_;
    }

    public void setBody_(String body) {
        this.body_ = body;
    }


    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Style 1 makes AppDetailEditorRecommendCard show plain text; every other value, including the
     * default 0, shows the quote view.
     */
    public int getStyle() {
        return this.style;
    }
}
