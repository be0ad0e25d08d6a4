/*
 * Round floating button variant that stacks an icon and an animated frequency view in its centre
 * and uses the progress ring as its own background. Every click opens the detail page. The
 * animation starts on creation and again on each setData, and only pauseVisualization stops it.
 */
package com.huawei.appgallery.audiokit.impl.ui.floatview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.ui.AudioFrequencyView;
import com.huawei.appgallery.audiokit.impl.ui.CircleProgressDrawable;
import com.tortetia.litegames.AudioDimens;

public class AudioPlayerFloatButton extends AbstractAudioPlayerFloatView {

    private AudioFrequencyView frequencyView;

    public AudioPlayerFloatButton(Context context) {
        this(context, null);
    }

    public AudioPlayerFloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        Resources resources = context.getResources();
        int width = resources.getDimensionPixelSize(AudioDimens.float_icon_size);
        // The icon and the frequency view share one centred square of float_icon_size pixels; the
        // frequency view is added second, so it is drawn over the icon.
        LayoutParams layoutParams = new LayoutParams(width, width);
        layoutParams.addRule(CENTER_IN_PARENT);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, layoutParams);

        frequencyView =  new AudioFrequencyView(context);
        addView(frequencyView, layoutParams);
        frequencyView.startAnimation();

        progressDrawable = new CircleProgressDrawable(context);
        setBackground(progressDrawable);
        setOnClickListener(this);
    }

    public void startFrequencyView() {
        frequencyView.startAnimation();
    }

    @Override
    public void refreshPlayState() {

    }

    @Override
    public void pauseVisualization() {
        frequencyView.stopAnimation();
    }

    @Override
    public void onClick(View v) {
        openDetailPage();
    }

    @Override
    public void setData(AudioBean bean) {
        super.setData(bean);
        // Restarts the animation after any earlier pauseVisualization call.
        startFrequencyView();
    }
}
