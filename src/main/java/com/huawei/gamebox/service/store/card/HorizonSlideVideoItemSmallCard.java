/*
 * A narrower variant of the horizontal-slide video card that reuses the parent's video, text and
 * click binding and adds its own sizing, a tag line and playback handling. Its controllers get an
 * event delegate that, on a play request, opens a video stream screen with a shared-element
 * transition from this card. bindCard runs the parent's setup first, then replaces the size and
 * finds three extra views. As in the parent, bindCard must run before setCardBean and bindData.
 */
package com.huawei.gamebox.service.store.card;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.videokit.impl.util.PlayPositionStore;
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean;
import com.huawei.gamebox.service.store.video.LiteGameHorizontalSlideVideoController;
import com.huawei.litegames.service.horizonslidevideo.VideoStreamDataInteractHelper;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BasePlayer;
import com.tortetia.litegames.NumberFormatter;
import com.tortetia.litegames.R;
import com.tortetia.litegames.UiHelper;

import java.math.BigDecimal;

public class HorizonSlideVideoItemSmallCard extends HorizonSlideVideoItemCard {

    private static final String TAG = "HorizonSlideVideoItemSmallCard";
    private HwTextView smallTagText;

    private RelativeLayout bottomContainer;

    private View sharedElementView;

    public HorizonSlideVideoItemSmallCard(Context context) {
        super(context);
    }

    /**
     * Installed on both controllers in setCardBean. A play request opens the stream screen. Volume
     * changes and base-info changes both record volume status 1 for the media id in
     * PlayPositionStore.
     */
    private class VideoEventDelegate implements LiteGameHorizontalSlideVideoController.EventResponseDelegate {

        @Override
        public void onPlayRequested(@NonNull LiteGameHorizontalSlideVideoController controller) {
            openVideoStreamActivity(controller);
        }

        @Override
        public void onVolumeStateChanged(String mediaId) {
            AppLogger2.logInfo(TAG, "onSetPlayVolumeStatus mediaId: " + mediaId);
            PlayPositionStore.INSTANCE.setVolumeStatus(mediaId, 1);
        }

        @Override
        public void onBaseInfoChanged(String mediaId) {
            AppLogger2.logInfo(TAG, "onSetBaseInfo mediaId: " + mediaId);
            PlayPositionStore.INSTANCE.setVolumeStatus(mediaId, 1);
        }

    }

    /**
     * The value passed to the stream screen is the player's getDuration result, or 0 when the
     * controller has no player. When an Activity is found, a scene-transition bundle pairs
     * sharedElementView with the name TRANSITION_NAME_VIDEO. Without one, the bundle stays null
     * and the plain context starts the screen.
     */
    private void openVideoStreamActivity(@NonNull LiteGameHorizontalSlideVideoController controller) {
        AppLogger2.logInfo(TAG, "openVideoStreamActivity.");

        BasePlayer mediaPlayer = controller.getMediaPlayer();
        long lastCurrentPosition = mediaPlayer != null ? mediaPlayer.getDuration() : 0;

        Activity activity = ActivityUtil.findActivity(context);
        Bundle optionCompat = null;
        if (activity != null) {
            optionCompat = ActivityOptions.makeSceneTransitionAnimation(activity,
                    sharedElementView, "TRANSITION_NAME_VIDEO").toBundle();
        }
        VideoStreamDataInteractHelper.Companion.getLazyInstance().startVideoStreamActivity2(
                activity != null ? activity : context, controller.getItemVideoCardBean(), lastCurrentPosition, optionCompat);
    }

    /**
     * Separate from the parent's private initViews, which has already run inside super.bindCard;
     * this one only adds the views specific to the small layout.
     */
    private void initViews(View view) {
        smallTagText = view.findViewById(R.id.slide_video_item_tagName);
        bottomContainer = view.findViewById(R.id.video_bottom_contanter);
        sharedElementView = view.findViewById(R.id.shared_element_view);
    }

    /**
     * Used when the grid has 4 columns. The width after the start margin is split into five parts
     * with integer division, and three parts are taken. For a 1080 px screen and a 48 px margin:
     * (1080 - 48) / 5 = 206, times 3 = 618.
     */
    public int getSmallCardWidth(@NonNull Context context) {
        //算horizonal card 大小
        int screenWidth = ScreenUiHelper.getScreenWidth(context);
        int marginStart = CardDimensions.getHorizontalMargin();
        int columnCount = 5;
        return  (screenWidth - marginStart) / columnCount * 3 ;
    }

    /**
     * 8 grid columns give 3 and any other count gives 5. The result is passed to
     * getCardWidthForColumns whenever the grid does not have 4 columns.
     */
    public int getColumnCount() {
        if (ColumnUtils.getColumnCount(context) == 8) {
            return 3;
        } else {
            return 5;
        }
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // The delegates are installed before the parent binds the bean, so both controllers
        // already have them during bindVideo. The controllers stay null until bindCard has run,
        // hence the null checks.
        if (portraitController != null) {
            portraitController.setEventResponseDelegate(new VideoEventDelegate());
        }
        if (landscapeController != null) {
            landscapeController.setEventResponseDelegate(new VideoEventDelegate());
        }

        super.setCardBean(cardBean);
        if (!(cardBean instanceof HorizontalSlideVideoItemCardBean)) {
            AppLogger2.logWarning(TAG, "data instanceof HorizontalSlideVideoItemCardBean failed");
            return;
        }
        HorizontalSlideVideoItemCardBean horizontalSlideVideoItemCardBean =
                (HorizontalSlideVideoItemCardBean) cardBean;

        // A seven-day open count of 1000 or more is shown formatted and takes precedence over the
        // tag name. Below that, the tag name is shown if it is non-empty; otherwise the view is
        // hidden. For example, 1500 opens shows the formatted count, while 999 with an empty tag
        // hides the line.
        if (smallTagText != null) {
            if (horizontalSlideVideoItemCardBean.getSevenDaysOpenCount() >= 1000) {
                smallTagText.setVisibility(View.VISIBLE);
                smallTagText.setText(NumberFormatter.formatNumber(
                        horizontalSlideVideoItemCardBean.getSevenDaysOpenCount()));
            } else if (!TextUtils.isEmpty(horizontalSlideVideoItemCardBean.getTagName_())) {
                smallTagText.setVisibility(View.VISIBLE);
                smallTagText.setText(horizontalSlideVideoItemCardBean.getTagName_());
            } else {
                smallTagText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void bindData(CardDataSource cardDataSource) {
        // The parent has already attached the listener to bottomItem, which makes it clickable;
        // switching that off afterwards leaves the tap to bottomContainer. Reversing the order
        // would let setOnClickListener make bottomItem clickable again.
        super.bindData(cardDataSource);
        bottomContainer.setOnClickListener(clickListener);
        bottomItem.setClickable(false);
    }

    @Override
    public BaseCard bindCard(View view) {
        // The parent has already set a size. It is replaced here with the small-card width and a
        // height of width x 1.6, so a 618 px width gives a 988 px height.
        super.bindCard(view);

        int spaceModules = CardDimensions.getDividerSize();
        int itemWidth;
        if (ColumnUtils.getColumnCount(context) == 4) {
            itemWidth = getSmallCardWidth(context);
        } else {
            itemWidth = UiHelper.getCardWidthForColumns(context,
                    getColumnCount(), spaceModules);
        }
        int minHeight = (int) (itemWidth * getAspectRatio());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, minHeight);
        view.setLayoutParams(params);
        setRootView(view);
        initViews(view);
        return this;
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.horizonal_slide_video_item_small_card;
    }

    @Override
    protected int getLargeCardLayoutId() {
        return R.layout.horizonal_slide_video_item_small_card;
    }

    @Override
    public float getAspectRatio() {
        return new BigDecimal("16").divide(new BigDecimal("10")).floatValue();
    }
}
