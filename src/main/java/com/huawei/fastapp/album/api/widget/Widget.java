package com.huawei.fastapp.album.api.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.huawei.fastapp.album.ColorRes;

/**
 * Look of the album pages: title, bar colours and check box colour. Style 1 is the light look and
 * style 2 the dark one. It travels to the pages in the intent.
 */
public class Widget implements Parcelable {
    /**
     * Light look: dark icons on light bars.
     */
    public static final int STYLE_LIGHT = 1;

    /**
     * Dark look: light icons on dark bars.
     */
    public static final int STYLE_DARK = 2;

    private static final int COLOR_UNCHECKED = 0xFF8A8A8A;

    public static final Creator<Widget> CREATOR = new Creator<Widget>() {
        @Override
        public Widget createFromParcel(Parcel in) {
            return new Widget(in);
        }

        @Override
        public Widget[] newArray(int size) {
            return new Widget[size];
        }
    };

    private final int mUiStyle;

    private final int mStatusBarColor;

    private final int mToolBarColor;

    private final int mNavigationBarColor;

    private final String mTitle;

    private final ColorStateList mCheckBoxColor;

    private Widget(Builder builder) {
        mUiStyle = builder.mUiStyle;
        mTitle = builder.mTitle;
        Context context = builder.mContext;
        int primary = ContextCompat.getColor(context, ColorRes.primaryColor);
        if (mUiStyle == STYLE_DARK) {
            mStatusBarColor = Color.BLACK;
            mToolBarColor = Color.BLACK;
            mNavigationBarColor = Color.BLACK;
        } else {
            mStatusBarColor = ContextCompat.getColor(context, ColorRes.statusBarDefault);
            mToolBarColor = ContextCompat.getColor(context, ColorRes.statusBarColor);
            mNavigationBarColor = Color.WHITE;
        }
        mCheckBoxColor = new ColorStateList(
            new int[][] {new int[] {android.R.attr.state_checked}, new int[] {}},
            new int[] {primary, COLOR_UNCHECKED});
    }

    private Widget(Parcel in) {
        mUiStyle = in.readInt();
        mStatusBarColor = in.readInt();
        mToolBarColor = in.readInt();
        mNavigationBarColor = in.readInt();
        mTitle = in.readString();
        mCheckBoxColor = in.readParcelable(ColorStateList.class.getClassLoader());
    }

    /**
     * Builder of the light look.
     *
     * @param context context
     * @return builder
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context, STYLE_LIGHT);
    }

    /**
     * Builder of the dark look.
     *
     * @param context context
     * @return builder
     */
    public static Builder newDarkBuilder(Context context) {
        return new Builder(context, STYLE_DARK);
    }

    public int getUiStyle() {
        return mUiStyle;
    }

    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    public int getToolBarColor() {
        return mToolBarColor;
    }

    public int getNavigationBarColor() {
        return mNavigationBarColor;
    }

    public String getTitle() {
        return mTitle;
    }

    public ColorStateList getCheckBoxColor() {
        return mCheckBoxColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mUiStyle);
        dest.writeInt(mStatusBarColor);
        dest.writeInt(mToolBarColor);
        dest.writeInt(mNavigationBarColor);
        dest.writeString(mTitle);
        dest.writeParcelable(mCheckBoxColor, flags);
    }

    /**
     * Builds a widget.
     */
    public static class Builder {
        private final Context mContext;

        private final int mUiStyle;

        private String mTitle;

        private Builder(Context context, int uiStyle) {
            mContext = context;
            mUiStyle = uiStyle;
        }

        /**
         * Set the title of the pages.
         *
         * @param title string resource id
         * @return this builder
         */
        public Builder title(@StringRes int title) {
            mTitle = mContext.getString(title);
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
