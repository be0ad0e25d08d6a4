package com.huawei.appmarket.service.usercenter.userinfo.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortetia.litegames.NamedTypeInfo;

/**
 * One line of the personal header: the user's nickname, then the user's flag (the auth level, as
 * type 1 or 2) and duties (the honor text), each shown only while the page allows it.
 */
public class UserInfoTextView extends LinearLayout {
    private final TextView nickNameView;

    private final TextView flagView;

    private final TextView dutiesView;

    private boolean showUserFlag = true;

    private boolean showDuties = true;

    private boolean infoVisible = true;

    private NamedTypeInfo data;

    public UserInfoTextView(Context context) {
        this(context, null);
    }

    public UserInfoTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nickNameView = newTextView(context);
        nickNameView.setEllipsize(TextUtils.TruncateAt.END);
        flagView = newTextView(context);
        dutiesView = newTextView(context);
        addView(nickNameView);
        addView(flagView);
        addView(dutiesView);
        resetUserInfo();
    }

    private static TextView newTextView(Context context) {
        TextView view = new TextView(context);
        view.setSingleLine(true);
        return view;
    }

    public TextView getUserNikeNameView() {
        return nickNameView;
    }

    public void setNickName(String nickName) {
        nickNameView.setText(nickName);
    }

    /**
     * Shows the nickname (the key), the flag for an auth type of 1 or 2 and the honor (the value).
     */
    public void setData(NamedTypeInfo info) {
        data = info;
        if (info == null) {
            resetUserInfo();
            return;
        }
        if (info.getKey() != null) {
            nickNameView.setText(info.getKey());
        }
        refreshExtras();
    }

    public void setShowUserFlag(boolean show) {
        showUserFlag = show;
        refreshExtras();
    }

    public void setShowDuties(boolean show) {
        showDuties = show;
        refreshExtras();
    }

    /**
     * Shows or hides the user's info beside the nickname (flag and duties); the nickname, which
     * also carries the signed-out hint, stays.
     */
    public void setVisible(boolean visible) {
        infoVisible = visible;
        refreshExtras();
    }

    /**
     * Shows, hides or makes invisible the text of the line while its place is kept.
     */
    public void setUserInfoVisible(int visibility) {
        nickNameView.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            flagView.setVisibility(visibility);
            dutiesView.setVisibility(visibility);
        } else {
            refreshExtras();
        }
    }

    /**
     * Clears the user's data: no nickname, flag or duties.
     */
    public void resetUserInfo() {
        data = null;
        nickNameView.setText(null);
        flagView.setText(null);
        dutiesView.setText(null);
        flagView.setVisibility(View.GONE);
        dutiesView.setVisibility(View.GONE);
    }

    /**
     * The widest the nickname may be, in pixels; a longer one is cut with an ellipsis.
     */
    public void setContentWidth(int contentWidth) {
        if (contentWidth > 0) {
            nickNameView.setMaxWidth(contentWidth);
        }
    }

    private void refreshExtras() {
        NamedTypeInfo info = data;
        int lineVisibility = nickNameView.getVisibility();
        boolean hasFlag = info != null && (info.isTypeOne() || info.isTypeTwo());
        flagView.setText(hasFlag ? "V" + (info.isTypeOne() ? 1 : 2) : null);
        flagView.setVisibility(lineVisibility != View.VISIBLE ? lineVisibility
                : infoVisible && showUserFlag && hasFlag ? View.VISIBLE : View.GONE);
        boolean hasDuties = info != null && !TextUtils.isEmpty(info.getValue());
        dutiesView.setText(hasDuties ? info.getValue() : null);
        dutiesView.setVisibility(lineVisibility != View.VISIBLE ? lineVisibility
                : infoVisible && showDuties && hasDuties ? View.VISIBLE : View.GONE);
    }
}
