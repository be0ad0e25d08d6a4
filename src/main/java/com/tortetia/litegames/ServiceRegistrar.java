/*
 * Registers fifteen video handler classes with ClassTagResolver in a fixed order.
 * VideoStartPlayHandler later reads its own tag through ClassTagResolver.resolve when it reports.
 */
package com.tortetia.litegames;

public class ServiceRegistrar {

    public static void registerModules() {
        ClassTagResolver.register(VideoPlayInfoHandler.class);
        ClassTagResolver.register(VideoPlayErrorHandler.class);
        ClassTagResolver.register(VideoBufferHandler.class);
        ClassTagResolver.register(VideoSeekHandler.class);
        ClassTagResolver.register(VideoPauseHandler.class);
        ClassTagResolver.register(VideoStopHandler.class);
        ClassTagResolver.register(VideoResumeHandler.class);
        ClassTagResolver.register(VideoQualitySwitchHandler.class);
        ClassTagResolver.register(VideoFirstFrameHandler.class);
        ClassTagResolver.register(VideoStallHandler.class);
        ClassTagResolver.register(VideoNetworkChangeHandler.class);
        ClassTagResolver.register(VideoCompleteHandler.class);
        ClassTagResolver.register(VideoExitHandler.class);
        ClassTagResolver.register(VideoStartPlayHandler.class);
        ClassTagResolver.register(VideoDownloadSpeedHandler.class);
    }
}
