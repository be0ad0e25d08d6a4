/*
 * A vertical entry row inflated into itself, with a title, memo, optional icon, arrow and divider.
 * The two-argument constructor reads the useScreenSpace attribute before inflating, because
 * initView chooses start and end padding from it: screen spaces when true, default margins when
 * false. Setters change text, visibility, line limits and the arrow's end margin; setIcon and
 * setMemoVisibility also adjust the container's minimum height so the row fits what it shows.
 */
package com.huawei.appgallery.detail.detailbase.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailDimenRes;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.DetailStyleable;
import com.tortetia.litegames.ResIds3;

public class EnterLayout extends LinearLayout {
    /**
     * Read only in initView; the one-argument constructor leaves it false, so that path always
     * uses the default margins.
     */
    private boolean useScreenSpace; //边距

    private RelativeLayout containerLayout;//容器布局
    private TextView titleView; //标题
    private TextView memoView; //描述
    private ImageView iconView; //图标
    private ImageView arrowView; //箭头
    private View dividerView; //分割线


    public EnterLayout(Context context) {
        super(context);
        initView(context);
    }

    public EnterLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // initAttrs must run before initView, which reads useScreenSpace when choosing the
        // padding.
        initAttrs(context, attributeSet);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            // Reads the flag with default false. A RuntimeException is logged and leaves the flag
            // false; any other throwable recycles the array and is rethrown.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, DetailStyleable.EnterLayout);
            try {
                this.useScreenSpace = obtainStyledAttributes.getBoolean(DetailStyleable.EnterLayout_useScreenSpace, false);
            } catch (RuntimeException e) {
                DetailBaseLogger.instance.e("EnterLayout", "init(AttributeSet attrs) " + e.toString());
            } catch (Throwable th) {
                if (obtainStyledAttributes != null) {
                    obtainStyledAttributes.recycle();
                }
                throw th;
            }
            // The normal and logged paths recycle here; the rethrow path already recycled before
            // leaving.
            if (obtainStyledAttributes != null) {
                obtainStyledAttributes.recycle();
            }
        }
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the layout and returns this, so rootView is the
        // EnterLayout itself and the padding below applies to it.
        View rootView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(DetailLayoutRes.enter_layout, this);
        if (this.useScreenSpace) {
            // Keeps the top and bottom padding from the layout and replaces only start and end,
            // which follow layout direction.
            rootView.setPaddingRelative(
                    ScreenUiHelper.getDefaultStartSpace(context),
                    rootView.getPaddingTop(),
                    ScreenUiHelper.getDefaultEndSpace(context),
                    rootView.getPaddingBottom());
        } else {
            rootView.setPaddingRelative(
                    ScreenUiHelper.getDefaultStartMargin(context),
                    rootView.getPaddingTop(),
                    ScreenUiHelper.getDefaultEndMargin(context),
                    rootView.getPaddingBottom());
        }
        this.containerLayout = (RelativeLayout) rootView.findViewById(ResIds3.enter_container);
        // Title and memo are looked up inside the container; arrow, icon and divider from the
        // root.
        this.titleView = (TextView) this.containerLayout.findViewById(ResIds3.enter_title);
        this.memoView = (TextView) this.containerLayout.findViewById(ResIds3.enter_memo);
        this.arrowView = (ImageView) rootView.findViewById(ResIds3.enter_arrow);
        this.iconView = (ImageView) rootView.findViewById(ResIds3.enter_icon);
        this.dividerView = rootView.findViewById(ResIds3.enter_divider);
    }

    /**
     * A String is shown as text and an Integer is taken as a string resource id; null or any other
     * type leaves the view unchanged.
     */
    private void setTextContent(TextView textView, Object content) {
        if (content != null) {
            if (content instanceof String) {
                textView.setText((String) content);
            }
            if (content instanceof Integer) {
                // intValue selects the setText(int) overload, which loads the string resource
                // rather than showing the number.
                textView.setText(((Integer) content).intValue());
            }
        }
    }

    public void hideDivider() {
        // Null checks cover a divider missing from the inflated layout.
        if (this.dividerView != null) {
            this.dividerView.setVisibility(View.GONE);
        }
    }

    public void showDivider() {
        if (this.dividerView != null) {
            this.dividerView.setVisibility(View.VISIBLE);
        }
    }

    public void setArrorVisibility(int visibility) {
        if (this.arrowView != null) {
            this.arrowView.setVisibility(visibility);
        }
    }

    public void setArrowRightMargin(int margin) {
        // The arrow's params are cast to RelativeLayout params; null params leave the margin as it
        // is.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.arrowView.getLayoutParams();
        if (layoutParams != null) {
            // An end margin follows layout direction, so it is on the left in right-to-left
            // layouts.
            layoutParams.setMarginEnd(margin);
        }
    }

    public void setIcon(@DrawableRes int iconId) {
        this.iconView.setImageResource(iconId);
        this.iconView.setVisibility(View.VISIBLE);
        // A visible icon raises the container's minimum height to the icon height dimension.
        this.containerLayout.setMinimumHeight(getContext().getResources().getDimensionPixelSize(DetailDimenRes.enter_icon_min_height));
    }

    public void setMaxLines(int maxLines) {
        this.titleView.setMaxLines(maxLines);
        // Both views cut at the end with an ellipsis once they exceed maxLines.
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.memoView.setMaxLines(maxLines);
        this.memoView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setMemo(Object memo) {
        setTextContent(this.memoView, memo);
    }

    public void setMemoVisibility(int visibility) {
        if (this.memoView != null) {
            this.memoView.setVisibility(visibility);
            // Minimum height changes only when hiding the memo: a gone icon uses the no-memo
            // height, a visible icon the icon no-memo height; an INVISIBLE icon, or showing the
            // memo again, leaves it unchanged.
            if (visibility == View.GONE) {
                if (View.GONE == this.iconView.getVisibility()) {
                    this.containerLayout.setMinimumHeight(getContext().getResources().getDimensionPixelSize(DetailDimenRes.enter_min_height_without_memo));
                } else if (View.VISIBLE == this.iconView.getVisibility()) {
                    this.containerLayout.setMinimumHeight(getContext().getResources().getDimensionPixelSize(DetailDimenRes.enter_icon_min_height_without_memo));
                }
            }
        }
    }

    public void setTitle(Object title) {
        setTextContent(this.titleView, title);
    }
}
