/*
 * Renders the head of a forum post detail page: the title, the post body split into text and image
 * views separated by spacers, and an optional video player. bindCard must run first, because it
 * looks up the title, content container and video stub that setCardBean later fills. setCardBean
 * parses the post into content items and rebuilds the container only when the content changed.
 * Each image view gets a click listener whose index points into imageBeans, the list that
 * openImagePreview hands to the image preview screen. Large images on devices with more than 3 GB
 * of memory load in the background through a region decoder, and the result is posted back through
 * a Handler.
 */
package com.huawei.appgallery.forum.postslite.card;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.common.media.api.IImagePreviewProtocol;
import com.huawei.appgallery.common.media.api.ImageBean;
import com.huawei.appgallery.forum.base.card.ForumCard;
import com.huawei.appgallery.forum.base.card.bean.Post;
import com.huawei.appgallery.forum.base.card.bean.VideoInfo;
import com.huawei.appgallery.forum.base.image.ForumImageRequest;
import com.huawei.appgallery.forum.base.image.ForumPostImageView;
import com.huawei.appgallery.forum.base.image.ImageLoadCallback;
import com.huawei.appgallery.forum.base.widget.ForumRoundCornerLayout;
import com.huawei.appgallery.forum.base.widget.PostTitleTextView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.videokit.api.VideoParams;
import com.huawei.appgallery.videokit.api.WiseVideoView;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.AppRecord2;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.DimenIds;
import com.tortetia.litegames.FileRegionDecoderFactory;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ImageLoader5;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.PostContentItem;
import com.tortetia.litegames.PostContentParser;
import com.tortetia.litegames.PrioritizedTask;
import com.tortetia.litegames.ResourceIds2;
import com.tortetia.litegames.SpanTextBuilder;
import com.tortetia.litegames.WorkDispatcher.DispatchPriority;
import com.tortetia.litegames.ThreadMode;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VideoPlayUtil;
import com.tortetia.litegames.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.tortetia.litegames.DeviceUtil;

public class ForumPostDetailHeadCard extends ForumCard {
    /**
     * The bean from the last setCardBean call that held a ForumPostDetailHeadCardBean.
     */
    protected ForumPostDetailHeadCardBean cardBean10;
    protected PostTitleTextView titleView;
    protected ViewGroup contentContainer;
    protected ViewStub videoStub;
    protected WiseVideoView videoView;
    protected View videoContainer;
    /**
     * Preview data for each image added to the container, in display order, so that an image's
     * click index is its position in this list.
     */
    ArrayList<ImageBean> imageBeans = new ArrayList<>();
    /**
     * The post content string from the last rebuild; fillContent compares it with the new content
     * to skip redundant rebuilds.
     */
    private String lastContent = null;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the card; background image callbacks use it to reach the views.
     */
    private Handler handler = new Handler();
    /**
     * Set by the stub's inflate listener so that bindVideo never inflates the ViewStub twice; a
     * second inflate of a ViewStub throws, because the stub has already left its parent.
     */
    protected boolean videoInflated = false;

    public ForumPostDetailHeadCard(Context context) {
        super(context);
    }

    /**
     * Spacer placed after a content item. Items of type 2 get the large divider height, and all
     * others get the normal height.
     */
    private View createDividerView(PostContentItem postContent) {
        View view = new View(createView().getContext());
        int dimension = (int) context.getResources().getDimension(DimenIds.forum_card_divider_height);
        if (postContent.getType() == 2) {
            dimension = (int) context.getResources().getDimension(DimenIds.forum_card_divider_height_large);
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension));
        return view;
    }

    /**
     * Maps the record to preview data: label becomes the path, progress the width, status the
     * height, and package name the crop save path.
     */
    private ImageBean createImageBean(PostContentItem postContent) {
        ImageBean imageBean = new ImageBean();
        imageBean.setPath(postContent.getRecord().getLabel());
        imageBean.setWidth(postContent.getRecord().getProgress());
        imageBean.setHeight(postContent.getRecord().getStatus());
        imageBean.setCropSavePath(postContent.getRecord().getPackageName());
        return imageBean;
    }

    /**
     * Sizes an image from the record's progress (width) and status (height) against contentWidth.
     * If either is not positive, the image fills the width at half that height. A GIF, or an image
     * at least as wide as the content, is scaled to contentWidth while keeping its ratio. Smaller
     * images keep their own size. Example: progress 2000, status 1000, contentWidth 1000 gives a
     * ratio of 0.5 and a 1000x500 image. Progress 400, status 300 gives 400x300.
     */
    private void applyImageSize(PostContentItem postContent, int contentWidth, Context context, ViewGroup.LayoutParams layoutParams) {
        String packageName = postContent.getRecord().getPackageName();
        int progress = postContent.getRecord().getProgress();
        int status = postContent.getRecord().getStatus();
        boolean isGifUrl = ImageLoader5.isGifUrl(packageName);
        if (progress <= 0 || status <= 0) {
            layoutParams.width = contentWidth;
            status = (int) (contentWidth * 0.5f);
        } else {
            float ratio = (status * 1.0f) / progress;
            if (isGifUrl || progress >= contentWidth) {
                layoutParams.width = contentWidth;
                status = (int) (ratio * contentWidth);
            } else {
                layoutParams.width = progress;
            }
        }
        layoutParams.height = status;
    }

    /**
     * Builds a plain ImageView, whose load is capped at the maximum texture size, unless the image
     * is large and the device has more than 3 GB of memory. In that case it returns null, and
     * fillContent falls back to createImageLayout.
     */
    private ImageView createImageView(PostContentItem postContent, int imageIndex, int contentWidth) {
        if (!isLargeImage(postContent) || DeviceUtil.isMemoryAtMost3Gb(this.context)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            applyImageSize(postContent, contentWidth, this.context, layoutParams);
            ImageView imageView = (ImageView) LayoutInflater.from(this.context).inflate(LayoutIds.forum_layout_image, null);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new ImageClickListener(imageIndex));
            PostContentParser.loadImageLimitHeight(imageView, postContent.getRecord().getPackageName(), ImageLoader5.getMaxTextureSize());
            return imageView;
        }
        return null;
    }

    /**
     * The image sits inside a rounded-corner wrapper, and the wrapper copies the image's computed
     * width and height so the corners line up with the image edges.
     */
    private ForumRoundCornerLayout createImageLayout(PostContentItem postContent, int imageIndex, int contentWidth) {
        ForumRoundCornerLayout forumRoundCornerLayout = (ForumRoundCornerLayout) LayoutInflater.from(this.context).inflate(LayoutIds.forum_layout_round_image, null);
        ForumPostImageView forumPostImageView = (ForumPostImageView) forumRoundCornerLayout.findViewById(ViewIds.image);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        applyImageSize(postContent, contentWidth, this.context, layoutParams);
        forumPostImageView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.height = layoutParams.height;
        layoutParams2.width = layoutParams.width;
        forumRoundCornerLayout.setLayoutParams(layoutParams2);
        forumPostImageView.setOnClickListener(new ImageClickListener(imageIndex));
        String packageName = postContent.getRecord().getPackageName();
        forumPostImageView.setImageUrl(packageName);
        // The download runs on BackgroundExecutor, so the callback may arrive on a worker thread.
        // setImage is posted through the handler so the view is touched on the handler's thread,
        // and only when the load succeeded with a file.
        ForumImageRequest forumImageRequest = new ForumImageRequest(this.context, forumPostImageView, packageName, new ImageLoadCallback() {
            @Override
            public void onImageLoaded(boolean success, File file) {
                if (success && file != null) {
                    ForumPostDetailHeadCard.this.handler.post(new Runnable() {
                        public void run() {
                            forumPostImageView.setImage(new FileRegionDecoderFactory(file));
                        }
                    });
                }
            }
        });
        PrioritizedTask prioritizedTask = new PrioritizedTask(ThreadMode.CONCURRENT, DispatchPriority.NORMAL, forumImageRequest);
        BackgroundExecutor.INSTANCE.execute(prioritizedTask);
        return forumRoundCornerLayout;
    }

    /**
     * Builds a text view from spanned text with all span processors applied. LinkMovementMethod
     * makes the link spans clickable. The view is hidden when the text is empty, but it is still
     * returned and added.
     */
    private View createTextView(PostContentItem postContent) {
        View rootView = LayoutInflater.from(this.context).inflate(LayoutIds.forum_layout_text, null);
        TextView textView = (TextView) rootView.findViewById(ViewIds.text);
        textView.setText(SpanTextBuilder.buildSpannedText(this.context, postContent.getText(), SpanTextBuilder.copyAllProcessors()));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (TextUtils.isEmpty(postContent.getText())) {
            textView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * An image counts as large only if it has a record, is not a GIF, and its status (height) is
     * above the maximum texture size.
     */
    private boolean isLargeImage(PostContentItem postContent) {
        AppRecord2 record = postContent.getRecord();
        return record != null && !ImageLoader5.isGifUrl(record.getPackageName()) && record.getStatus() > ImageLoader5.getMaxTextureSize();
    }

    /**
     * Called for a type-2 item. It replaces the layout params of the second-to-last child with
     * full-width params at the large divider height. Because every earlier item was followed by a
     * spacer, that child is the previous item's content view. With fewer than two children it does
     * nothing.
     */
    private void adjustSpacerHeight() {
        if (this.contentContainer.getChildCount() >= 2) {
            int dimension = (int) this.context.getResources().getDimension(DimenIds.forum_card_divider_height_large);
            ViewGroup viewGroup = this.contentContainer;
            viewGroup.getChildAt(viewGroup.getChildCount() - 2).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension));
        }
    }

    private void fillContent(Post post) {
        // Rebuilds when the container is empty (first bind) or when the stored content is
        // non-empty and differs from the new content. The same content, or a null or empty
        // lastContent with a filled container, keeps the existing views.
        if (this.contentContainer.getChildCount() <= 0 || (!TextUtils.isEmpty(this.lastContent) && !this.lastContent.equals(post.getContent_()))) {
            this.lastContent = post.getContent_();
            List<PostContentItem> contentItems = PostContentParser.parsePostContent(post);
            this.imageBeans.clear();
            this.contentContainer.removeAllViews();
            // Computed once so that every image in this pass is sized against the same width.
            int contentWidth = getContentWidth();
            int size = contentItems.size();
            int imageIndex = 0;
            int itemIndex = 0;
            for (PostContentItem postContent : contentItems) {
                // Item types choose the view: 1 adds a text view, 0 adds an image, and 2 adds no
                // view of its own but resizes the preceding content view. Other types add only the
                // spacer that follows.
                if (postContent.getType() == 1) {
                    this.contentContainer.addView(createTextView(postContent));
                } else if (postContent.getType() == 0) {
                    View createImageView = createImageView(postContent, imageIndex, contentWidth);
                    // A null result means the large-image path, which gets the region-decoded
                    // rounded layout.
                    if (createImageView == null) {
                        createImageView = createImageLayout(postContent, imageIndex, contentWidth);
                        createImageView.setContentDescription(this.context.getString(ResourceIds2.no_thumbnail));
                    } else {
                        createImageView.setContentDescription(this.context.getString(ResourceIds2.no_thumbnail));
                    }
                    this.contentContainer.addView(createImageView);
                    // Incremented after the listener captures imageIndex, so the index matches the bean
                    // added next.
                    imageIndex++;
                    this.imageBeans.add(createImageBean(postContent));
                } else if (postContent.getType() == 2) {
                    adjustSpacerHeight();
                }
                // Every item but the last is followed by a divider, and the last gets a 96dp
                // bottom spacer. Three items therefore produce item, divider, item, divider, item,
                // spacer.
                if (itemIndex + 1 < size) {
                    this.contentContainer.addView(createDividerView(postContent));
                } else {
                    View view = new View(createView().getContext());
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(this.context, 96)));
                    this.contentContainer.addView(view);
                }
                itemIndex++;
            }
        }
    }

    /**
     * Does nothing until bindVideo has inflated the video views. The video and banner URLs are
     * stored as tags on the container; if either matches the new post's, the player is left as it
     * is, so rebinding does not restart playback.
     */
    private void updateVideo(ForumPostDetailHeadCardBean forumPostDetailHeadCardBean) {
        if (this.videoContainer != null && this.videoView != null) {
            VideoInfo video_ = forumPostDetailHeadCardBean.getPost_().getVideo_();
            int videoUrlTagId = ViewIds.tag_post_video_url;
            int bannerUrlTagId = ViewIds.tag_post_banner_url;
            String oldVideoUrl = (String) this.videoContainer.getTag(videoUrlTagId);
            String oldBannerUrl = (String) this.videoContainer.getTag(bannerUrlTagId);
            String videoUrl_ = video_.getVideoUrl_();
            String bannerUrl_ = video_.getBannerUrl_();
            if ((!TextUtils.isEmpty(oldVideoUrl) && oldVideoUrl.equals(videoUrl_)) || (!TextUtils.isEmpty(oldBannerUrl) && oldBannerUrl.equals(bannerUrl_))) {
                return;
            }
            this.videoContainer.setTag(videoUrlTagId, videoUrl_);
            this.videoContainer.setTag(bannerUrlTagId, bannerUrl_);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.videoView.getLayoutParams();
            // Gives a 16:9 height using integer division, so a width of 1008 gives 567.
            layoutParams.height = (getVideoWidth() * 9) / 16;
            this.videoView.setLayoutParams(layoutParams);
            VideoParams videoParams = new VideoParams.VideoParamsBuilder().setTitle(video_.getVideoId_()).setBannerUrl(bannerUrl_).setVideoUrl(videoUrl_).setAutoPlay(true).build();
            this.videoView.setBaseInfo(videoParams);
            this.videoView.setDragVideo(Boolean.FALSE);
            ImageUtils2.loadImage(this.videoView.getBackImage(), bannerUrl_);
            this.videoView.getBackImage().setContentDescription(forumPostDetailHeadCardBean.getName_());
            VideoPlayUtil.playVideo(this.videoView.getVideoKey(), video_);
        }
    }

    /**
     * Binds the title at full screen width, removes the title's top margin unless a video will
     * show, then fills the body and binds the video, in that order. Beans of another type, or
     * beans with no post, change nothing beyond the superclass call.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof ForumPostDetailHeadCardBean) {
            this.cardBean10 = (ForumPostDetailHeadCardBean) cardBean;
            if (this.cardBean10.getPost_() != null) {
                this.titleView.setTextViewWidth(ScreenUiHelper.getScreenWidth(this.context));
                this.titleView.setTitle(this.cardBean10.getPost_().getTitle_(), null);
                if (!this.cardBean10.getPost_().isMediaTypeVideo() || !hasVideo(this.cardBean10.getPost_().getVideo_())) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
                    layoutParams.topMargin = 0;
                    this.titleView.setLayoutParams(layoutParams);
                }
                fillContent(this.cardBean10.getPost_());
                bindVideo(this.cardBean10);
            }
        }
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
    }

    /**
     * Uses the Android orientation constants. In landscape (2) the player is shown and refreshed;
     * in portrait (1) it is hidden. Any other value leaves it untouched. updateVideo runs only in
     * the landscape branch.
     */
    protected void updateVideoVisibility(ForumPostDetailHeadCardBean forumPostDetailHeadCardBean) {
        int orientation = createView().getResources().getConfiguration().orientation;
        if (orientation == 2) {
            WiseVideoView wiseVideoView = this.videoView;
            if (wiseVideoView != null) {
                wiseVideoView.setVisibility(View.VISIBLE);
                updateVideo(forumPostDetailHeadCardBean);
            }
        } else if (orientation == 1) {
            WiseVideoView wiseVideoView2 = this.videoView;
            if (wiseVideoView2 != null) {
                wiseVideoView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only for posts of video media type that have a non-blank video URL. The stub is
     * inflated on the first such bind, and the stored view references are reused after that.
     */
    protected void bindVideo(ForumPostDetailHeadCardBean forumPostDetailHeadCardBean) {
        VideoInfo video_ = forumPostDetailHeadCardBean.getPost_().getVideo_();
        if (forumPostDetailHeadCardBean.getPost_().isMediaTypeVideo() && hasVideo(video_)) {
            if (!this.videoInflated) {
                View rootView = this.videoStub.inflate();
                this.videoView = (WiseVideoView) rootView.findViewById(ViewIds.video_view);
                this.videoContainer = rootView.findViewById(ViewIds.video_container);
            }
            updateVideoVisibility(forumPostDetailHeadCardBean);
        }
    }

    /**
     * Screen width minus three horizontal card margins and one end margin. For example, a 1080px
     * screen with a 16px margin and a 24px end margin gives 1080 - 48 - 24 = 1008.
     */
    protected int getVideoWidth() {
        return (ScreenUiHelper.getScreenWidth(this.context) - (this.context.getResources().getDimensionPixelOffset(DimenIds.forum_common_card_horizontal_space_margin) * 3)) - this.context.getResources().getDimensionPixelOffset(DimenIds.appgallery_default_content_margin_end);
    }

    /**
     * Must be called before setCardBean, since it resolves the views that later calls use without
     * null checks, except for the video stub. Start and end padding are added to the title and the
     * content container.
     */
    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        this.titleView = (PostTitleTextView) view.findViewById(ViewIds.title);
        ScreenUiHelper.addStartEndPadding(this.titleView);
        this.contentContainer = (ViewGroup) view.findViewById(ViewIds.conten_container);
        ScreenUiHelper.addStartEndPadding(this.contentContainer);
        this.videoStub = (ViewStub) view.findViewById(ViewIds.video_stub);
        ViewStub viewStub = this.videoStub;
        if (viewStub != null) {
            viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub viewStub, View view) {
                    ForumPostDetailHeadCard.this.videoInflated = true;
                }
            });
        }
        return this;
    }

    /**
     * Full display width in pixels minus the default start and end margins; every body image is
     * sized against this width.
     */
    public int getContentWidth() {
        WindowManager windowManager = (WindowManager) createView().getContext().getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return (displayMetrics.widthPixels - ScreenUiHelper.getDefaultStartMargin(this.context)) - ScreenUiHelper.getDefaultEndMargin(this.context);
    }

    /**
     * A video counts only when its info is present and its URL is not blank.
     */
    protected boolean hasVideo(VideoInfo videoInfo) {
        return videoInfo != null && !StringUtils.isBlank(videoInfo.getVideoUrl_());
    }

    /**
     * Opens the media module's image preview at the clicked index, passing this card's imageBeans
     * list. Images are saved under the external Pictures directory, in a folder named after the
     * app.
     */
    protected void openImagePreview(int position) {
        UIModule createUIModule = ComponentRepository.getRepository().lookup("Media").createUIModule("ImagePreview");
        IImagePreviewProtocol iImagePreviewProtocol = (IImagePreviewProtocol) createUIModule.createProtocol();
        String appName = this.context.getString(ResourceIds2.app_name);
        iImagePreviewProtocol.setSavePath(Environment.getExternalStorageDirectory() + "/Pictures/" + appName);
        iImagePreviewProtocol.setOffset(position);
        iImagePreviewProtocol.setImageBeans(this.imageBeans);
        Launcher.getLauncher().startActivity(createView().getContext(), createUIModule);
    }

    /**
     * Keeps the image index it was created with, so that a click opens the preview at the matching
     * entry in imageBeans.
     */
    private class ImageClickListener implements View.OnClickListener {
        private int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        public void onClick(View view) {
            ForumPostDetailHeadCard.this.openImagePreview(this.position);
        }
    }
}
