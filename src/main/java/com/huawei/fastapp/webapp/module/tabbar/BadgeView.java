/*
 * Draws a small red badge, either a plain dot or a short label in white bold text, and attaches it
 * over the top-end corner of another view. The constructor gives it FrameLayout layout params and
 * its text style. setBadgeView and setBadgeText switch between the dot and the text form and
 * record which one is shown in isRedDot. setTargetView places the badge in a FrameLayout together
 * with the target, and the margin and gravity setters rely on the FrameLayout params set at
 * construction.
 */
package com.huawei.fastapp.webapp.module.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.UnsupportedEncodingException;

/**
 * 角标view
 *
 */

public class BadgeView extends AppCompatTextView {

    private static final String BADGE_COLOR = "#ff0000";

    /**
     * True until setBadgeText is called; setBadgeView sets it back to true.
     */
    private boolean isRedDot = true;

    private static final String TAG = BadgeView.class.getSimpleName();

    //初始化
    public BadgeView(Context context) {
        super(context);
        initView();
    }


    //初始化控件
    private void initView() {
        //设置布局管理器
        setLayoutParams();
        //设置TextView样式
        setTextView();
    }

    private int dp2Px(float dp) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 5 dp at density 2.75 gives 13.75 + 0.5 =
        // 14.25, which is cast to 14.
        return (int) (dp * scale + 0.5f);
    }

    //设置默认背景
    private void setBackground(int cornerRadius, int backgroundColor) {
        int radius = dp2Px(cornerRadius);
        // RoundRectShape takes an x and a y radius for each of the four corners, so eight equal
        // values round every corner alike.
        float outerR[] = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape r = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(r);
        drawable.getPaint().setColor(backgroundColor);
        // The view's setBackground(Drawable) exists only from API 16, so on older devices no
        // rounded background is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        }
    }


    /**
     * Any FrameLayout params already present are kept; otherwise wrap-content params anchored at
     * the top-end corner are installed, and the later casts to FrameLayout.LayoutParams depend on
     * them.
     */
    @SuppressWarnings("RestrictedApi")
    //设置默认的布局管理器
    private void setLayoutParams() {
        //是否已经设置布局属性
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            //设置布局属性
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
            //设置
            setLayoutParams(params);
        }
    }

    //设置badgeView样式
    @SuppressWarnings("RestrictedApi")
    private void setTextView() {
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setPadding(dp2Px(5), dp2Px(1), dp2Px(5), dp2Px(1));
        setBackground(9, Color.parseColor(BADGE_COLOR));
        setGravity(Gravity.CENTER);
    }

    //是否是红点样式
    public boolean isRedDot() {
        return isRedDot;
    }

    //设置badge 距离右端的宽度
    public void setBadgeRightMargin(int rightMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // The other margins are zeroed, so only the distance from the end edge offsets the badge.
        params.leftMargin = 0;
        params.topMargin = 0;
        params.rightMargin = rightMargin;
        FastLogUtils.d(TAG, "rightMargin=" + params.rightMargin);
        params.bottomMargin = 0;
        setLayoutParams(params);
    }

    //设置text作为badge文本
    public void setBadgeText(String text) {
        isRedDot = false;
        // A red dot's fixed width and height are released, so the text sets the badge's size.
        setMinWidth(0);
        setMaxWidth(Integer.MAX_VALUE);
        setMinHeight(0);
        setMaxHeight(Integer.MAX_VALUE);

        int len = 0;
        try {
            // Length is counted in GBK bytes, where ASCII characters take one byte and Chinese
            // characters two: 99 (2 bytes) or two Chinese characters (4 bytes) are shown as given,
            // while 12345 (5 bytes) becomes an ellipsis.
            len = text.getBytes("GBK").length;
            FastLogUtils.d(TAG, "text len=" + len);
            if (len > 4) {
                setText("...");
            } else {
                setText(text);
            }
        } catch (UnsupportedEncodingException e) {
            // If GBK is unavailable, the earlier text stays unchanged.
            FastLogUtils.d(TAG, "fail to get message len in GBK");
        }
    }


    //设置红点样式及其大小
    public void setBadgeView(int height) {
        isRedDot = true;
        setText("");
        // setWidth and setHeight fix both the minimum and the maximum size, giving a square dot
        // that setBadgeText later releases.
        setWidth(dp2Px(height));
        setHeight(dp2Px(height));
        setBackground(9, Color.parseColor(BADGE_COLOR));
    }

    public void setRedViewGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Detaching from any earlier parent first lets the badge move to a new target without being
     * added twice; a null target leaves the badge detached.
     */
    public void setTargetView(View target) {
        // 确保BadgeView不重复处理
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }

        if (target == null) {
            return;
        }

        if (target.getParent() instanceof FrameLayout) {
            FrameLayout container = (FrameLayout) target.getParent();
            // 在父容器中，屏蔽剪切区域，直接添加当前view到parent上面
            container.setClipChildren(false);
            container.addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // 创建一个容器用于放置当前target view
            FrameLayout container = new FrameLayout(getContext());

            // The wrapper takes over the target's original layout params and child index, so the
            // parent places it where the target was, while the target now fills the wrapper. The
            // index is read before the target is removed, because a removed target no longer has
            // an index.
            ViewGroup.LayoutParams params = target.getLayoutParams();
            container.setLayoutParams(params);
            target.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            //获取targettview在父容器的位置
            int index = parent.indexOfChild(target);
            //将targetview从父容器中移除
            parent.removeView(target);
            //将刚刚创建的“container”容器view放入targetview相同的位置中
            parent.addView(container, index, params);
            //将targetview放入“container”的容器中
            container.addView(target);
            container.setClipChildren(false);
            //将badge显示在container上
            container.addView(this);
        } else {
            // Without a parent there is nowhere to attach the badge, so it stays detached.
            FastLogUtils.e(TAG, "targetView must have parent view.");
        }
    }

}
