/*
 * Renders one auto-playing item in a flexible-layout video stream, registered under the card type
 * streamvideo.card. build inflates the layout, configures the WiseVideoView and attaches a
 * PetalVideoStreamCardController. setData then turns the raw JSON card data into a
 * HorizontalSlideVideoItemCardBean, binds it to the view and hands it to the controller. The
 * videoView, streamController and cardBean fields are shared across these calls, so build must run
 * before setData. Video details are also cached in VideoPlayerManager under the view's video key.
 */
package com.huawei.gamebox.service.store.cardv2;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.appgallery.videokit.impl.util.PlayPositionStore;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.huawei.gamebox.service.store.bean.TagVo;
import com.huawei.gamebox.service.store.video.PetalVideoStreamCardController;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.huawei.flexiblelayout.card.FLCard;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.VideoUtil;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ThumbInfoManager;
import com.tortetia.litegames.VideoInfo2;

import java.util.ArrayList;
import java.util.List;

@FLCardDefine(type = "streamvideo.card")
public class PetalVideoStreamItemCard extends FLCard {

    /**
     * Found in the inflated layout during build; setData and bindVideoView assume it is already
     * set.
     */
    private WiseVideoView videoView;

    /**
     * Created and initialised in build; setData later gives it the current bean.
     */
    private PetalVideoStreamCardController streamController = null;

    /**
     * Replaced with a new object on every parseCardData call, so it reflects the most recent
     * setData.
     */
    private HorizontalSlideVideoItemCardBean cardBean;

    /**
     * Builds a VideoInfo2 from the bean's video, log, service provider and app fields and
     * registers it with VideoPlayerManager under videoKey. The service provider string goes
     * through VideoUtil.getSpId before it is stored.
     */
    private void cacheVideoInfo(String videoKey, HorizontalSlideVideoItemCardBean cardBean) {
        VideoInfo2 build = new VideoInfo2.Builder()
                .setVideoId(cardBean.getVideoId_())
                .setUrl(cardBean.getVideoPosterUrl_())
                .setTitle(cardBean.getVideoUrl_())
                .setTag(cardBean.getLogId_())
                .setDuration(cardBean.getLogSource_())
                .setThumbnail(VideoUtil.getSpId(cardBean.sp_))
                .setCoverUrl(cardBean.getAppid_())
                .setDescription(cardBean.getPackage_())
                .build();
        VideoPlayerManager.getInstance().putVideoInfo(videoKey, build);
    }

    /**
     * Returns true only when the activity's content root is strictly taller than viewGroup; a null
     * activity, a null group or a missing content view gives false. Example: a content height of
     * 2000 and a parent height of 1800 give true, while 1800 and 1800 give false.
     */
    private boolean isContentTaller(Activity activity, ViewGroup viewGroup) {
        boolean isTaller = false;
        if (activity == null || viewGroup == null) {
            return false;
        }
        View findViewById = activity.findViewById(android.R.id.content);
        if (findViewById == null) {
            return false;
        }
        if (findViewById.getHeight() > viewGroup.getHeight()) {
            isTaller = true;
        }
        return isTaller;
    }

    /**
     * Fills a new bean from the card's JSON. Absent keys leave the opt* defaults in place, and an
     * absent commentInfo, tags, videoInfo or adaptInfo object leaves its related bean fields
     * unset.
     */
    private void parseCardData(CardData cardData) {
        cardBean = new HorizontalSlideVideoItemCardBean();
        JsonObj data = cardData.getData();
        //appicon
        cardBean.setIcon_(data.optString("icon"));
        //fastAppIcon
        cardBean.setFastAppIcon_(data.optString("fastAppIcon"));
        //apptitle
        cardBean.setName_(data.optString("name"));
        // appTag
        cardBean.setTagName_(data.optString("tagName"));
        // memo
        cardBean.setMemo_(data.optString("memo"));
        // 七日打开次数
        cardBean.setSevenDaysOpenCount(data.optInt("sevenDaysOpenCount"));

        // 解析commentInfo
        JsonObj commentInfo = data.optJsonObj("commentInfo");
        if (commentInfo != null) {
            // 应用评分
            cardBean.setScore_(commentInfo.optString("score"));
        }

        // 解析tag
        JsonArr tags = data.optJsonArr("tags");
        if (tags != null) {
            List<TagVo> tagVoList = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                JsonObj tag = tags.optJsonObj(i);
                String tagName = tag.optString("tagName");
                // Only tags with a non-empty tagName are kept, so three entries with one empty
                // name yield a two-element list; tagVos stays unset when the tags array itself is
                // absent.
                if (!TextUtils.isEmpty(tagName)) {
                    TagVo tagVo = new TagVo();
                    tagVo.setTagName(tagName);
                    tagVoList.add(tagVo);
                }
            }
            cardBean.setTagVos(tagVoList);
        }

        cardBean.setLayoutID(data.optString("layoutId"));
        cardBean.setLayoutName(data.optString("layoutName"));
        cardBean.setVersionCode_(data.optString("versionCode"));
        cardBean.setAppid_(data.optString("appId"));
        cardBean.setDetailId_(data.optString("detailId"));
        cardBean.setCtype_(data.optInt("ctype"));
        cardBean.setPackage_(data.optString("packageName"));
        cardBean.setPortalUrl(data.optString("shareUrl"));

        String temp = data.optString("editorDesc");
        cardBean.setEditorDescribe(temp);
        // 解析videoInfo
        JsonObj videoInfo = data.optJsonObj("videoInfo");
        if (videoInfo != null) {
            String videoId = videoInfo.optString("videoId");
            // The thumbnail is looked up by videoId in ThumbInfoManager rather than read from the
            // JSON.
            cardBean.setContentThumb(ThumbInfoManager.getInstance().getThumb(videoId));
            cardBean.setVideoId_(videoId);
            //videoUrl
            cardBean.setVideoUrl_(videoInfo.optString("videoUrl"));
            // logId
            cardBean.setLogId_(videoInfo.optString("logId"));
            // logSource
            cardBean.setLogSource_(videoInfo.optString("logSource"));
            // serviceProvider
            cardBean.sp_ = videoInfo.optString("serviceProvider");
            // videoTag包含横竖视频标识
            cardBean.setVideoTag_(videoInfo.optInt("videoTag"));
            // videoTag 0 selects the horizontal poster; any other value, such as 1, selects the
            // vertical poster.
            if (cardBean.getVideoTag_() == 0) {
                cardBean.setVideoPosterUrl_(videoInfo.optString("horizontalVideoPosterUrl"));
            } else {
                cardBean.setVideoPosterUrl_(videoInfo.optString("verticalVideoPosterUrl"));
            }
        }

        JsonObj adaptInfo = data.optJsonObj("adaptInfo");
        if (adaptInfo != null) {
            cardBean.setBtnDisable_(adaptInfo.optInt("btnDisable"));
            cardBean.setNonAdaptType_(adaptInfo.optInt("nonAdaptType"));
        }

    }

    /**
     * Caches the video info, builds autoplay VideoParams from the bean, sets the play status for
     * the video id and loads the poster into the back image when the view has one. It depends on
     * parseCardData having run first, since every value it uses comes from cardBean.
     */
    private void bindVideoView() {
        cacheVideoInfo(videoView.getVideoKey(), cardBean);
        VideoParams videoParams = new VideoParams.VideoParamsBuilder()
                .setSubtitle(cardBean.getVideoUrl_())
                .setVideoUrl(cardBean.getVideoPosterUrl_())
                .setAutoPlay(true)
                .setTitle(cardBean.getVideoId_())
                .build();
        PlayPositionStore.INSTANCE.setPlayStatus(cardBean.getVideoId_(), 2);
        videoView.setBaseInfo(videoParams);
        if (videoView.getBackImage() != null) {
            ImageUtils2.loadImage(videoView.getBackImage(), cardBean.getVideoPosterUrl_());
        }
    }

    @Override
    protected View build(FLContext flContext, ViewGroup parent) {
        AppLogger2.logInfo("PetalVideoStreamItemCard", "build.");
        Context context = ActivityUtil.findActivity(flContext.getContext());
        View inflate = LayoutInflater.from(context).inflate(R.layout.petal_video_stream_item_card, parent, false);
        videoView = (WiseVideoView) inflate.findViewById(R.id.video_stream_video_item);
        videoView.setDragVideo(false);
        videoView.setNeedCenterCrop(false);
        videoView.setTag(context.getResources().getString(R.string.properties_video_contentDescription_pri));
        streamController = new PetalVideoStreamCardController(context);
        // The controller is told whether the activity content is taller than the parent before
        // init is called on it.
        streamController.setSitOnBottom(isContentTaller(flContext.getActivity(), parent));
        streamController.init();
        videoView.setViewType(4);
        videoView.setController(streamController);
        return inflate;
    }

    @Override
    protected void setData(FLContext flContext, FLCardDataGroup group, CardData cardData) {
        AppLogger2.logInfo("PetalVideoStreamItemCard", "setData.");
        // Parsing must come first, because bindVideoView and the controller both read the bean
        // that parseCardData replaces.
        parseCardData(cardData);
        bindVideoView();
        streamController.setItemVideoCardBean(cardBean);
    }
}
