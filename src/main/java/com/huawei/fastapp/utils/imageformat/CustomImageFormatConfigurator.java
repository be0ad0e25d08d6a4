/*
 * Holds three process-wide switches for SVG, ICO and color image support and applies them to
 * Fresco's drawee and decoder builders. The switches are read when configureDrawee or
 * buildDecoderConfig runs, so they must be set before those calls to take effect; all start
 * disabled.
 */
package com.huawei.fastapp.utils.imageformat;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.huawei.fastapp.utils.imageformat.color.ColorImageFormat;
import com.huawei.fastapp.utils.imageformat.ico.IcoImageFormat;
import com.huawei.fastapp.utils.imageformat.svg.SvgImageFormat;

/**
 * 自定义格式配置类。
 *
 * @hide
 */

public class CustomImageFormatConfigurator {

    /**
     * Static, so every caller in the process shares the setting.
     */
    private static boolean svgEnabled = false;

    private static boolean icoEnabled = false;

    private static boolean colorEnabled = false;

    public static void setSvgEnabled(boolean enable) {
        svgEnabled = enable;
    }

    public static void setIcoEnabled(boolean enable) {
        icoEnabled = enable;
    }

    public static void setColorEnabled(boolean enable) {
        colorEnabled = enable;
    }

    public static boolean isSvgEnabled() {
        return svgEnabled;
    }

    public static boolean isIcoEnabled() {
        return icoEnabled;
    }

    public static boolean isColorEnabled() {
        return colorEnabled;
    }

    public static void configureDrawee(Context context, DraweeConfig.Builder builder) {
        // The color drawable factory is added regardless of colorEnabled, while the matching
        // decoder in buildDecoderConfig depends on it.
        builder.addCustomDrawableFactory(ColorImageFormat.createDrawableFactory());

        if (svgEnabled) {
            builder.addCustomDrawableFactory(new SvgImageFormat.SvgDrawableFactory());
        }

        if (icoEnabled) {
            builder.addCustomDrawableFactory(IcoImageFormat.createDrawableFactory());
        }
    }

    /**
     * Registers a format checker and a decoder for each enabled format, in the order color, SVG,
     * ICO; with no switch on, the returned config has no custom capabilities.
     */
    public static ImageDecoderConfig buildDecoderConfig() {
        ImageDecoderConfig.Builder builder = ImageDecoderConfig.newBuilder();
        if (isColorEnabled()) {
            builder.addDecodingCapability(ColorImageFormat.COLOR_TAG,
                ColorImageFormat.createFormatChecker(), ColorImageFormat.createDecoder());
        }

        if (isSvgEnabled()) {
            builder.addDecodingCapability(SvgImageFormat.SVG_FORMAT,
                new SvgImageFormat.SvgFormatChecker(), new SvgImageFormat.SvgDecoder());
        }

        if (isIcoEnabled()) {
            builder.addDecodingCapability(IcoImageFormat.ICO_FORMAT,
                new IcoImageFormat.IcoFormatChecker(), new IcoImageFormat.IcoDecoder());
        }
        return builder.build();
    }
}
