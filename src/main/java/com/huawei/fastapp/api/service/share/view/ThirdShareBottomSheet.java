/*
 * Provides a bottom sheet that hosts a share content view over a tappable mask, sliding the
 * content in from below and back out on request. The constructor inflates the layout, finds the
 * mask and content container, makes a tap on the mask finish the hosting Activity, and picks a
 * light or dark container background. initData adds the content to the container. onMeasure
 * records the container's full content height and keeps the largest seen. onLayout uses that
 * height to slide the container in once, and pins the container to the largest height; runEndAnim
 * reuses the last measured height to slide it out.
 */
package com.huawei.fastapp.api.service.share.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

public class ThirdShareBottomSheet extends LinearLayout {
    private Context mContext;
    private int containerHeight = 0;
    private boolean isPlayAnim = true;
    private FrameLayout container;
    private View maskView;
    // 是否已经开始入场动画
    private boolean hasStartAnim = false;
    private int maxHeight = 0;

    public ThirdShareBottomSheet(Context context) {
        this(context, null);
    }

    /**
     * 是否是暗黑主题
     */
    public static boolean isDarkThemeEnabled() {
        // Any exception while reading the property is logged and treated as light theme, so the
        // method returns true only when the property is exactly "dark".
        try {
            String deep = CommonUtils.getSystemProperty("persist.deep.theme_0");
            if ("dark".equals(deep)) {
                return true;
            }
        } catch (Exception e) {
            FastLogUtils.w("dark", "read deep theme flag failed.");
        }
        return false;
    }

    public void initData(View v) {
        container.addView(v);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The flag is set before starting so later layout passes never replay the entry slide;
        // with a measured height of 300 the container moves from 300 px below its place up to 0
        // over 200 ms.
        if (!hasStartAnim && isPlayAnim) {
            hasStartAnim = true;
            ObjectAnimator transAction = ObjectAnimator.ofFloat(container, "TranslationY", containerHeight, 0);
            transAction.setDuration(200);
            transAction.start();
        }
        // Zero means nothing has been measured yet; afterwards the container is held at the
        // tallest height seen so it does not shrink when content later measures smaller.
        if (maxHeight != 0) {
            // 锁定为测量到的最大高度
            ViewGroup.LayoutParams temp = container.getLayoutParams();
            temp.height = maxHeight;
            container.setLayoutParams(temp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED height spec lets the container report its full content height regardless
        // of the height this sheet was given.
        container.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        containerHeight = container.getMeasuredHeight();
        if (containerHeight > maxHeight) {
            maxHeight = containerHeight;
        }
    }

    public void runEndAnim() {
        // Only animates the container off the bottom by its last measured height; the view stays
        // attached and visible.
        ObjectAnimator transAction = ObjectAnimator.ofFloat(container, "TranslationY", 0, containerHeight);
        transAction.setDuration(200);
        transAction.start();
    }

    public ThirdShareBottomSheet(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdShareBottomSheet(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        isPlayAnim = true;
        LayoutInflater.from(context).inflate(R.layout.third_share_bottom_sheet, this, true);
        maskView = findViewById(R.id.share_mask_view);
        maskView.setVisibility(View.VISIBLE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击蒙层时关闭所在的页面
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        container = (FrameLayout) findViewById(R.id.share_container);
        // Background colour is chosen once here, so a theme change after construction is not
        // picked up.
        container.setBackgroundColor(isDarkThemeEnabled() ? context.getResources().getColor(R.color.third_share_bg_black) : context.getResources()
                .getColor(R.color.third_share_bg));
    }
}
