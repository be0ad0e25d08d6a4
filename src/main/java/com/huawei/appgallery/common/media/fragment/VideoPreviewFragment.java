/*
 * Shows one local video for preview, with a still frame as its cover. onCreate reads the path from
 * the arguments bundle that Factory builds. onCreateView then inflates the layout, grabs a frame
 * for the cover and attaches a VideoController to the VideoView, with this fragment as the
 * controller's listener. The cover is hidden when playback starts and shown again on onStop,
 * playback errors open a failure dialog, and the player is stopped when the view is destroyed.
 */
package com.huawei.appgallery.common.media.fragment;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.LayoutIds4;
import com.tortetia.litegames.ServiceStubWrapper;
import com.tortetia.litegames.VideoController;
import com.tortetia.litegames.ViewIds;

import lombok.SneakyThrows;

public class VideoPreviewFragment extends Fragment implements
        VideoController.VideoControllerListener {
    /**
     * Created in setupPlayer and stopped in onDestroyView; it stays null until onCreateView has
     * run.
     */
    private VideoController player;

    private VideoView videoView;

    private ImageView coverView;

    /**
     * Read once in onCreate; it stays null when the fragment has no arguments, and both the frame
     * grab and attachVideo then receive null.
     */
    private String videoPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            MediaType2.MEDIA.e("VideoPreviewFragment", "fragment param is empty.");
            return;
        }
        // The key must match the one Factory.newInstance writes.
        videoPath = bundle.getString("videoPath");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FrameLayout layout = (FrameLayout) inflater.inflate(
                LayoutIds4.video_preview_fragment, container, false);
        // initViews must run first, because setupPlayer hands the videoView field to the
        // controller, and that field is only filled by initViews.
        initViews(layout);
        setupPlayer(layout);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against a view that was never created, for which player was never built.
        if (player != null) {
            player.stop();
        }
    }

    private void setupPlayer(ViewGroup container) {
        if (container == null) {
            MediaType2.MEDIA.w("VideoPreviewFragment", "set player param is null.");
            return;
        }
        player = new VideoController(container)
                .setVideoView(videoView)
                .setListener(this)
                .attachVideo(videoPath);
    }

    // release() may declare a checked IOException; it is rethrown unchecked
    @SneakyThrows
    private void initViews(View rootView) {
        if (rootView == null) {
            MediaType2.MEDIA.w("VideoPreviewFragment", "init view param is null.");
            return;
        }
        videoView = rootView.findViewById(ViewIds.preview_video_view);
        coverView = rootView.findViewById(ViewIds.preview_cover);
        // 取视频的一帧作为封面
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // getFrameAtTime() with no argument lets the retriever pick the frame. Only
        // IllegalArgumentException is caught here, so a bad path leaves the cover empty but does
        // not stop the view from being built.
        try {
            mediaMetadataRetriever.setDataSource(videoPath);
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
            coverView.setImageBitmap(bitmap);
        } catch (IllegalArgumentException e) {
            MediaType2.MEDIA.e("VideoPreviewFragment", "retrieve frame from video error.", e);
        } finally{
            try {
                // Releasing in finally frees the retriever whether or not the frame grab
                // succeeded.
                mediaMetadataRetriever.release();
            } catch (java.io.IOException e) {
                MediaType2.MEDIA.e("VideoPreviewFragment", "release retriever error.", e);
            }
        }
    }

    /**
     * Cover Visible. This is both the player's stop callback and the fragment's own onStop, so the
     * fragment lifecycle is passed on first.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cover GONE
     */
    @Override
    public void onPlayStarted() {
        // Hiding the cover lets the playing video show through.
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCoverClicked() {
        // do nothing
    }

    @Override
    public void onPlayPaused() {
        // do nothing
    }

    /**
     * Show Failed Dialog
     *
     * @return true
     */
    @Override
    public boolean onErrorHandled() {
        showFailedDialog();
        // True is returned after the dialog attempt even when showing the dialog failed, because
        // showFailedDialog only logs its errors.
        return true;
    }

    private void showFailedDialog() {
        // Any failure while showing the dialog is logged and not thrown. getActivity() is null once
        // the fragment is detached.
        try {
            ServiceStubWrapper.getVideoFailDialog().onActivityReady(getActivity());
        } catch (Exception e) {
            MediaType2.MEDIA.e("VideoPreviewFragment", "showFailedDialog error", e);
        }

    }

    /**
     * VideoPreviewFragment Factory
     */
    public static final class Factory {
        /**
         * Create a new video preview fragment instance with specified video path
         *
         * @param media video media
         * @return instance of video preview fragment
         */
        public static Fragment newInstance(OriginalMediaBean media) {
            Fragment fragment = new VideoPreviewFragment();
            Bundle bundle = new Bundle();
            // The path from media.getData() is stored under the key onCreate reads; a null media
            // throws NullPointerException here.
            bundle.putString("videoPath", media.getData());
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
