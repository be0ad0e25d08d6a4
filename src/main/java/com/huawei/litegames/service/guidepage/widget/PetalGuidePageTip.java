package com.huawei.litegames.service.guidepage.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortetia.litegames.R;

/**
 * Tip bubble of the guide layer: a title row, a content row and a "know" button. The layer fills
 * the texts for the current card and hides a row whose text is blank.
 */
public class PetalGuidePageTip extends LinearLayout {
    /**
     * Told when the know button is clicked.
     */
    public interface OnKnowButtonClickListener {
        void onClick(View view);
    }

    private final TextView titleText;

    private final TextView contentText;

    private final TextView knowButton;

    public PetalGuidePageTip(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        contentText = new TextView(context);
        knowButton = new TextView(context);
        knowButton.setId(R.id.know_button);
        knowButton.setText(R.string.iknow);
        knowButton.setGravity(Gravity.END);
        addView(titleText);
        addView(contentText);
        addView(knowButton);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setContentVisibility(int visibility) {
        contentText.setVisibility(visibility);
    }

    public void setKnowButtonOnClickListener(OnKnowButtonClickListener listener) {
        knowButton.setOnClickListener(listener == null ? null : listener::onClick);
    }
}
