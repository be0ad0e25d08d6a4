package com.huawei.appgallery.detail.detailbase.api;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;

/**
 * The try-game button of the detail download card, shown beside the download button when the
 * game has a demo package. Its state and click come from the delegate that ButtonFactory keeps
 * for this class.
 */
public class DetailTryGameButton extends DownloadButton {

    public DetailTryGameButton(Context context) {
        super(context);
    }

    public DetailTryGameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailTryGameButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
