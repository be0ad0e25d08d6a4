/*
 * Draws text layouts once on a background thread and discards the drawing. warm() lazily starts
 * one shared handler thread, then posts the layout to it. The handler records the layout into a
 * Picture sized to the layout's rightmost line edge and its height, and swallows any failure.
 * Every instance shares the static handler, and the Picture is only used on that handler's thread.
 */
package com.huawei.fastapp.textlayoutbuilder.glyphwarmer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;

import com.huawei.fastapp.textlayoutbuilder.GlyphWarmer;
import com.huawei.fastapp.textlayoutbuilder.util.LayoutMeasureUtil;

public class GlyphWarmerImpl implements GlyphWarmer {
    /**
     * Shared by every instance; getOrCreateHandler creates it on first use and never replaces it.
     */
    private static WarmerHandler warmerHandler;

    @SuppressLint({"BadMethodUse-android.os.HandlerThread._Constructor", "BadMethodUse-java.lang.Thread.start"})
    private WarmerHandler getOrCreateHandler() {
        if (warmerHandler == null) {
            HandlerThread warmHandlerThread = new HandlerThread("GlyphWarmer");
            warmHandlerThread.start();
            warmerHandler = new WarmerHandler(warmHandlerThread.getLooper());
        }
        return warmerHandler;
    }

    @Override
    public void warm(Layout layout) {
        WarmerHandler warmerHandler = getOrCreateHandler();
        // The layout travels as the message object, and handleMessage casts it back, so MSG_WARM
        // messages must carry a Layout.
        Message warmMessage = warmerHandler.obtainMessage(WarmerHandler.MSG_WARM, layout);
        warmerHandler.sendMessage(warmMessage);
    }

    Looper getWarmerLooper() {
        return getOrCreateHandler().getLooper();
    }

    private static class WarmerHandler extends Handler {
        private static final int MSG_WARM = 1;
        /**
         * Reused for every message; each beginRecording starts a new recording that replaces the
         * previous one.
         */
        private final Picture picture = new Picture();

        WarmerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Layout layout = (Layout) message.obj;
            try {
                // Width is the largest line right edge, not the layout width; a null layout
                // measures as 0 by 0, and its draw then throws into the catch.
                Canvas canvas = picture.beginRecording(
                        LayoutMeasureUtil.getMaxLineRight(layout), LayoutMeasureUtil.getLayoutHeight(layout));
                layout.draw(canvas);
                picture.endRecording();
            } catch (Exception e) {
                // Warming is best effort; failures are ignored.
            }
        }
    }
}
