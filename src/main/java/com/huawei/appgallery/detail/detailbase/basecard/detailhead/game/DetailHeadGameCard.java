/*
 * Fills the header of a game detail page from a DetailHeadGameBean. bindCard looks up the views
 * and wires the click handlers, and setCardBean then loads the icons and main image and sets the
 * follow and download buttons. On the first setCardBean only, it also binds the title, extra info,
 * tags and non-adapt notice, collecting their text into contentDesc for the header's content
 * description. Tags are bound into a one-line layout and a two-line layout, and the expand and
 * collapse buttons swap between them. A color taken from the icon bitmap reaches the views through
 * mainHandler message 1, and download state is refreshed by bindHiddenBean and by download-service
 * broadcasts arriving in onReceive.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailhead.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appgallery.detail.detailbase.api.DetailDownloadButton;
import com.huawei.appgallery.detail.detailbase.api.DetailHiddenBean;
import com.huawei.appgallery.detail.detailbase.api.ReservedGameButtonStyle;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailFeatureQuery;
import com.huawei.appgallery.detail.detailbase.common.DetailFollowSectionButton;
import com.huawei.appgallery.detail.detailbase.common.RenderToggleButton;
import com.huawei.appgallery.detail.detailbase.common.fragment.BaseDetailFragment;
import com.huawei.appgallery.detail.detailbase.common.widget.RenderImageView;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.ui.css.CSSDeclaration;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSImage;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.widget.MultiLineLabelLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.TypefaceUtil;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonUpdatable;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailActivityHandler;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.BitmapCallback;
import com.tortetia.litegames.ColorUtils2;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailColorIds;
import com.tortetia.litegames.DetailDimenRes;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.HeadExpandListener;
import com.tortetia.litegames.ImageUtils2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.IntResultCallback;
import com.tortetia.litegames.ResIds3;
import com.huawei.appgallery.detail.detailbase.card.appdetailheadcard.ViewReceiver;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.Logger;
import com.tortetia.litegames.ThemeFactory;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.UrlUtils;

/**
 * Header card of a game detail page: main image tinted from the app icon, name, tags with expand
 * and collapse, follow and download buttons, and a non-adapt notice. bindCard must run before
 * setCardBean, because setCardBean reads the views that bindCard finds.
 */
public class DetailHeadGameCard extends BaseDistCard
        implements View.OnClickListener, RenderImageView.StyleFilter, BitmapCallback, DetailDownloadButton.DownloadEventWatcher, ViewReceiver {
    private LinearLayout expandButton;
    private LinearLayout collapseButton;
    private LinearLayout iconContainer;
    private FrameLayout followContainer;
    private MultiLineLabelLayout singleLineTags;
    private MultiLineLabelLayout doubleLineTags;
    private LinearLayout expandedTagLayout;
    private LinearLayout tagRowLayout;
    private LinearLayout collapsedTagLayout;
    private TextView nameText;
    private TextView timeDescText;
    private TextView secondNameText;
    private DetailFollowSectionButton followButton;
    private DownloadButton downloadButton;
    private RenderImageView mainImage;
    private LinearLayout headLayout;
    private ImageView fastAppIcon;
    private ImageView appIcon;
    private ImageView pinnedIcon;
    private ImageView qualityIcon;
    private TextView typeText;
    private TextView developerText;
    private View colorBackgroundView;
    private TextView nonAdaptText;
    private ImageView nonAdaptIconImage;
    private LayoutInflater layoutInflater;
    private View nonAdaptButton;
    private View nonAdaptContainer;
    private DetailHeadGameBean headBean;
    private String reportTag;
    private TaskFragment taskFragment;
    private DetailHiddenBean hiddenBean;
    private HeadExpandListener followStateListener;
    private View tagSpacerView;
    private OrderAppCardBean orderBean;

    /**
     * When true, bindHiddenBean neither sets the trace nor hands the hidden bean to the download
     * button; it is set by setType4 or by updateCardType for ctype 4.
     */
    private boolean type4Flag;
    /**
     * Text for the header's content description, built by appendDesc as space-separated parts;
     * nothing in this class clears it.
     */
    private StringBuilder contentDesc;
    private ReservedGameButtonStyle buttonStyle;

    private String traceParam;
    private String downloadUrlParam;

    /**
     * Makes bindTitle run only on the first setCardBean that has a name.
     */
    private boolean firstBind;
    /**
     * Running sum of measured tag widths plus 6dp per tag, added to by the runnables that bindTags
     * posts; compared with maxTagsWidth.
     */
    private int tagsWidthSum;
    /**
     * Width available to the one-line tag row, set in bindTags to display width minus 50dp.
     */
    private int maxTagsWidth;
    private int lastTagIndex;
    private boolean type15Flag;
    private View imageMaskView;
    private View tagsBottomView;
    /**
     * Created in the constructor; message what 1 carrying an Integer color is applied through
     * applyMainColor.
     */
    private Handler mainHandler;

    /**
     * Shows the small fast-app badge only when the queried feature is enabled and the URL is
     * non-empty, and hides it otherwise; does nothing if bindCard found no such view.
     */
    public void bindFastAppIcon(String iconUrl) {
        if (this.fastAppIcon == null) {
            return;
        }
        if (InterfaceBusManager.callMethod(DetailFeatureQuery.class).isFeatureEnabled() && !TextUtils.isEmpty(iconUrl)) {
            this.fastAppIcon.setVisibility(View.VISIBLE);
            ImageUtils2.loadImageWithIconName(this.fastAppIcon, iconUrl, "iconflag");
        } else {
            this.fastAppIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The space is appended even when part is empty, so each call adds one separator; for example
     * "Game" then a null part gives "Game  ".
     */
    private void appendDesc(String part) {
        if (!TextUtils.isEmpty(part)) {
            this.contentDesc.append(part);
        }
        this.contentDesc.append(" ");
    }

    /**
     * Unlike setMainColor, this sets a plain background color on mainImage rather than its render
     * color; it is reached only through mainHandler.
     */
    private void applyMainColor(int color) {
        this.mainImage.setBackgroundColor(color);
        this.colorBackgroundView.setBackgroundColor(color);
    }

    /**
     * Fills the two-line tag layout shown when expanded. Child views are reused by position and
     * new ones are inflated only past the current child count.
     */
    private void bindDoubleLineTags() {
        ToggleButton toggleButton;
        if (this.headBean.getTags_() == null) {
            this.tagSpacerView.setVisibility(View.GONE);
            this.tagsBottomView.setVisibility(View.GONE);
            return;
        }
        int size = this.headBean.getTags_().size();
        int defaultColor = this.timeDescText.getTextColors().getDefaultColor();
        updateSecondTagRowState(size);
        for (int i = 0; i < size; i++) {
            // For example, with 3 existing children and 5 tags, indices 3 and 4 inflate new views
            // while 0 to 2 reuse theirs.
            if (i > this.doubleLineTags.getChildCount() - 1) {
                View rootView = this.layoutInflater.inflate(DetailLayoutRes.B, (ViewGroup) null);
                rootView.setLayoutParams(createTagLayoutParams(rootView, i, size));
                toggleButton = (ToggleButton) rootView.findViewById(ResIds3.w2);
                // The root view's tag holds the button so the reuse branch can find it again
                // without another lookup.
                rootView.setTag(toggleButton);
                this.doubleLineTags.addView(rootView);
            } else {
                toggleButton = (ToggleButton) this.doubleLineTags.getChildAt(i).getTag();
            }
            toggleButton.setText(this.headBean.getTags_().get(i).getTag_());
            toggleButton.setTextOn(this.headBean.getTags_().get(i).getTag_());
            toggleButton.setTextOff(this.headBean.getTags_().get(i).getTag_());
            // The button's own tag is overwritten with its index, which onTagClicked reads back as
            // an Integer.
            toggleButton.setTag(Integer.valueOf(i));
            toggleButton.setOnClickListener(new ThrottledClickListener(this));
            // Tags take the default text color of the time description so both match the theme.
            toggleButton.setTextColor(defaultColor);
            toggleButton.getBackground().setAlpha(getTagAlpha());
        }
    }

    /**
     * Type text appears only for ctype 3. Developer and time description are shown only when
     * non-blank, and each shown value is also appended to contentDesc.
     */
    private void bindExtraInfo(DetailHeadGameBean detailHeadGameBean) {
        if (detailHeadGameBean.getCtype_() == 3) {
            updateTypeText(detailHeadGameBean);
        } else {
            this.typeText.setVisibility(View.GONE);
        }
        TextView textView = this.developerText;
        if (textView == null || StringUtils.isBlank(detailHeadGameBean.getDeveloper_())) {
            TextView textView2 = this.developerText;
            if (textView2 != null) {
                textView2.setVisibility(View.GONE);
            }
        } else {
            this.developerText.setVisibility(View.VISIBLE);
            this.developerText.setText(detailHeadGameBean.getDeveloper_());
            appendDesc(detailHeadGameBean.getDeveloper_());
        }
        TextView textView3 = this.timeDescText;
        if (textView3 == null || StringUtils.isBlank(detailHeadGameBean.getTimeDesc_())) {
            TextView textView4 = this.timeDescText;
            if (textView4 != null) {
                textView4.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // A time description of "0" hides the view with INVISIBLE, keeping its space in the
        // layout, and is not added to the content description.
        if (detailHeadGameBean.getTimeDesc_().equals("0")) {
            this.timeDescText.setVisibility(View.INVISIBLE);
            return;
        }
        this.timeDescText.setVisibility(View.VISIBLE);
        this.timeDescText.setText(detailHeadGameBean.getTimeDesc_());
        appendDesc(detailHeadGameBean.getTimeDesc_());
    }

    /**
     * The notice is shown only for nonAdaptType 1, 2 or 3 with a non-empty description; the icon
     * depends on its own URL. Only type 3 shows the button, whose click reaches goGradeRestriction
     * through onClick. For example, type 2 with a description shows the container and text but not
     * the button.
     */
    protected void bindNonAdaptInfo(DetailHeadGameBean detailHeadGameBean) {
        if (detailHeadGameBean == null) {
            return;
        }
        int nonAdaptType_ = detailHeadGameBean.getNonAdaptType_();
        if ((nonAdaptType_ != 2 && nonAdaptType_ != 3 && nonAdaptType_ != 1) || TextUtils.isEmpty(detailHeadGameBean.getNonAdaptDesc_())) {
            this.nonAdaptContainer.setVisibility(View.GONE);
            return;
        }
        this.nonAdaptContainer.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(detailHeadGameBean.getNonAdaptIcon_())) {
            this.nonAdaptIconImage.setVisibility(View.GONE);
        } else {
            this.nonAdaptIconImage.setVisibility(View.VISIBLE);
            ImageUtils2.loadImage(this.nonAdaptIconImage, detailHeadGameBean.getNonAdaptIcon_());
        }
        this.nonAdaptText.setText(detailHeadGameBean.getNonAdaptDesc_());
        if (detailHeadGameBean.getNonAdaptType_() != 3) {
            this.nonAdaptButton.setVisibility(View.GONE);
        } else {
            this.nonAdaptButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both layouts are filled from the same tag list, so expanding or collapsing only swaps
     * visibility and needs no rebinding.
     */
    protected void bindTagViews() {
        bindTags();
        bindDoubleLineTags();
    }

    private void bindTags() {
        RenderToggleButton toggleButton;
        // For example, a 1080px display at density 3 gives 1080 - 150 = 930px.
        this.maxTagsWidth = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getWidth() - UiHelper.dpToPx(this.context, 50);
        if (this.headBean.getTags_() == null) {
            this.expandButton.setVisibility(View.GONE);
            this.tagSpacerView.setVisibility(View.GONE);
            this.tagsBottomView.setVisibility(View.GONE);
            return;
        }
        int size = this.headBean.getTags_().size();
        updateTagRowState(size);
        int defaultColor = this.timeDescText.getTextColors().getDefaultColor();
        // Exposure views are reset before each tag view is registered, and refreshExposure runs
        // once after the loop.
        resetExposure();
        for (int i = 0; i < size; i++) {
            View tagView;
            if (i > this.singleLineTags.getChildCount() - 1) {
                tagView = this.layoutInflater.inflate(DetailLayoutRes.B, (ViewGroup) null);
                tagView.setLayoutParams(createTagLayoutParams(tagView, i, size));
                toggleButton = (RenderToggleButton) tagView.findViewById(ResIds3.w2);
                tagView.setTag(toggleButton);
                this.singleLineTags.addView(tagView);
            } else {
                tagView = this.singleLineTags.getChildAt(i);
                toggleButton = (RenderToggleButton) tagView.getTag();
            }
            toggleButton.setText(this.headBean.getTags_().get(i).getTag_());
            toggleButton.setTextOn(this.headBean.getTags_().get(i).getTag_());
            toggleButton.setTextOff(this.headBean.getTags_().get(i).getTag_());
            toggleButton.setTag(Integer.valueOf(i));
            // Each tag view also carries its detail id under key o1, next to its exposure
            // registration.
            tagView.setTag(ResIds3.o1, this.headBean.getTags_().get(i).getDetailId_());
            addExposureView(tagView);
            this.lastTagIndex = i;
            final RenderToggleButton toggleButton2 = toggleButton;
            final int i2 = size;
            // Once laid out, show the expand button only when the tags overflow the single line
            this.singleLineTags.post(new Runnable() {
                @Override
                public void run() {
                    // A width of 0 means the button has not been laid out yet, so that tag adds
                    // nothing to the sum.
                    int width = toggleButton2.getWidth();
                    if (width != 0) {
                        int dpToPx = width + UiHelper.dpToPx(DetailHeadGameCard.this.context, 6);
                        DetailHeadGameCard.this.tagsWidthSum += dpToPx;
                        // For example, three 300px tags at density 3 give running sums 318, 636
                        // and 954; the third reaches 930, so the expand button is shown, while
                        // below the limit it is made INVISIBLE and keeps its space.
                        if (DetailHeadGameCard.this.tagsWidthSum >= DetailHeadGameCard.this.maxTagsWidth) {
                            if (DetailHeadGameCard.this.lastTagIndex >= i2) {
                                return;
                            }
                            DetailHeadGameCard.this.expandButton.setVisibility(View.VISIBLE);
                            return;
                        }
                        DetailHeadGameCard.this.expandButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
            toggleButton2.setOnClickListener(new ThrottledClickListener(this));
            toggleButton2.setTextColor(defaultColor);
            toggleButton2.getBackground().setAlpha(getTagAlpha());
        }
        // Runs synchronously before the posted runnables, so the expand button is visible for any
        // non-empty list until the measured widths decide.
        updateExpandVisibility(size);
        refreshExposure();
    }

    /**
     * Order matters for contentDesc: the name is appended first, then type, developer and time
     * description in bindExtraInfo.
     */
    private void bindTitle() {
        updateQualityIcon(this.headBean);
        this.nameText.setText(this.headBean.getName_());
        appendDesc(this.headBean.getName_());
        this.secondNameText.setText(this.headBean.getName_());
        bindExtraInfo(this.headBean);
        bindTagViews();
        bindNonAdaptInfo(this.headBean);
    }

    /**
     * The follow button's click only reaches this method, which logs when the bean is missing or
     * the activity is null or finishing and otherwise does nothing.
     */
    private void checkActivityState(Activity activity) {
        if (this.headBean == null) {
            DetailBaseLogger.instance.e("DetailHeadGameCard", "titleBean == null");
        } else if (activity == null || activity.isFinishing()) {
            DetailBaseLogger.instance.e("DetailHeadGameCard", "invalid activity status");
        }
    }

    private void updateExpandVisibility(int tagCount) {
        if (tagCount > 0) {
            this.expandButton.setVisibility(View.VISIBLE);
        } else {
            this.expandButton.setVisibility(View.GONE);
        }
    }

    /**
     * Used by both tag layouts; the bottom margin comes from dimension v resolved through the
     * application context.
     */
    public FrameLayout.LayoutParams createTagLayoutParams(View view, int index, int count) {
        // Inflating with a null parent leaves no layout params, so WRAP_CONTENT params are
        // created. index and count do not affect the result.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.bottomMargin = ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(DetailDimenRes.v);
        return layoutParams;
    }

    /**
     * ctype 15 sets type15Flag and ctype 4 sets type4Flag, each leaving the other flag as it was;
     * any other ctype clears both.
     */
    private void updateCardType() {
        if (this.headBean == null) {
            return;
        }
        if (this.headBean.getCtype_() == 15) {
            this.type15Flag = true;
        } else if (this.headBean.getCtype_() == 4) {
            this.type4Flag = true;
        } else {
            this.type4Flag = false;
            this.type15Flag = false;
        }
    }

    private void updateDownloadState(ButtonState buttonState) {
        buttonState.ordinal();
    }

    /**
     * State 1 shows the button as followed and state 0 as unfollowed; any other value hides both
     * the button and its container. Pinned and unpinned headers differ only in the unfollowed text
     * color (g versus d), and followed always uses e. For example, state 2 hides both.
     */
    private void updateFollowButton(int followState) {
        Logger logger = DetailBaseLogger.instance;
        logger.i("DetailHeadGameCard", "updateFollowBtn :" + followState);
        DetailFollowSectionButton detailFollowSectionButton = getFollowButton();
        if (detailFollowSectionButton == null) {
            logger.e("DetailHeadGameCard", "detailFollowBtn == null");
            return;
        }
        int pinnedUnfollowedColor = DetailColorIds.g;
        int pinnedFollowedColor = DetailColorIds.e;
        if (this.headBean.getPinned_() == 1) {
            if (followState != 1) {
                if (followState == 0) {
                    this.followContainer.setVisibility(View.VISIBLE);
                    detailFollowSectionButton.setVisibility(View.VISIBLE);
                    detailFollowSectionButton.setFollowed(false);
                    detailFollowSectionButton.setTextColor(this.context.getResources().getColor(pinnedUnfollowedColor));
                    return;
                }
            } else {
                this.followContainer.setVisibility(View.VISIBLE);
                detailFollowSectionButton.setVisibility(View.VISIBLE);
                detailFollowSectionButton.setFollowed(true);
                detailFollowSectionButton.setTextColor(this.context.getResources().getColor(pinnedFollowedColor));
                return;
            }
            this.followContainer.setVisibility(View.GONE);
            detailFollowSectionButton.setVisibility(View.GONE);
            return;
        }
        int unfollowedColor = DetailColorIds.d;
        int followedColor = DetailColorIds.e;
        if (followState != 1) {
            if (followState == 0) {
                this.followContainer.setVisibility(View.VISIBLE);
                detailFollowSectionButton.setVisibility(View.VISIBLE);
                detailFollowSectionButton.setFollowed(false);
                detailFollowSectionButton.setTextColor(this.context.getResources().getColor(unfollowedColor));
                return;
            }
        } else {
            this.followContainer.setVisibility(View.VISIBLE);
            detailFollowSectionButton.setVisibility(View.VISIBLE);
            detailFollowSectionButton.setFollowed(true);
            detailFollowSectionButton.setTextColor(this.context.getResources().getColor(followedColor));
            return;
        }
        this.followContainer.setVisibility(View.GONE);
        detailFollowSectionButton.setVisibility(View.GONE);
    }

    /**
     * A GIF icon takes precedence over the static icon URI, and the pinned icon is loaded only in
     * the static branch for pinned apps. The container is made visible even when neither URL is
     * set.
     */
    private void updateIcons(DetailHeadGameBean detailHeadGameBean) {
        if (this.appIcon == null) {
            return;
        }
        this.iconContainer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(detailHeadGameBean.getGifIcon_())) {
            ImageUtils2.loadGifImage(this.appIcon, detailHeadGameBean.getGifIcon_(), "app_default_icon");
        } else if (!TextUtils.isEmpty(detailHeadGameBean.getIcoUri_())) {
            ImageUtils2.loadImageWithIconName(this.appIcon, detailHeadGameBean.getIcoUri_(), "app_default_icon");
            if (detailHeadGameBean.getPinned_() == 1) {
                ImageUtils2.loadImageWithIconName(this.pinnedIcon, detailHeadGameBean.getIcoUri_(), "app_default_icon");
            }
        }
    }

    /**
     * Height is dimension A plus the status bar height when not full screen; for example, 600px
     * plus a 72px status bar gives 672px, or 600px in full screen.
     */
    public void updateImageHeight() {
        ImageView imageView = this.mainImage;
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = this.mainImage.getContext().getResources().getDimensionPixelSize(DetailDimenRes.A) + (!DetailLayoutSizes.isInFullScreen() ? UiHelper.getStatusBarHeight(this.mainImage.getContext()) : 0);
            this.mainImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * The quality badge is shown only when the bean's extra icons carry a non-empty quality icon
     * URL.
     */
    private void updateQualityIcon(DetailHeadGameBean detailHeadGameBean) {
        ImageView imageView = this.qualityIcon;
        if (imageView == null) {
            return;
        }
        if (detailHeadGameBean.getExIcons_() != null && !TextUtils.isEmpty(detailHeadGameBean.getExIcons_().getAppQualityIcon())) {
            this.qualityIcon.setVisibility(View.VISIBLE);
            ImageUtils2.loadImageWithIconName(this.qualityIcon, detailHeadGameBean.getExIcons_().getAppQualityIcon(), "iconflag");
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Controls the collapse button for the two-line layout, in the same way updateTagRowState
     * controls the expand button. With an empty list, a pinned header hides the whole tag section,
     * while an unpinned one keeps the spacer and bottom views as a placeholder. A non-empty list
     * shows the tag row; a null list changes nothing.
     */
    private void updateSecondTagRowState(int tagCount) {
        if (this.headBean.getTags_() == null) {
            return;
        }
        if (this.headBean.getPinned_() == 1) {
            if (this.headBean.getTags_() != null && tagCount == 0) {
                hideTagSection();
                this.collapseButton.setVisibility(View.GONE);
                return;
            }
        } else if (this.headBean.getTags_() != null && tagCount == 0) {
            showTagPlaceholder();
            this.collapseButton.setVisibility(View.GONE);
            return;
        }
        showTagRow();
    }

    private void updateTagRowState(int tagCount) {
        if (this.headBean.getTags_() == null) {
            return;
        }
        if (this.headBean.getPinned_() == 1) {
            if (this.headBean.getTags_() != null && tagCount == 0) {
                hideTagSection();
                this.expandButton.setVisibility(View.GONE);
                return;
            }
        } else if (this.headBean.getTags_() != null && tagCount == 0) {
            showTagPlaceholder();
            this.expandButton.setVisibility(View.GONE);
            return;
        }
        showTagRow();
    }

    /**
     * appType 1 uses string p and any other value uses string o; the chosen text is also appended
     * to contentDesc.
     */
    private void updateTypeText(DetailHeadGameBean detailHeadGameBean) {
        if (this.typeText == null) {
            return;
        }
        Context context = ApplicationWrapper.getInstance().getContext();
        if (detailHeadGameBean.getAppType_() == 1) {
            this.typeText.setText(context.getResources().getString(DetailStringRes.p));
            appendDesc(context.getResources().getString(DetailStringRes.p));
        } else {
            this.typeText.setText(context.getResources().getString(DetailStringRes.o));
            appendDesc(context.getResources().getString(DetailStringRes.o));
        }
        this.typeText.setVisibility(View.VISIBLE);
    }

    private DetailFollowSectionButton getFollowButton() {
        return this.followButton;
    }

    /**
     * Does nothing but log when the host activity's package equals the literal; otherwise it hands
     * the activity to DetailActivityHandler.
     */
    private void goGradeRestriction(Activity activity) {
        if ("com.huawei.appmarket".equals(activity.getPackageName())) {
            DetailBaseLogger.instance.e("DetailHeadGameCard", "goGContentRestrictionPage  app market return");
            return;
        }
        DetailBaseLogger.instance.e("DetailHeadGameCard", "goGContentRestrictionPage");
        InterfaceBusManager.callMethod(DetailActivityHandler.class).handleActivity(activity);
    }

    private void hideTagSection() {
        this.tagRowLayout.setVisibility(View.GONE);
        this.tagSpacerView.setVisibility(View.GONE);
        this.tagsBottomView.setVisibility(View.GONE);
    }

    private boolean isType4() {
        return this.type4Flag;
    }

    /**
     * Expects the Integer index that the bind methods stored on the button, checks it against the
     * current list size, and opens the detail activity for that tag's detail id through Launcher2.
     */
    private void onTagClicked(View view) {
        Integer num = (Integer) view.getTag();
        int size = this.headBean.getTags_().size();
        if (num.intValue() < 0 || num.intValue() >= size) {
            DetailBaseLogger.instance.e("DetailHeadGameCard", "list index out of bounds!");
            return;
        }
        DetailHeadGameBean.Tag tag = this.headBean.getTags_().get(num);
        AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
        protocol.setRequest(new AppDetailActivityProtocol.Request(tag.getDetailId_(), null));
        LaunchRequest launchRequest = new LaunchRequest("appdetail.activity", protocol);
        Launcher2.getInstance().start(view.getContext(), launchRequest);
    }

    /**
     * The listener is told the new state with a 24dp value only for unpinned headers and only when
     * a listener has been set.
     */
    private void showCollapsed() {
        this.expandedTagLayout.setVisibility(View.GONE);
        this.collapsedTagLayout.setVisibility(View.VISIBLE);
        if (this.headBean != null && this.headBean.getPinned_() == 0 && this.followStateListener != null) {
            this.followStateListener.onHeadExpandChanged(false, UiHelper.dpToPx(this.context, 24));
        }
    }

    private void showExpanded() {
        this.collapsedTagLayout.setVisibility(View.GONE);
        this.expandedTagLayout.setVisibility(View.VISIBLE);
        if (this.headBean != null && this.headBean.getPinned_() == 0 && this.followStateListener != null) {
            this.followStateListener.onHeadExpandChanged(true, UiHelper.dpToPx(this.context, 24));
        }
    }

    private void showTagPlaceholder() {
        this.tagRowLayout.setVisibility(View.GONE);
        this.tagSpacerView.setVisibility(View.VISIBLE);
        this.tagsBottomView.setVisibility(View.VISIBLE);
    }

    private void showTagRow() {
        this.tagRowLayout.setVisibility(View.VISIBLE);
        this.tagSpacerView.setVisibility(View.GONE);
        this.tagsBottomView.setVisibility(View.GONE);
    }

    /**
     * Converts the fraction in dimension m to a 0-255 alpha; for example, 0.6 gives 153.
     */
    private int getTagAlpha() {
        return (int) (ScreenUiHelper.getDimenFloatValue(this.context, DetailDimenRes.m) * 255.0f);
    }

    /**
     * The dominant color is computed in a runnable posted to a Handler on the calling thread's
     * looper, then applied to mainImage on its own thread. It is also sent as a local broadcast
     * with the image height and the context's hash code so receivers can match the activity. An
     * IllegalStateException from that work is logged and dropped.
     */
    @Override
    public void onBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final int dominantColor = ColorUtils2.getDominantColor(bitmap);
                    DetailHeadGameCard.this.mainImage.post(new Runnable() {
                        @Override
                        public void run() {
                            DetailHeadGameCard.this.mainImage.setRenderColor(dominantColor);
                        }
                    });
                    Context context = DetailHeadGameCard.this.mainImage.getContext();
                    Intent intent = new Intent();
                    intent.setAction("com.huawei.appmarket.action.GetImageMainColor");
                    intent.putExtra("main_image_color", dominantColor);
                    intent.putExtra("main_image_height", DetailHeadGameCard.this.mainImage.getHeight());
                    intent.putExtra("activity_hash_code", context.hashCode());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } catch (IllegalStateException e) {
                    DetailBaseLogger.instance.e("DetailHeadGameCard", e.toString());
                }
            }
        });
    }

    /**
     * Reads downloadUrlParam, traceParam and type4Flag once, so their setters must run before this
     * call. The channel number is added to the download URL when a URL param is set. For a
     * non-type-4 card, the trace becomes ";" plus the trace param, and the bean goes to the
     * download button. The status refresh runs in every case.
     */
    public void bindHiddenBean(DetailHiddenBean detailHiddenBean) {
        this.hiddenBean = detailHiddenBean;
        if (!TextUtils.isEmpty(this.downloadUrlParam)) {
            BaseDistCardBean distBean = this.hiddenBean;
            distBean.setDownurl_(UrlUtils.appendChannelNo(distBean.getDownurl_(), this.downloadUrlParam));
        }
        if (!isType4()) {
            if (!TextUtils.isEmpty(this.traceParam)) {
                this.hiddenBean.setTrace_(";" + this.traceParam);
            }
            this.downloadButton.setParam(this.hiddenBean);
        }
        updateDownloadState(this.downloadButton.refreshStatus());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResIds3.o2) {
            goGradeRestriction(ActivityUtil.findActivity(view.getContext()));
        } else if (view.getId() == ResIds3.i) {
            checkActivityState(ActivityUtil.findActivity(view.getContext()));
        } else if (view.getId() == ResIds3.I) {
            showExpanded();
        } else if (view.getId() == ResIds3.J) {
            showCollapsed();
        } else {
            onTagClicked(view);
        }
    }

    /**
     * Applied only inside bindCard, so it has no effect unless set before bindCard.
     */
    public void setButtonStyle(ReservedGameButtonStyle reservedGameButtonStyle) {
        this.buttonStyle = reservedGameButtonStyle;
    }

    protected void setDownloadClickListener(View.OnClickListener onClickListener) {
        this.downloadButton.setOnClickListener(onClickListener);
    }

    /**
     * Does nothing if bindCard found no download button.
     */
    public void setDownloadListener(ButtonUpdatable buttonUpdatable) {
        DownloadButton button = this.downloadButton;
        if (button != null) {
            button.setDownloadListener(buttonUpdatable);
        }
    }

    public void setDownloadUrlParam(String downloadUrlParam) {
        this.downloadUrlParam = downloadUrlParam;
    }

    public void setFollowStateListener(HeadExpandListener headExpandListener) {
        this.followStateListener = headExpandListener;
    }

    /**
     * Sets the render color on mainImage, unlike applyMainColor, which sets its background color.
     */
    public void setMainColor(int color) {
        this.mainImage.setRenderColor(color);
        this.colorBackgroundView.setBackgroundColor(color);
    }

    public void setOrderBean(OrderAppCardBean orderAppCardBean) {
        this.orderBean = orderAppCardBean;
    }

    /**
     * Hands the reservation bean to the download button and refreshes its status immediately,
     * discarding the result.
     */
    public void setOrderParam(OrderAppCardBean orderAppCardBean) {
        this.downloadButton.setParam(orderAppCardBean);
        this.downloadButton.refreshStatus();
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    public void setTaskFragment(TaskFragment fragment) {
        this.taskFragment = fragment;
    }

    public void setTraceParam(String traceParam) {
        this.traceParam = traceParam;
    }

    public void setType4(boolean type4) {
        this.type4Flag = type4;
    }

    public void updateImageLayoutParams() {
        RenderImageView renderImageView = this.mainImage;
        if (renderImageView != null) {
            ViewGroup.LayoutParams params = getImageLayoutParams(renderImageView);
            this.mainImage.setLayoutParams(params);
        }
    }

    /**
     * mainHandler is created with the no-argument Handler constructor, so it is bound to the
     * looper of the thread that builds the card.
     */
    public DetailHeadGameCard(Context context) {
        super(context);
        this.type15Flag = false;
        this.type4Flag = false;
        this.contentDesc = new StringBuilder();
        this.buttonStyle = null;
        this.firstBind = true;
        this.tagsWidthSum = 0;
        this.maxTagsWidth = 0;
        this.lastTagIndex = 0;
        this.reportTag = "";
        this.mainHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (1 == message.what) {
                    DetailHeadGameCard.this.applyMainColor(((Integer) message.obj).intValue());
                }
            }
        };
    }

    /**
     * Without a backgroundImage declaration, the default height is restored and false is returned;
     * otherwise the layout params from getImageLayoutParams are applied and true is returned.
     */
    @Override
    public boolean accept(CSSDeclaration cSSDeclaration) {
        if (((CSSImage) cSSDeclaration.getPropertyValue("backgroundImage")) == null) {
            updateImageHeight();
            return false;
        }
        RenderImageView renderImageView = this.mainImage;
        if (renderImageView != null) {
            ViewGroup.LayoutParams params = getImageLayoutParams(renderImageView);
            this.mainImage.setLayoutParams(params);
        }
        return true;
    }

    /**
     * Reacts only to the action formed from the application package name plus
     * ".service.downloadservice.Receiver", refreshing the download button's status.
     */
    @Override
    public void onReceive(Context context, SafeIntent safeIntent) {
        String action = safeIntent.getAction();
        if ((ApplicationWrapper.getInstance().getContext().getPackageName() + ".service.downloadservice.Receiver").equals(action)) {
            updateDownloadState(this.downloadButton.refreshStatus());
        }
    }

    @Override
    public DetailHeadGameCard bindCard(View view) {
        // The inflater is kept for the tag views that bindTags and bindDoubleLineTags create
        // later.
        this.layoutInflater = LayoutInflater.from(this.context);
        this.mainImage = (RenderImageView) view.findViewById(ResIds3.I1);
        this.iconContainer = (LinearLayout) view.findViewById(ResIds3.w0);
        ScreenUiHelper.addStartEndPaddingById(view, ResIds3.A0);
        this.appIcon = (ImageView) view.findViewById(ResIds3.n0);
        this.fastAppIcon = (ImageView) view.findViewById(ResIds3.t0);
        this.pinnedIcon = (ImageView) view.findViewById(ResIds3.L1);
        this.secondNameText = (TextView) view.findViewById(ResIds3.y2);
        this.tagRowLayout = (LinearLayout) view.findViewById(ResIds3.N1);
        this.colorBackgroundView = view.findViewById(ResIds3.U1);
        this.nameText = (TextView) view.findViewById(ResIds3.o0);
        this.typeText = (TextView) view.findViewById(ResIds3.u0);
        this.developerText = (TextView) view.findViewById(ResIds3.D0);
        this.timeDescText = (TextView) view.findViewById(ResIds3.E0);
        TypefaceUtil.setSubTextType(this.nameText);
        this.headLayout = (LinearLayout) view.findViewById(ResIds3.s);
        this.qualityIcon = (ImageView) view.findViewById(ResIds3.M1);
        this.mainImage.setListener(this);
        this.nonAdaptIconImage = (ImageView) view.findViewById(ResIds3.P1);
        this.nonAdaptText = (TextView) view.findViewById(ResIds3.Q1);
        this.nonAdaptButton = view.findViewById(ResIds3.o2);
        this.nonAdaptButton.setOnClickListener(new ThrottledClickListener(this));
        this.nonAdaptContainer = view.findViewById(ResIds3.O1);
        ScreenUiHelper.addStartEndPadding(this.nonAdaptContainer);
        this.downloadButton = (DownloadButton) view.findViewById(ResIds3.R);
        // A button style set before this call is applied here; one set later is never applied by
        // this class.
        if (this.buttonStyle != null) {
            this.downloadButton.setButtonStyle(this.buttonStyle);
        }
        // The click hides the column tabs by casting the task fragment to BaseDetailFragment, so
        // setTaskFragment must supply one before the first click. It then forwards the click to
        // the button's own onClick.
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseDetailFragment) DetailHeadGameCard.this.getTaskFragment()).setColumnTabsVisible(false);
                DetailHeadGameCard.this.downloadButton.onClick(DetailHeadGameCard.this.downloadButton);
            }
        });
        this.collapsedTagLayout = (LinearLayout) view.findViewById(ResIds3.a2);
        this.expandedTagLayout = (LinearLayout) view.findViewById(ResIds3.b2);
        this.singleLineTags = (MultiLineLabelLayout) view.findViewById(ResIds3.L0);
        this.singleLineTags.horizontalSpacing = (int) ApplicationWrapper.getInstance().getContext().getResources().getDimension(DetailDimenRes.e);
        // The collapsed layout is capped at one line and the expanded layout at two, which the
        // expand check in bindTags relies on.
        this.singleLineTags.setMaxLineCount(1);
        this.doubleLineTags = (MultiLineLabelLayout) view.findViewById(ResIds3.M0);
        this.doubleLineTags.horizontalSpacing = (int) ApplicationWrapper.getInstance().getContext().getResources().getDimension(DetailDimenRes.e);
        this.doubleLineTags.setMaxLineCount(2);
        // Starts in the collapsed state with only the one-line tags visible.
        this.expandedTagLayout.setVisibility(View.GONE);
        this.expandButton = (LinearLayout) view.findViewById(ResIds3.I);
        this.collapseButton = (LinearLayout) view.findViewById(ResIds3.J);
        // Expand and collapse use this card directly, unlike the other buttons, which are wrapped
        // in ThrottledClickListener.
        this.expandButton.setOnClickListener(this);
        this.collapseButton.setOnClickListener(this);
        this.followButton = (DetailFollowSectionButton) view.findViewById(ResIds3.i);
        this.followButton.setOnClickListener(new ThrottledClickListener(this));
        this.tagSpacerView = view.findViewById(ResIds3.F2);
        this.imageMaskView = view.findViewById(ResIds3.R1);
        this.followContainer = (FrameLayout) view.findViewById(ResIds3.q1);
        this.tagsBottomView = view.findViewById(ResIds3.G2);
        setRootView(view);
        return this;
    }

    @Override
    public void setCardBean(CardBean bean) {
        // cardBean is stored for any bean, but nothing else happens unless the bean is a
        // DetailHeadGameBean, bindCard has found the name view, and the name is non-empty.
        this.cardBean = bean;
        if (bean instanceof DetailHeadGameBean) {
            this.headBean = (DetailHeadGameBean) bean;
            if (this.nameText != null && !TextUtils.isEmpty(this.headBean.getName_())) {
                loadMainImage();
                updateCardType();
                updateImageHeight();
                updateIcons(this.headBean);
                bindFastAppIcon(this.headBean.getFastAppIcon_());
                updateFollowButton(this.headBean.getFollowState_());
                updateDownloadState(this.downloadButton.refreshStatus());
                // Title, extra info, tags and the non-adapt notice are bound only on the first
                // setCardBean. Later calls refresh only the image, icons, follow and download state.
                // This also keeps contentDesc, which is never cleared, from being appended twice.
                if (this.firstBind) {
                    bindTitle();
                    this.firstBind = false;
                }
                // The content description is rebuilt on each call from the accumulated builder, so
                // later refreshes keep the first bind's text.
                this.headLayout.setContentDescription(this.contentDesc.toString());
            }
        }
    }

    public TaskFragment getTaskFragment() {
        return this.taskFragment;
    }

    /**
     * Returns the card as a ViewReceiver so download broadcasts can reach onReceive.
     */
    public ViewReceiver asCardListener() {
        return this;
    }

    @Override
    public boolean isExposureEnabled() {
        return true;
    }

    @Override
    public void onBeforeClick() {
    }

    /**
     * Only unpinned headers (pinned 0) show the main image and mask, whose color comes from the
     * icon bitmap through a theme extractor. Any other pinned value hides the image and leaves the
     * mask untouched.
     */
    public void loadMainImage() {
        if (this.headBean != null) {
            if (this.headBean.getPinned_() == 0) {
                this.mainImage.setVisibility(View.VISIBLE);
                this.imageMaskView.setVisibility(View.VISIBLE);
                ImageUtils2.asyncLoadBitmap(this.mainImage.getContext(), this.headBean.getIcoUri_(), new BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        DetailBaseLogger.instance.i("DetailHeadGameCard", "ImageUtils.asynLoadImage  get bitmap ");
                        if (bitmap == null) {
                            return;
                        }
                        ThemeFactory.createTheme(DetailHeadGameCard.this.mainImage.getContext()).extractAsync(bitmap, new IntResultCallback() {
                            @Override
                            public void onResult(int color) {
                                // The color goes through mainHandler, so the views are updated on
                                // that handler's thread whatever thread extractAsync calls
                                // back on.
                                DetailHeadGameCard.this.mainHandler.obtainMessage(1, Integer.valueOf(color)).sendToTarget();
                            }
                        });
                    }
                });
            } else {
                this.mainImage.setVisibility(View.GONE);
            }
        }
    }
}
