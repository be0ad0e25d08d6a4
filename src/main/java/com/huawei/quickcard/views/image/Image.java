/*
 * Defines the image component: its constructor registers attribute, style and event processors by
 * property name, and createViewImpl builds the backing ImageView. One processor instance is shared
 * by each group of related names (for example one RadiusStyle for the five radius properties), so
 * each processor must switch on the property name it receives. The view comes from the engine's
 * image factory when one is set, otherwise a GlideImageView is created.
 */
package com.huawei.quickcard.views.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.QuickCardEngine;
import com.huawei.quickcard.framework.ui.Component;
import com.huawei.quickcard.views.image.processor.AltAttribute;
import com.huawei.quickcard.views.image.processor.AspectRatioStyle;
import com.huawei.quickcard.views.image.processor.BorderColorProcessor;
import com.huawei.quickcard.views.image.processor.BorderStyleProcessor;
import com.huawei.quickcard.views.image.processor.BorderWidthProcessor;
import com.huawei.quickcard.views.image.processor.CommonAttribute;
import com.huawei.quickcard.views.image.processor.ImageEventProcessor;
import com.huawei.quickcard.views.image.processor.PaddingProcessor;
import com.huawei.quickcard.views.image.processor.RadiusStyle;
import com.huawei.quickcard.views.image.processor.ScaleStyle;
import com.huawei.quickcard.views.image.view.GlideImageView;
import com.huawei.quickcard.views.image.view.ImageViewFactory;

/**
 * Image 组件实现
 *
 */
public class Image extends Component<ImageView> {
    @NonNull
    @Override
    public String getName() {
        return "image";
    }

    /**
     * Image 组件 构造函数
     */
    public Image() {
        // One CommonAttribute serves seven names; both its parseToValue and setProperty switch on
        // propName, so adding a name here needs a matching case there, or the value parses to an
        // empty value and is ignored.
        CommonAttribute commonAttribute = new CommonAttribute();
        addProcessor("src", commonAttribute);
        addProcessor("noCache", commonAttribute);
        addProcessor("autoplay", commonAttribute);
        addProcessor("filter", commonAttribute);
        addProcessor("networkenhance", commonAttribute);
        addProcessor("clipX", commonAttribute);
        addProcessor("clipY", commonAttribute);
        addProcessor("alt", new AltAttribute());

        addProcessor("aspectRatio", new AspectRatioStyle());
        ScaleStyle scaleStyle = new ScaleStyle();
        addProcessor("objectFit", scaleStyle);
        addProcessor("altObjectFit", scaleStyle);
        RadiusStyle radiusStyle = new RadiusStyle();
        addProcessor("borderRadius", radiusStyle);
        addProcessor("borderTopLeftRadius", radiusStyle);
        addProcessor("borderTopRightRadius", radiusStyle);
        addProcessor("borderBottomRightRadius", radiusStyle);
        addProcessor("borderBottomLeftRadius", radiusStyle);
        // The border and padding groups each share one processor whose switch maps the shorthand
        // name to BorderPosition.ALL and each side name to LEFT, TOP, RIGHT or BOTTOM.
        BorderColorProcessor borderColorProcessor = new BorderColorProcessor();
        addProcessor("borderColor", borderColorProcessor);
        addProcessor("borderLeftColor", borderColorProcessor);
        addProcessor("borderTopColor", borderColorProcessor);
        addProcessor("borderRightColor", borderColorProcessor);
        addProcessor("borderBottomColor", borderColorProcessor);
        BorderStyleProcessor borderStyleProcessor = new BorderStyleProcessor();
        addProcessor("borderStyle", borderStyleProcessor);
        addProcessor("borderLeftStyle", borderStyleProcessor);
        addProcessor("borderTopStyle", borderStyleProcessor);
        addProcessor("borderRightStyle", borderStyleProcessor);
        addProcessor("borderBottomStyle", borderStyleProcessor);
        BorderWidthProcessor borderWidthProcessor = new BorderWidthProcessor();
        addProcessor("borderWidth", borderWidthProcessor);
        addProcessor("borderLeftWidth", borderWidthProcessor);
        addProcessor("borderTopWidth", borderWidthProcessor);
        addProcessor("borderRightWidth", borderWidthProcessor);
        addProcessor("borderBottomWidth", borderWidthProcessor);
        PaddingProcessor paddingProcessor = new PaddingProcessor();
        addProcessor("padding", paddingProcessor);
        addProcessor("paddingLeft", paddingProcessor);
        addProcessor("paddingRight", paddingProcessor);
        addProcessor("paddingTop", paddingProcessor);
        addProcessor("paddingBottom", paddingProcessor);

        // Events go through addEventProcessor rather than addProcessor; ImageEventProcessor's
        // switch handles only 'complete' and 'error', installing a listener on the view's
        // IImageHost.
        ImageEventProcessor imageEventProcessor = new ImageEventProcessor();
        addEventProcessor("complete", imageEventProcessor);
        addEventProcessor("error", imageEventProcessor);
    }

    @Override
    protected ImageView createViewImpl(Context context) {
        // A null factory falls back to the Glide-based view; a view from a custom factory must
        // implement IImageHost for these events to take effect, because ImageEventProcessor
        // ignores any other view.
        ImageViewFactory imageViewFactory = QuickCardEngine.getImageFactory();
        if (imageViewFactory == null) {
            return new GlideImageView(context);
        }
        return imageViewFactory.create(context);
    }
}
