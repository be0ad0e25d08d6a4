/*
 * Builds a bottom sheet that hosts a caller-supplied content view above a clickable mask, and
 * picks the sheet background from a system dark-theme property. Measuring records the content's
 * natural height. The first layout after that slides the container up from that offset to its
 * resting place. Tapping the mask finishes the hosting Activity, and runEndAnim slides the
 * container back down by the last measured height.
 */
package com.huawei.quickgame.quickmodule.api.service.share.view;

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

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.tortetia.litegames.ColorResources;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.ViewIds;

public class ThirdShareBottomSheet extends LinearLayout {
    private Context mContext;

    private FrameLayout container;

    private View maskView;

    /**
     * Natural height of the container from the latest measure pass. Both animations use it as the
     * off-screen TranslationY distance.
     */
    private int containerHeight = 0;

    private boolean isPlayAnim = true;

    /**
     * Guards the slide-in so it starts only once, on the first layout.
     */
    private boolean hasStartAnim = false;

    /**
     * Largest containerHeight measured so far. Zero means no measure has produced a height, and
     * then onLayout leaves the container's height alone.
     */
    private int maxHeight = 0;

    public ThirdShareBottomSheet(Context context) {
        this(context, null);
    }

    public ThirdShareBottomSheet(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdShareBottomSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        isPlayAnim = true;
        LayoutInflater.from(context).inflate(LayoutIds.thirdShareBottomSheet, this, true);
        maskView = findViewById(ViewIds.maskView);
        maskView.setVisibility(View.VISIBLE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished. With any other context the tap does
                // nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });

        container = findViewById(ViewIds.container);

        boolean darkTheme = isDarkThemeEnabled();
        // A dark theme picks colorBackground. Any other result, including a failed property read,
        // picks colorAccent.
        int backgroundColorId = darkTheme ? ColorResources.colorBackground : ColorResources.colorAccent;
        container.setBackgroundColor(context.getResources().getColor(backgroundColorId));
    }

    public static boolean isDarkThemeEnabled() {
        final String deepThemeFlag = "persist.deep.theme_0";
        final String darkTheme = "dark";
        boolean isDarkTheme;
        try {
            // Any exception while reading the property is logged and treated as the light theme
            // instead of being thrown to the constructor.
            String flag = SystemUtils.getSystemProperty(deepThemeFlag);
            isDarkTheme = darkTheme.equals(flag);
        } catch (Exception e) {
            isDarkTheme = false;
            FastLogUtils.w(darkTheme, "read deep theme flag failed.");
        }
        return isDarkTheme;
    }

    public void initData(View contentView) {
        container.addView(contentView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // onMeasure has already run, so containerHeight is set. For example, 600 px gives a 200 ms
        // slide from 600 to 0.
        if (!hasStartAnim && isPlayAnim) {
            hasStartAnim = true;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(container, "TranslationY", containerHeight, 0);
            objectAnimator.setDuration(200);
            objectAnimator.start();
        }
        // Reapplies the tallest height seen, so the container's layout height never drops below a
        // height it has already had.
        if (maxHeight != 0) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.height = maxHeight;
            container.setLayoutParams(lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure the content with unbounded height to get its natural size
        container.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        containerHeight = container.getMeasuredHeight();
        // maxHeight only grows: measured heights of 400 and then 300 leave it at 400.
        if (containerHeight > maxHeight) {
            maxHeight = containerHeight;
        }
    }

    public void runEndAnim() {
        // Reverses the entry slide using the most recent measured height. It does not finish the
        // Activity, so the caller must do that after the animation.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(container, "TranslationY", 0, containerHeight);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }
}
