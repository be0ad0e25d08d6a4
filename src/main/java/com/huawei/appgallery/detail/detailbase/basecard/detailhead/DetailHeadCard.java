/*
 * Renders the header of an app detail page from a DetailHeadBean. bindCard looks up and wires the
 * child views once, and setCardBean then fills them, choosing between a special layout for ctype
 * 15 and a normal layout with rating, labels, safety checks, a non-adapt notice and grade info.
 * The render image behind the header is sized in one of three ways: from a recommended picture URL
 * at a 16:9 ratio, from a CSS background image via accept, or from a fixed dimension. When that
 * image's bitmap arrives, onBitmap applies and broadcasts its dominant colour, and clicks toggle
 * the expandable safety-label section and report the new state to a HeadExpandListener.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead;

import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.PromptInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailFeatureQuery;
import com.huawei.appgallery.detail.detailbase.common.ArrowImageView;
import com.huawei.appgallery.detail.detailbase.common.DetailFollowSectionButton;
import com.huawei.appgallery.detail.detailbase.common.widget.RenderImageView;
import com.huawei.appgallery.foundation.account.control.AccountManager;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.css.CSSDeclaration;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSImage;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardResourceProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.MultiLineLabelLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.TypefaceUtil;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppContextHolder2;
import com.huawei.appgallery.foundation.global.GlobalizationUtil;
import com.tortetia.litegames.DetailColors;
import com.tortetia.litegames.DetailDimens;
import com.tortetia.litegames.DetailIds;
import com.tortetia.litegames.DetailLayouts;
import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.tortetia.litegames.DetailStrings;
import com.tortetia.litegames.DisplayUtils;
import com.tortetia.litegames.HeadExpandListener;
import com.tortetia.litegames.BitmapCallback;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.ListUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import com.tortetia.litegames.ColorUtils2;

/**
 * Acts as its own click listener, render-image style filter and bitmap callback, so all three
 * entry points work on the fields bound in bindCard; bindCard must run before setCardBean, or
 * setCardBean returns early because titleView is still null.
 */
public class DetailHeadCard extends BaseDistCard
        implements View.OnClickListener, RenderImageView.StyleFilter, BitmapCallback {
    // 16:9 width to height ratio, rounded to two decimals
    private static final float IMAGE_RATIO;
    private LayoutInflater inflater;
    private ImageView appIcon;
    private ImageView fastAppIcon;
    private TextView titleView;
    private RatingBar ratingBar;
    private TextView ctypeView;
    private TextView subtitleView;
    private View securityCheckView;
    private ArrowImageView arrowImage;
    private MultiLineLabelLayout labelLayout;
    private View expandContainer;
    private ViewGroup safeLabelsGroup;
    private DetailFollowSectionButton followButton;
    private DetailFollowSectionButton followButtonAlt;
    private DetailHeadBean headBean;
    /**
     * Set in setCardBean when ctype is 15; it selects the special layout and the alternate follow
     * button.
     */
    private boolean isSpecialCtype = false;
    private LinearLayout infoContainer;
    private LinearLayout reserveContainer;
    /**
     * Must be set through setReservePage before setCardBean, because bindNormalLayout reads it to
     * swap in the reserve container.
     */
    private boolean isReserve = false;
    private TextView reserveNameView;
    private TextView reserveIntroView;
    private TextView briefView;
    private View paleColorView;
    private HeadExpandListener expandListener;
    /**
     * Starts false to match the collapsed expandContainer that bindSafeLabels sets; each click on
     * the security view flips it.
     */
    private boolean isExpanded = false;
    private LinearLayout specialLayout;
    private View gameTestContainer;
    private ViewGroup gameTestGroup;
    private RenderImageView renderImage;
    /**
     * Captured by bindNormalLayout and read later by updateRenderImageHeight, which decides
     * between a 16:9 picture and the fixed header height.
     */
    private String recomPicUrl;
    private View normalLayout;
    private ImageView gradeIcon;
    private ImageView qualityIcon;
    private ImageView nonAdaptIcon;
    private TextView nonAdaptDescView;
    private View nonAdaptAction;
    private View nonAdaptContainer;
    /**
     * Derived from the activity's service type being 5 and only when the context is a
     * LifecycleOwner; it gates both observer registration and the non-adapt action button.
     */
    private boolean isLoggedIn;
    private TextView gradeDescView;
    private View gradeContainer;
    static {
        // 16 / 9 = 1.777… rounded HALF_UP to two places gives 1.78, so a 1080-pixel-wide screen
        // yields a picture height of 1080 / 1.78 = 606.7, truncated to 606.
        IMAGE_RATIO = new BigDecimal(16).divide(new BigDecimal(9), 2, RoundingMode.HALF_UP)
                .floatValue();
    }

    public DetailHeadCard(Context context) {
        super(context);
    }

    /**
     * Only logs: first whether the bean is bound, then whether the activity is missing or
     * finishing; nothing is returned or thrown.
     */
    private void checkActivityStatus(Activity activity) {
        Logger taggedLogger = DetailBaseLog.LOG;
        if (headBean == null) {
            taggedLogger.e("DetailHeadCard", "titleBean == null");
        } else if (activity == null || activity.isFinishing()) {
            taggedLogger.e("DetailHeadCard", "invalid activity status");
        }
    }

    /**
     * The special ctype layout carries its own follow button, so every follow update goes through
     * this choice rather than a fixed field.
     */
    private DetailFollowSectionButton getFollowButton() {
        return isSpecialCtype ? followButtonAlt : followButton;
    }

    private boolean isChinaRegion() {
        return "CN".equals(GlobalizationUtil.getHomeCountry());
    }

    private boolean isReserve() {
        return isReserve;
    }

    /**
     * Caps the active follow button at a third of the screen width (1080 → 360 pixels); it is
     * called on each ON_RESUME so the cap follows width changes.
     */
    private void updateFollowButtonMaxWidth() {
        TextView followBtn = getFollowButton();
        if (followBtn != null) {
            followBtn.setMaxWidth(UiHelper.getScreenWidth(AppContextHolder2.getContext()) / 3);
        }
    }

    /**
     * Reads nonAdaptAction's context, so it must run after nonAdaptAction is looked up in
     * bindCard; registration uses the same key that unregisterAccountObserver later removes.
     */
    private void registerAccountObserverIfNeeded() {
        Activity activity = ActivityUtil.findActivity(nonAdaptAction.getContext());
        if (activity != null) {
            isLoggedIn = 5 == AppFrameworkUtils.getServiceType(activity);
            if (isLoggedIn) {
                AccountManager.registerObserver("DetailHeadCard", (AccountObserver) this);
            }
        }
    }

    /**
     * Description and icon are shown or hidden independently of each other.
     */
    private void bindGradeInfo(DetailHeadBean titleBean) {
        if (TextUtils.isEmpty(titleBean.getGradeDesc())) {
            gradeDescView.setVisibility(View.GONE);
        } else {
            gradeDescView.setVisibility(View.VISIBLE);
            gradeDescView.setText(titleBean.getGradeDesc());
        }
        if (!TextUtils.isEmpty(titleBean.getGradeIcon())) {
            gradeIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(gradeIcon, titleBean.getGradeIcon(), "iconflag");
        } else {
            gradeIcon.setVisibility(View.GONE);
        }
        // The grade container is hidden only when no ctype label was shown and both grade fields
        // are empty; appType_ 1 picks the first ctype label text.
        if (!bindCtypeLabel(titleBean.getCtype(), 1 == titleBean.appType_)) {
            if (TextUtils.isEmpty(titleBean.getGradeDesc())
                    && TextUtils.isEmpty(titleBean.getGradeIcon())) {
                gradeContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forces MATCH_PARENT width and a height of screen width / IMAGE_RATIO before loading, so the
     * view has its final size when onBitmap is called back through this card.
     */
    private void loadRenderImage(String recomPicUrl) {
        ViewGroup.LayoutParams params = renderImage.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ScreenUiHelper.getScreenWidth(renderImage.getContext());
        int height = (int) (width / IMAGE_RATIO);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        renderImage.setLayoutParams(params);
        ImageUtils2.asyncLoadImageCallback(renderImage, recomPicUrl, "iconflag", this, true);
    }

    /**
     * Returns true only when the security check is enabled and at least one info label exists;
     * safe labels are bound first so the last info label can show the expand arrow.
     */
    private boolean bindAppInfoLabels(DetailHeadBean detail) {
        if (detail == null || !detail.isShowSecurityCheck()) {
            return false;
        }
        boolean hasSafeLabel = bindSafeLabels(detail.getSafeLabels());
        if (hasSafeLabel) {
            securityCheckView.setVisibility(View.VISIBLE);
        }
        List<DetailHeadBean.AppInfoLabel> labels = detail.getLabelNames();
        // With no info labels the method returns false, and bindNormalLayout then hides
        // securityCheckView even if bindSafeLabels just made it visible.
        if (ListUtils.isEmpty(labels)) {
            return false;
        }
        int size = labels.size();
        for (int i = 0; i < size; ++i) {
            TextView labelView;
            View labelLay;
            // The last label uses a layout without a separator and is the only one that can carry
            // the arrow; arrowImage is assigned only here, when safe labels exist.
            if (i == size - 1) {
                labelLay = inflater.inflate(DetailLayouts.detail_head_label_last, null);
                labelView = (TextView) labelLay.findViewById(DetailIds.label_text);
                if (hasSafeLabel) {
                    arrowImage = (ArrowImageView) labelLay.findViewById(DetailIds.label_arrow);
                    arrowImage.setVisibility(View.VISIBLE);
                }
            } else {
                labelLay = inflater.inflate(DetailLayouts.detail_head_label_item, null);
                labelView = (TextView) labelLay.findViewById(DetailIds.label_text);
                TextView viewVersion = (TextView) labelLay.findViewById(DetailIds.label_separator);
                viewVersion.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the separator's space, so label spacing is the
                // same with optimized loading.
                if (detail.isOptimizedLoading()) {
                    viewVersion.setVisibility(View.INVISIBLE);
                }
            }
            labelLay.setLayoutParams(getLabelLayoutParams(labelLay));
            DetailHeadBean.AppInfoLabel appLabel = labels.get(i);
            // Type 1 labels get the highlight colour, which is also stored as a tag under
            // text_color_tag so other code can read back the colour that was applied.
            if (appLabel.getType() == 1) {
                int color = ApplicationWrapper.getInstance().getContext().getResources()
                        .getColor(DetailColors.label_highlight);
                labelView.setTextColor(color);
                labelView.setTag(DetailIds.text_color_tag, color);
            }
            labelView.setText(appLabel.getName());
            labelLayout.addView(labelLay);
        }
        return true;
    }

    /**
     * The notice appears only for non-adapt types 1, 2 or 3 with a non-empty description; any
     * other type, or an empty text, hides the whole container.
     */
    private void bindNonAdaptInfo(DetailHeadBean detail) {
        if (detail == null) {
            return;
        }
        if (detail.getNonAdaptType_() != 2 && detail.getNonAdaptType_() != 3 && detail
                .getNonAdaptType_() != 1
                || TextUtils.isEmpty(detail.getNonAdaptDesc_())) {
            nonAdaptContainer.setVisibility(View.GONE);
            return;
        }
        nonAdaptContainer.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(detail.getNonAdaptIcon_())) {
            nonAdaptIcon.setVisibility(View.GONE);
        } else {
            nonAdaptIcon.setVisibility(View.VISIBLE);
            ImageUtils2.loadImage(nonAdaptIcon, detail.getNonAdaptIcon_());
        }
        nonAdaptDescView.setText(detail.getNonAdaptDesc_());
        // The action is shown only for type 3, and then only when isLoggedIn is false or the home
        // country is CN; for example, type 3 with isLoggedIn true outside CN hides it.
        if (detail.getNonAdaptType_() == 3 && (!isLoggedIn || isChinaRegion())) {
            nonAdaptAction.setVisibility(View.VISIBLE);
        } else {
            nonAdaptAction.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses existing params when the inflated view has them; views inflated with a null parent
     * usually have none, so the WRAP_CONTENT by MATCH_PARENT default is the usual result.
     */
    private FrameLayout.LayoutParams getLabelLayoutParams(View labelLay) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) labelLay.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return params;
    }

    /**
     * Each reserve text is set only when non-empty, so an empty bean field leaves whatever text
     * the view already had.
     */
    private void bindNameAndIntro(DetailHeadBean detail) {
        if (!TextUtils.isEmpty(detail.getName_())) {
            reserveNameView.setText(detail.getName_());
        }
        if (!TextUtils.isEmpty(detail.getIntro_())) {
            reserveIntroView.setText(detail.getIntro_());
        }
        if (!TextUtils.isEmpty(detail.getBriefdesc())) {
            briefView.setText(detail.getBriefdesc());
        }
    }

    /**
     * One row per safe label is appended to safeLabelsGroup; only the last row drops its divider,
     * and detector name and description appear only when both are non-blank.
     */
    private boolean bindSafeLabels(List<DetailHeadBean.Label> labelList) {
        if (ListUtils.isEmpty(labelList)) {
            return false;
        }
        for (int i = 0; i < labelList.size(); ++i) {
            DetailHeadBean.Label info = labelList.get(i);
            View labelView = inflater.inflate(DetailLayouts.detail_head_safe_label, null);
            ImageView iconImg = (ImageView) labelView.findViewById(DetailIds.icon);
            ImageUtils2.loadImage(iconImg, info.getUrl());
            if (i == labelList.size() - 1) {
                labelView.findViewById(DetailIds.safe_label_divider).setVisibility(View.GONE);
            }
            TextView labelTextView = (TextView) labelView.findViewById(DetailIds.safe_label_name);
            labelTextView.setText(info.getName());
            if (!StringUtils.isBlank(info.getDetectorName()) && !StringUtils.isBlank(info.getDetectorDesc())) {
                TextView detector = (TextView) labelView.findViewById(DetailIds.detector_name);
                TextView detectorDesc = (TextView) labelView.findViewById(DetailIds.detector_desc);
                detector.setText(info.getDetectorName());
                detectorDesc.setText(info.getDetectorDesc());
                detector.setVisibility(View.VISIBLE);
                detectorDesc.setVisibility(View.VISIBLE);
            }
            safeLabelsGroup.addView(labelView);
        }
        // The security view becomes the expand toggle handled in onClick, and the expanded section
        // starts GONE to match isExpanded being false.
        securityCheckView.setOnClickListener(this);
        expandContainer.setVisibility(View.GONE);
        return true;
    }

    private void bindGameTestInfo(DetailHeadBean detail) {
        if (gameTestContainer != null && gameTestGroup != null) {
            if (detail == null) {
                DetailBaseLog.LOG.i("DetailHeadCard", "headBean == null");
                return;
            }
            List<String> tmpIntroList = detail.getIntros();
            // Requires at least three intros and shows exactly the first three; a shorter or empty
            // list only logs, and a wide screen selects the wide layout.
            if (!ListUtils.isEmpty(tmpIntroList) && tmpIntroList.size() >= 3) {
                int layoutId = DisplayUtils.isWideScreen(gameTestContainer.getContext())
                        ? DetailLayouts.game_test_intro_wide : DetailLayouts.game_test_intro;
                View gameTestIntroLay = inflater.inflate(layoutId, null);
                TextView introViewA = (TextView) gameTestIntroLay.findViewById(DetailIds.game_test_intro_first);
                TextView introViewB = (TextView) gameTestIntroLay.findViewById(DetailIds.game_test_intro_second);
                TextView introViewC = (TextView) gameTestIntroLay.findViewById(DetailIds.game_test_intro_third);
                introViewA.setText(tmpIntroList.get(0));
                introViewB.setText(tmpIntroList.get(1));
                introViewC.setText(tmpIntroList.get(2));
                gameTestGroup.addView(gameTestIntroLay);
                return;
            }
            DetailBaseLog.LOG.i("DetailHeadCard", "invalid game test info list");
        }
    }

    /**
     * A GIF icon takes precedence over the static icon URI; if both are empty the icon view is
     * left as it was.
     */
    private void loadAppIcon(DetailHeadBean headBean) {
        if (appIcon != null) {
            String imgUrl;
            if (!TextUtils.isEmpty(headBean.getGifIcon_())) {
                imgUrl = headBean.getGifIcon_();
                ImageUtils2.loadGifIcon(appIcon, imgUrl, "app_default_icon");
            } else if (!TextUtils.isEmpty(headBean.getIcoUri())) {
                imgUrl = headBean.getIcoUri();
                ImageLoader.loadImage(appIcon, imgUrl, "app_default_icon");
            }
        }
    }

    private void bindQualityIcon(DetailHeadBean headBean) {
        if (qualityIcon != null) {
            if (headBean.getExIcons() == null || TextUtils
                    .isEmpty(headBean.getExIcons().getAppQualityIcon())) {
                qualityIcon.setVisibility(View.GONE);
            } else {
                qualityIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(qualityIcon, headBean.getExIcons().getAppQualityIcon(), "iconflag");
            }
        }
    }

    private void bindSubtitle(DetailHeadBean headBean) {
        if (subtitleView != null) {
            // Ctype 1 or 3 shows the open-count description instead of the intro.
            if (headBean.getCtype() == 1 || headBean.getCtype() == 3) {
                subtitleView.setText(headBean.getOpenCountDesc());
            } else {
                subtitleView.setText(headBean.getIntro_());
            }
        }
    }

    /**
     * Returns true only when ctypeView exists and ctype is 3; otherwise the label is hidden (when
     * the view exists) and false tells bindGradeInfo it may collapse the grade container.
     */
    private boolean bindCtypeLabel(int ctype, boolean isApp) {
        if (ctypeView != null) {
            if (ctype == 3) {
                Context context = ApplicationWrapper.getInstance().getContext();
                if (isApp) {
                    ctypeView.setText(context.getResources().getString(DetailStrings.label_app_type_one));
                } else {
                    ctypeView.setText(context.getResources().getString(DetailStrings.label_app_type_other));
                }
                ctypeView.setVisibility(View.VISIBLE);
                return true;
            }
            ctypeView.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Binds the normal layout; its steps are independent apart from isReserve, which must already
     * be set, and recomPicUrl is saved last for the later render-image sizing.
     */
    private void bindNormalLayout() {
        bindQualityIcon(headBean);
        titleView.setText(headBean.getName_());
        bindSubtitle(headBean);
        if (ratingBar != null) {
            ratingBar.setRating(headBean.getStars());
        }
        if (bindAppInfoLabels(headBean)) {
            securityCheckView.setVisibility(View.VISIBLE);
        } else {
            securityCheckView.setVisibility(View.GONE);
        }

        if (isReserve()) {
            reserveContainer.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.GONE);
            bindNameAndIntro(headBean);
        }

        bindNonAdaptInfo(headBean);
        bindGradeInfo(headBean);
        recomPicUrl = headBean.getRecomPicUrl();
    }

    private void bindSpecialLayout() {
        TextView nameView = (TextView) specialLayout.findViewById(DetailIds.special_name);
        TextView introView = (TextView) specialLayout.findViewById(DetailIds.special_intro);
        TextView tagsView = (TextView) specialLayout.findViewById(DetailIds.special_intro1);
        nameView.setText(headBean.getName_());
        introView.setText(headBean.getIntro_());
        tagsView.setText(headBean.getIntro1());
        bindGameTestInfo(headBean);
    }

    private void unregisterAccountObserver() {
        if (isLoggedIn) {
            AccountManager.unRegisterObserver("DetailHeadCard");
        }
    }

    /**
     * State 1 shows the button as followed, 0 shows it as not followed, and any other value hides
     * it.
     */
    private void updateFollowButton(int followState) {
        Logger taggedLogger = DetailBaseLog.LOG;
        taggedLogger.i("DetailHeadCard", "updateFollowBtn :" + followState);

        DetailFollowSectionButton detailFollowBtn = getFollowButton();
        if (detailFollowBtn == null) {
            taggedLogger.e("DetailHeadCard", "detailFollowBtn == null");
            return;
        }
        if (followState == 1) {
            detailFollowBtn.setVisibility(View.VISIBLE);
            detailFollowBtn.setFollowed(true);
        } else if (followState == 0) {
            detailFollowBtn.setVisibility(View.VISIBLE);
            detailFollowBtn.setFollowed(false);
        } else {
            detailFollowBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so colour extraction runs in a later
        // message on that thread; renderImage.post then applies the colour on the view's UI
        // thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final int mainColor = ColorUtils2.getDominantColor(bitmap);
                    renderImage.post(new Runnable() {
                        @Override
                        public void run() {
                            renderImage.setRenderColor(mainColor);
                        }
                    });
                    Context context = renderImage.getContext();
                    Intent localIntent = new Intent();
                    localIntent.setAction("com.huawei.appmarket.action.GetImageMainColor");
                    localIntent.putExtra("main_image_color", mainColor);
                    localIntent.putExtra("main_image_height", renderImage.getHeight());
                    // The activity context's hash code travels with the colour and image height,
                    // so receivers can tell which detail page the broadcast belongs to.
                    localIntent.putExtra("activity_hash_code", context.hashCode());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
                } catch (IllegalStateException e) {
                    DetailBaseLog.LOG.e("DetailHeadCard", e.toString());
                }
            }
        });
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        this.cardBean = cardBean;
        if (!(cardBean instanceof DetailHeadBean) ||
                (headBean = (DetailHeadBean) cardBean) == null ||
                titleView == null || TextUtils.isEmpty(headBean.getName_())) {
            return;
        }
        // The icon, fast-app icon and follow button are bound for both layouts; the branch only
        // decides which containers are visible and which bind method fills them.
        isSpecialCtype = headBean.getCtype() == 15;
        loadAppIcon(headBean);
        loadFastAppIcon(headBean.getFastAppIcon_());
        updateFollowButton(headBean.getFollowState());
        if (isSpecialCtype) {
            reserveContainer.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
            expandContainer.setVisibility(View.GONE);
            nonAdaptContainer.setVisibility(View.GONE);
            specialLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            gameTestContainer.setVisibility(View.VISIBLE);
            bindSpecialLayout();
        } else {
            infoContainer.setVisibility(View.VISIBLE);
            specialLayout.setVisibility(View.GONE);
            gameTestContainer.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            bindNormalLayout();
        }
    }

    /**
     * Landscape (orientation 2) or a folded device uses screen width / 3, for example 2400 → 800;
     * otherwise it uses width / 1.5789, for example 1080 → 684.
     */
    @Override
    protected ViewGroup.LayoutParams getImageLayoutParams(ImageView renderImage) {
        ViewGroup.LayoutParams layoutParams = renderImage.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int orientation = CardResourceProvider.getResources(renderImage.getContext())
                .getConfiguration().orientation;
        int screenWidth = ScreenUiHelper.getScreenWidth(renderImage.getContext());
        if (2 == orientation || DeviceInfoUtil2.isFolded()) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            float wh = 3.0F;
            layoutParams.height = (int) (screenWidth / wh);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (screenWidth / 1.5789F);
        }
        return layoutParams;
    }

    @Override
    public DetailHeadCard bindCard(View view) {
        // The inflater is created first because the later bind helpers inflate label and intro
        // rows with it.
        inflater = LayoutInflater.from(context);
        ScreenUiHelper.addStartEndPaddingById(view, DetailIds.detail_head_content);
        appIcon = (ImageView) view.findViewById(DetailIds.icon);
        fastAppIcon = (ImageView) view.findViewById(DetailIds.fast_app_icon);
        paleColorView = view.findViewById(DetailIds.pale_color_view);
        infoContainer = (LinearLayout) view.findViewById(DetailIds.info_container);
        reserveContainer = (LinearLayout) view.findViewById(DetailIds.reserve_container);
        reserveNameView = (TextView) view.findViewById(DetailIds.reserve_name);
        reserveIntroView = (TextView) view.findViewById(DetailIds.reserve_intro);
        briefView = (TextView) view.findViewById(DetailIds.reserve_brief);
        specialLayout = (LinearLayout) view.findViewById(DetailIds.special_layout);
        titleView = (TextView) view.findViewById(DetailIds.title);
        ratingBar = (RatingBar) view.findViewById(DetailIds.rating_bar);
        ctypeView = (TextView) view.findViewById(DetailIds.ctype_label);
        subtitleView = (TextView) view.findViewById(DetailIds.subtitle);
        securityCheckView = view.findViewById(DetailIds.security_check);
        labelLayout = (MultiLineLabelLayout) view.findViewById(DetailIds.label_layout);
        expandContainer = view.findViewById(DetailIds.expand_container);
        safeLabelsGroup = (ViewGroup) view.findViewById(DetailIds.safe_labels_group);
        ScreenUiHelper.addStartEndPadding(safeLabelsGroup);
        gameTestContainer = view.findViewById(DetailIds.game_test_container);
        gameTestGroup = (ViewGroup) view.findViewById(DetailIds.game_test_group);
        normalLayout = view.findViewById(DetailIds.normal_layout);
        ScreenUiHelper.addStartEndPadding(safeLabelsGroup);
        ScreenUiHelper.addStartEndPadding(gameTestGroup);
        TypefaceUtil.setSubTextType(titleView);
        renderImage = (RenderImageView) view.findViewById(DetailIds.render_image);
        // On folded devices the render image is tagged with a string resource, so code that looks
        // views up by tag can find it.
        if (DeviceInfoUtil2.isFolded()) {
            renderImage
                    .setTag(ApplicationWrapper.getInstance().getContext().getResources().getString(DetailStrings.render_image_tag));
        }
        gradeIcon = (ImageView) view.findViewById(DetailIds.grade_icon);
        qualityIcon = (ImageView) view.findViewById(DetailIds.quality_icon);
        renderImage.setListener(this);
        nonAdaptIcon = (ImageView) view.findViewById(DetailIds.non_adapt_icon);
        nonAdaptDescView = (TextView) view.findViewById(DetailIds.non_adapt_desc);
        nonAdaptAction = view.findViewById(DetailIds.non_adapt_action);
        // The follow and non-adapt clicks go through ThrottledClickListener, while
        // securityCheckView is wired directly in bindSafeLabels.
        nonAdaptAction.setOnClickListener(new ThrottledClickListener(this));
        nonAdaptContainer = view.findViewById(DetailIds.non_adapt_container);
        ScreenUiHelper.addStartEndPadding(nonAdaptContainer);
        gradeDescView = (TextView) view.findViewById(DetailIds.grade_desc);
        gradeContainer = view.findViewById(DetailIds.grade_container);
        followButton = (DetailFollowSectionButton) view.findViewById(DetailIds.follow_button);
        followButton.setOnClickListener(new ThrottledClickListener(this));
        followButtonAlt = (DetailFollowSectionButton) view.findViewById(DetailIds.follow_button_alt);
        followButtonAlt.setOnClickListener(new ThrottledClickListener(this));
        Context context = view.getContext();
        // Only a LifecycleOwner context gets account registration and lifecycle hooks: ON_DESTROY
        // unregisters the observer and ON_RESUME recomputes the follow button's width cap.
        if (context instanceof LifecycleOwner) {
            registerAccountObserverIfNeeded();
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    unregisterAccountObserver();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    updateFollowButtonMaxWidth();
                }
            });
        }
        setRootView(view);
        return this;
    }

    @Override
    public boolean accept(CSSDeclaration declaration) {
        CSSImage cssImage = (CSSImage) declaration.getPropertyValue("backgroundImage");
        if (cssImage == null) {
            updateRenderImageHeight();
            return false;
        }
        if (renderImage != null) {
            renderImage.setLayoutParams(getImageLayoutParams(renderImage));
        }
        return true;
    }

    public void setExpandListener(HeadExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * The fast-app icon is shown only when DetailFeatureQuery reports the feature enabled and the
     * URL is non-empty.
     */
    public void loadFastAppIcon(String logoUrl) {
        if (fastAppIcon != null) {
            if (!InterfaceBusManager.callMethod(DetailFeatureQuery.class).isFeatureEnabled() || TextUtils
                    .isEmpty(logoUrl)) {
                fastAppIcon.setVisibility(View.GONE);
            } else {
                fastAppIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(fastAppIcon, logoUrl, "iconflag");
            }
        }
    }

    /**
     * Dereferences renderImage and paleColorView without checks, so it must only be called after
     * bindCard.
     */
    public void setPaleColor(int color) {
        renderImage.setRenderColor(color);
        paleColorView.setBackgroundColor(color);
    }

    public void setReservePage(boolean isReserve) {
        this.isReserve = isReserve;
    }

    @Override
    public void onClick(View clickView) {
        if (clickView.getId() == DetailIds.non_adapt_action) {
            return;
        }
        if (clickView.getId() == DetailIds.follow_button ||
                clickView.getId() == DetailIds.follow_button_alt) {
            Activity activity = ActivityUtil.findActivity(clickView.getContext());
            if (activity != null) {
                checkActivityStatus(activity);
            }
            return;
        }
        AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(),
                DetailStrings.report_expand_click).setSubtitle("01").build());
        isExpanded = !isExpanded;
        if (!isExpanded) {
            expandContainer.setVisibility(View.GONE);
            arrowImage.setArrowUp(false);
        } else {
            expandContainer.setVisibility(View.VISIBLE);
            arrowImage.setArrowUp(true);
        }
        // The listener receives the new state together with safeLabelsGroup's measured height,
        // which reflects the last layout pass.
        if (expandListener != null) {
            expandListener.onHeadExpandChanged(isExpanded, this.safeLabelsGroup.getMeasuredHeight());
        }
    }

    /**
     * With a recommended picture URL this reuses the 16:9 path; otherwise it uses the fixed header
     * dimension plus the status bar height unless the layout is full screen.
     */
    public void updateRenderImageHeight() {
        if (renderImage != null) {
            if (!TextUtils.isEmpty(recomPicUrl)) {
                loadRenderImage(recomPicUrl);
                return;
            }
            ViewGroup.LayoutParams params = renderImage.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Resources res = renderImage.getContext().getResources();
            int height = res.getDimensionPixelSize(DetailDimens.detail_head_image_height);
            if (!DetailLayoutSizes.isInFullScreen()) {
                height += UiHelper.getStatusBarHeight(renderImage.getContext());
            }
            params.height = height;
            renderImage.setLayoutParams(params);
        }
    }
}
