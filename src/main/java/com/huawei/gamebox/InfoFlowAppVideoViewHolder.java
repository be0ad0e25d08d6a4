package com.huawei.gamebox;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.videokit.api.WiseVideoView;

/**
 * Views of the info-flow app video card: the player and the banner shown in its place, the tag
 * image, the info and subtitle texts, the content and card layouts and the action view.
 */
public class InfoFlowAppVideoViewHolder extends RecyclerView.ViewHolder {
    public WiseVideoView videoPlayer;

    public ImageView bannerImage;

    public ImageView tagImage;

    public TextView infoView;

    public TextView subtitleView;

    public View contentLayout;

    public View cardLayout;

    public View actionView;

    public InfoFlowAppVideoViewHolder(View itemView) {
        super(itemView);
        videoPlayer = itemView.findViewById(R.id.video_player);
        bannerImage = itemView.findViewById(R.id.banner_image);
        tagImage = itemView.findViewById(R.id.label_image);
        infoView = itemView.findViewById(R.id.info);
        subtitleView = itemView.findViewById(R.id.subtitle);
        contentLayout = itemView.findViewById(R.id.content_layout);
        cardLayout = itemView.findViewById(R.id.card_layout);
        actionView = itemView.findViewById(R.id.action_view);
    }
}
