package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appmarket.hiappbase.R;

/**
 * Page shown in place of a list that has no data: an image, up to two warn texts, a button, and a
 * title with three description lines. Only the image and the first text show until a page turns
 * the other parts on with {@link #setViewVisibility}.
 */
public class NodataWarnLayout extends LinearLayout {

    /**
     * The parts of the page whose visibility a page can set.
     */
    public enum ViewType {
        WARN_IMAGE,
        WARN_TEXTONE,
        WARN_TEXTTWO,
        WARN_BTN,
        TITLE_DESC,
        CONTENT_DESCONE,
        CONTENT_DESCTWO,
        CONTENT_DESCTHREE
    }

    private ImageView warnImage;

    private TextView warnTextOne;

    private TextView warnTextTwo;

    private Button warnButton;

    private TextView titleDesc;

    private TextView contentDescOne;

    private TextView contentDescTwo;

    private TextView contentDescThree;

    public NodataWarnLayout(Context context) {
        this(context, null);
    }

    public NodataWarnLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodataWarnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        warnImage = new ImageView(context);
        addView(warnImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        warnTextOne = addText(context);
        // Pages look the first text up by this id to restyle it.
        warnTextOne.setId(R.id.warn_text_one);
        warnTextTwo = addText(context);
        warnButton = new Button(context);
        addView(warnButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleDesc = addText(context);
        contentDescOne = addText(context);
        contentDescTwo = addText(context);
        contentDescThree = addText(context);
        setViewVisibility(ViewType.WARN_TEXTTWO, View.GONE);
        setViewVisibility(ViewType.WARN_BTN, View.GONE);
        setViewVisibility(ViewType.TITLE_DESC, View.GONE);
        setViewVisibility(ViewType.CONTENT_DESCONE, View.GONE);
        setViewVisibility(ViewType.CONTENT_DESCTWO, View.GONE);
        setViewVisibility(ViewType.CONTENT_DESCTHREE, View.GONE);
    }

    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private View getView(ViewType type) {
        switch (type) {
            case WARN_IMAGE:
                return warnImage;
            case WARN_TEXTONE:
                return warnTextOne;
            case WARN_TEXTTWO:
                return warnTextTwo;
            case WARN_BTN:
                return warnButton;
            case TITLE_DESC:
                return titleDesc;
            case CONTENT_DESCONE:
                return contentDescOne;
            case CONTENT_DESCTWO:
                return contentDescTwo;
            default:
                return contentDescThree;
        }
    }

    /**
     * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE
     */
    public void setViewVisibility(ViewType type, int visibility) {
        getView(type).setVisibility(visibility);
    }

    public void setWarnImage(int resId) {
        warnImage.setImageResource(resId);
    }

    public void setWarnTextOne(int resId) {
        warnTextOne.setText(resId);
    }

    /**
     * Shows the given text, for pages whose protocol carries its own no-data message.
     */
    public void setWarnTextOne(CharSequence text) {
        warnTextOne.setText(text);
    }

    public void setTitleDesc(String text) {
        titleDesc.setText(text);
    }

    public void setContentDescOne(String text) {
        contentDescOne.setText(text);
    }

    public void setContentDescTwo(String text) {
        contentDescTwo.setText(text);
    }

    public void setContentDescThree(String text) {
        contentDescThree.setText(text);
    }
}
