/*
 * Holds four stacked children in a FrameLayout whose height always follows its width at a 9:21
 * ratio. init adds them in drawing order: the back picture, the main picture, a 48 dp square
 * commodity picture at the bottom start corner, and a hidden tag text at the top end. Callers fill
 * the children through the getters, which return null until init has run.
 */
package com.huawei.appmarket.framework.widget.uxwidget.topbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 顶部横幅：整幅背景图上叠一张主图，左下角是商品图，右上角是广告标签文字。
 * The banner keeps a 21:9 shape, like the big picture cards; {@link #init()} builds the child views
 * once.
 */
public class TopBanner extends FrameLayout {
    private static final float WIDTH_RATIO = 21.0f;

    private static final float HEIGHT_RATIO = 9.0f;

    private ImageView backPicture;

    private ImageView mainPictureImg;

    private ImageView commodity;

    private TextView textView;

    public TopBanner(Context context) {
        super(context);
    }

    public TopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the pictures and the tag text; later calls change nothing.
     */
    public void init() {
        // backPicture serves as the built-once flag because it is the first child created.
        if (backPicture != null) {
            return;
        }
        Context context = getContext();
        backPicture = new ImageView(context);
        backPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CENTER_CROP fills the whole 21:9 box without distortion, while the main picture above it
        // uses FIT_CENTER and stays whole.
        addView(backPicture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mainPictureImg = new ImageView(context);
        mainPictureImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mainPictureImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Converts 48 dp to pixels, truncated; at density 3 that is 144 px.
        int iconSize = (int) (getResources().getDisplayMetrics().density * 48);
        commodity = new ImageView(context);
        commodity.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(commodity, new LayoutParams(iconSize, iconSize, Gravity.BOTTOM | Gravity.START));

        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0x99000000);
        // The tag stays hidden until a caller shows it.
        textView.setVisibility(GONE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from the width alone and ignores the height spec. A width of 1080 gives
        // 1080 × 9 / 21 = 462 after truncation, and an UNSPECIFIED width of size 0 gives height 0.
        int height = (int) (width * HEIGHT_RATIO / WIDTH_RATIO);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public ImageView getBackPicture() {
        return backPicture;
    }

    public ImageView getMainPictureImg() {
        return mainPictureImg;
    }

    public ImageView getCommodity() {
        return commodity;
    }

    public TextView getTextView() {
        return textView;
    }
}
