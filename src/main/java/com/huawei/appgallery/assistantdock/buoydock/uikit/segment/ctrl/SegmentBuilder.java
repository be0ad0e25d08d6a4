/*
 * Creates segment instances by reflection and hands each one the context and arguments captured
 * through the nested Builder. The constructor is private, so callers get a SegmentBuilder only
 * from Builder.build and then call createSegment for each segment class.
 */
package com.huawei.appgallery.assistantdock.buoydock.uikit.segment.ctrl;

import android.content.Context;
import android.os.Bundle;

import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.assistantdock.buoydock.uikit.segment.BaseSegment;

public class SegmentBuilder {
    private static final String TAG = "SegmentBuilder";

    private Context context;

    private Bundle arguments;

    /**
     * Returns null when the class is abstract or has no accessible no-arg constructor; the
     * exception is logged, not thrown.
     */
    public <T extends BaseSegment> T createSegment(Class<T> clazz) {
        T segment = null;
        try {
            segment = clazz.newInstance();
            segment.setArguments(arguments);
            segment.setContext(context);
        } catch (InstantiationException e) {
            AppLogger2.logErrorException(TAG, "newInstance, InstantiationException: ", e);
        } catch (IllegalAccessException e) {
            AppLogger2.logErrorException(TAG, "newInstance, IllegalAccessException: ", e);
        }
        return segment;
    }

    private SegmentBuilder() {
    }

    public static class Builder {
        private Context context;
        private Bundle arguments;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setArguments(Bundle arguments) {
            this.arguments = arguments;
            return this;
        }

        /**
         * Copies the current context and arguments, so later setArguments calls on this Builder do
         * not change a SegmentBuilder that was already built.
         */
        public SegmentBuilder build() {
            SegmentBuilder builder = new SegmentBuilder();
            builder.context = context;
            builder.arguments = arguments;
            return builder;
        }
    }
}
