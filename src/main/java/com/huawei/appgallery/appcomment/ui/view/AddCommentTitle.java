/*
 * Shows a horizontal title row for writing a comment, with a content area and a status area whose
 * taps are forwarded to a TitleClickListener as left and right clicks. The row inflates its own
 * layout. updateCommentLayoutStatus uses the comment text and score to decide whether the status
 * area shows its active icon and accepts taps.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ResourceIds19;

public class AddCommentTitle extends LinearLayout implements View.OnClickListener {
    private LinearLayout contentLayout;
    private TextView commentContentView;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    /**
     * Receiver of both tap callbacks; while it is null, onClick drops every tap.
     */
    private TitleClickListener titleClickListener;

    public AddCommentTitle(Context context) {
        this(context,null);
    }

    public AddCommentTitle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AddCommentTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes2.a, this, true);
        ScreenUiHelper.addStartEndPadding(this);
        setOrientation(HORIZONTAL);
        commentContentView = findViewById(ResourceIds19.e);
        contentLayout = findViewById(ResourceIds19.d);
        statusLayout = findViewById(ResourceIds19.b);
        statusIcon = findViewById(ResourceIds19.a);
        // Both areas share this view's onClick, which tells them apart by view id. Registering the
        // listener also makes each area clickable until setCommentLayoutStatus changes the status
        // area.
        contentLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
    }

    public void updateCommentLayoutStatus(String comment, float score) {
        // The status is active when there is any text or a positive score. Empty text with score 0
        // gives false, empty text with score 0.5 gives true, and a negative score counts like
        // zero.
        if (!TextUtils.isEmpty(comment) || (score > 0)) {
            setCommentLayoutStatus(true);
        } else {
            setCommentLayoutStatus(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (null == titleClickListener) {
            return;
        }
        int id = v.getId();
        if (ResourceIds19.d == id) {
            titleClickListener.onLeftClick();
        } else if (ResourceIds19.b == id) {
            titleClickListener.onRightClick();
        }
    }

    public void setCommentContent(String content) {
        commentContentView.setText(content);
    }

    public void setCommentLayoutStatus(boolean status) {
        statusIcon.setImageResource(status ? DrawableRes2.e : DrawableRes2.k);
        // A non-clickable status area delivers no taps, so onRightClick fires only while the
        // status is true.
        statusLayout.setClickable(status);
    }

    public void setOnTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public interface TitleClickListener {
        void onLeftClick();
        void onRightClick();
    }
}
