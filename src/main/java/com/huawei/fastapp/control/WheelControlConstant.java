/*
 * Holds the action strings for wheel-control events and the type strings for app, video and audio.
 * getAllActions gathers all fifteen Actions into a fixed-size list, built anew on each call.
 */
package com.huawei.fastapp.control;

import java.util.Arrays;
import java.util.List;

public class WheelControlConstant {

    /**
     * The order differs from declaration order in Actions; add or remove on the returned list
     * throws UnsupportedOperationException, so callers that need to change it must copy it first.
     */
    public static List<String> getAllActions(){
        return Arrays.asList(Actions.appShutdown, Actions.appClose,
                Actions.appBack, Actions.playOrPause, Actions.switchToDesktop, Actions.play,
                Actions.pause, Actions.audioPrevious, Actions.audioNext,Actions.videoMute,
                Actions.videoUnmute, Actions.videoRequestFullscreen,Actions.videoExitFullscreen,
                Actions.pauseVideo, Actions.pauseAudio);
    }

    public interface Actions{
        String appClose = "app.close";

        String appShutdown = "app.shutdown";

        String playOrPause = "playorpause";

        String appBack ="app.back";

        String switchToDesktop = "app.switchtodesktop";

        String play = "play";

        String pause = "pause";

        String audioPrevious = "audio.previous";

        String audioNext = "audio.next";

        String videoMute = "video.mute";

        String videoUnmute = "video.unmute";

        String videoRequestFullscreen = "video.requestFullscreen";

        String videoExitFullscreen = "video.exitFullscreen";

        String pauseVideo = "pause.video";

        String pauseAudio = "pause.audio";
    }

    /**
     * Category strings kept apart from the action names; they are not part of getAllActions.
     */
    public interface Types{

        String appType = "APP";

        String videoType = "VIDEO";

        String audioType = "AUDIO";

    }
}
