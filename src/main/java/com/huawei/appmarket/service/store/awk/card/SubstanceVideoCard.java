/*
 * Rich-media video card. bindCard finds the player view, and setCardBean configures it from a
 * SubstanceVideoCardBean in two steps. First the player gets a VideoBaseInfo with the id, URL and
 * poster, and the poster is loaded into the player's back image. Then a CardVideoBaseInfo with the
 * same video plus app and logging fields is registered with CardVideoManager under the player's
 * video key.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.videokit.api.VideoBaseInfo;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appmarket.service.store.awk.bean.SubstanceVideoCardBean;
import com.huawei.appmarket.support.video.CardVideoManager;
import com.huawei.appmarket.support.video.control.CardVideoBaseInfo;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.R;
import com.tortetia.litegames.VideoUtil;

/**
 * 富媒体视频卡片：一个视频播放器，封面与播放地址取自卡片数据
 */
public class SubstanceVideoCard extends BaseCard {
    private WiseVideoView videoView;

    public SubstanceVideoCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        videoView = view.findViewById(R.id.substance_video);
        return this;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // A missing player or another bean type skips both steps, so the player keeps the previous
        // bean's video.
        if (videoView == null || !(cardBean instanceof SubstanceVideoCardBean)) {
            return;
        }
        SubstanceVideoCardBean bean = (SubstanceVideoCardBean) cardBean;
        // The poster URL serves both as the player's post URL and, below, as the registered cover
        // URL, so the still frame and the recorded cover match.
        VideoBaseInfo baseInfo = new VideoBaseInfo.Builder()
                .setMediaId(bean.getVideoId())
                .setMediaUrl(bean.getVideoUrl())
                .setPostUrl(bean.getPosterImg())
                .build();
        videoView.setBaseInfo(baseInfo);
        // The poster is loaded only when the player exposes a back image view.
        if (videoView.getBackImage() != null) {
            ImageUtils2.loadImage(videoView.getBackImage(), bean.getPosterImg());
        }
        // Play and report details are kept under this player's key, as for the other video cards.
        CardVideoBaseInfo playInfo = new CardVideoBaseInfo.Builder()
                .setVideoId(bean.getVideoId())
                .setCoverUrl(bean.getPosterImg())
                .setPlayUrl(bean.getVideoUrl())
                .setAppId(bean.getAppid_())
                .setLogId(bean.getLogId())
                .setLogSource(bean.getLogSource())
                .setSpId(VideoUtil.getSpId(bean.sp_))
                .setAppName(bean.getPackage_())
                .build();
        // Registration happens last, after the player has its base info, and the key is read from
        // the player rather than from the bean.
        CardVideoManager.getInstance().putPlayerInfo(videoView.getVideoKey(), playInfo);
    }
}
