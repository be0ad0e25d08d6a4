/*
 * PagerAdapter for an endlessly paging top banner: it reports a fixed 1000 pages and maps each
 * page position onto bannerList by modulo. instantiateItem builds or reuses a page view, tags it
 * with position and bean, then bindContent loads the images, sets the content description and
 * attaches a BannerTouchListener that turns gestures into BannerListener callbacks. destroyItem
 * clears a page and keeps at most one for reuse. updateBanners replaces the list only when it
 * differs from the last one given, reversing it for right-to-left layouts, and then refreshes the
 * pager. The V9/V10 style chooses the tag keys and the image cache key.
 */
package com.huawei.appmarket.service.store.awk.widget.topbanner;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.framework.widget.uxwidget.topbanner.TopBanner;
import com.huawei.appmarket.framework.widget.uxwidget.topbanner.TopBannerStyle;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.store.awk.bean.HorizontalBigImageItemBean;
import com.huawei.appmarket.wisedist.ResDimens;
import com.huawei.appmarket.wisedist.ResIds;
import com.huawei.appmarket.wisedist.ResLayouts;
import com.huawei.appmarket.wisedist.ResStrings;
import com.tortetia.litegames.ImageUtils2;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class TopBannerAdapter extends PagerAdapter {
    /**
     * Holds at most one detached page: destroyItem adds only when it is empty and instantiateItem
     * takes from it first.
     */
    private LinkedList<View> recycledViews = null;
    /**
     * Horizontal movement in pixels, from the system touch slop, below which a release may count
     * as a click.
     */
    private int touchSlop = 0;
    /**
     * Wall-clock time of the last reported click, shared by every page's listener, so the
     * one-second gap applies across the whole banner.
     */
    private long lastClickTime = 0;
    protected Context context;
    private List<HorizontalBigImageItemBean> bannerList = new ArrayList<>();
    /**
     * The list object last stored by setBanners, after any in-place right-to-left reversal; used
     * to skip updates equal to it.
     */
    private List<HorizontalBigImageItemBean> previousList = null;
    /**
     * Left at V9 when the constructor without a style is used.
     */
    private TopBannerStyle bannerType = TopBannerStyle.V9;
    /**
     * Corner radius is read from the application context's resources once per adapter; the same
     * transform is applied to every image.
     */
    private final RoundedCorners imageTransform = new RoundedCorners(ApplicationWrapper.getInstance().getContext().getResources().getDimensionPixelSize(ResDimens.banner_corner_radius));
    private BannerListener listener;
    private LayoutInflater inflater;
    private boolean wideMargin = false;

    public interface BannerListener {
        void onTouchStart();

        void onTouchEnd();

        void onClick();
    }

    public static class BannerHolder {
        public TopBanner banner;
    }

    public TopBannerAdapter(Context context, @NonNull List<HorizontalBigImageItemBean> beans, BannerListener listener) {
        this.context = context;
        // context must be assigned first because setBanners uses it to check layout direction.
        setBanners(beans);
        this.recycledViews = new LinkedList<>();
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        this.inflater = LayoutInflater.from(this.context);
    }

    public TopBannerAdapter(TopBannerStyle type, Context context, @NonNull List<HorizontalBigImageItemBean> beans, BannerListener listener) {
        this.bannerType = type;
        this.context = context;
        setBanners(beans);
        this.recycledViews = new LinkedList<>();
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Large fixed count so the banner can be paged endlessly
    @Override
    public int getCount() {
        return 1000;
    }

    /**
     * Returns false and leaves bannerList untouched when beans equals the stored list element by
     * element. Otherwise the caller's list itself is reversed for right-to-left layouts, so [A, B,
     * C] becomes [C, B, A] both there and in bannerList, and true is returned.
     */
    private boolean setBanners(List<HorizontalBigImageItemBean> beans) {
        List<HorizontalBigImageItemBean> list = this.previousList;
        if (list != null && list.equals(beans)) {
            return false;
        }
        this.bannerList.clear();
        if (LocalRuleAdapter.isRTL(this.context)) {
            Collections.reverse(beans);
        }
        this.previousList = beans;
        this.bannerList.addAll(beans);
        return true;
    }

    protected int getLayoutId() {
        return ResLayouts.top_banner_item;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the page position onto the banners, for example page 998 with 3 banners shows 998
        // % 3 = 2; an empty bannerList makes this modulo divide by zero, so at least one banner is
        // required.
        HorizontalBigImageItemBean cardBean = this.bannerList.get(position % this.bannerList.size());
        View view;
        BannerHolder holder;
        if (this.recycledViews.size() == 0) {
            // Inflated without a parent; the view is attached by container.addView below.
            view = this.inflater.inflate(getLayoutId(), (ViewGroup) null);
            TopBanner topBanner = (TopBanner) view.findViewById(ResIds.top_banner);
            topBanner.init();
            int startPadding;
            int endPadding;
            // Padding is half the default screen margins, or a quarter with wideMargin, rounded
            // up: a 25 px margin gives ceil(12.5) = 13 px, or ceil(6.25) = 7 px. It is set only
            // here, so a reused view keeps the padding it was inflated with.
            double pad = ScreenUiHelper.getDefaultStartMargin(this.context);
            double pad2 = ScreenUiHelper.getDefaultEndMargin(this.context);
            if (this.wideMargin) {
                startPadding = (int) Math.ceil(pad / 4.0d);
                endPadding = (int) Math.ceil(pad2 / 4.0d);
            } else {
                startPadding = (int) Math.ceil(pad / 2.0d);
                endPadding = (int) Math.ceil(pad2 / 2.0d);
            }
            topBanner.setPadding(startPadding, 0, endPadding, 0);
            holder = new BannerHolder();
            holder.banner = topBanner;
            // The holder lives in the plain tag so a reused view can reach its TopBanner without
            // another findViewById.
            view.setTag(holder);
        } else {
            view = this.recycledViews.removeFirst();
            holder = (BannerHolder) view.getTag();
        }
        tagView(position, cardBean, view);
        bindContent(cardBean, holder.banner);
        // The view itself is returned as the page key, which isViewFromObject then matches by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Object tag = view.getTag();
        if (tag instanceof BannerHolder) {
            TopBanner banner = ((BannerHolder) tag).banner;
            // Images and touch listeners are cleared so a detached page holds no drawables and
            // cannot fire clicks.
            banner.getBackPicture().setImageDrawable(null);
            banner.getMainPictureImg().setImageDrawable(null);
            banner.getCommodity().setImageDrawable(null);
            banner.getMainPictureImg().setOnTouchListener(null);
            banner.getBackPicture().setOnTouchListener(null);
            // Only the bean tag for the current style is cleared; the position tag stays on the
            // view.
            view.setTag(this.bannerType == TopBannerStyle.V10 ? ResIds.tag_v10_card_bean : ResIds.tag_v9_card_bean, null);
        }
        if (this.recycledViews.isEmpty()) {
            this.recycledViews.add(view);
        } else {
            // Pages beyond the single kept one lose their holder tag.
            view.setTag(null);
        }
    }

    public HorizontalBigImageItemBean getBanner(int position) {
        // Negative positions give null; others wrap like instantiateItem, so page 7 with 3 banners
        // returns index 1.
        if (position < 0) {
            return null;
        }
        return this.bannerList.get(position % this.bannerList.size());
    }

    public boolean updateBanners(List<HorizontalBigImageItemBean> beans) {
        // The pager is refreshed only when the list actually changed; the return value tells the
        // caller which happened.
        boolean flag = setBanners(beans);
        if (flag) {
            notifyDataSetChanged();
        }
        return flag;
    }

    private void tagView(int adapterPosition, HorizontalBigImageItemBean cardBean, View view) {
        // The style picks which pair of tag keys carries the page position and its bean.
        if (this.bannerType == TopBannerStyle.V10) {
            view.setTag(ResIds.tag_v10_position, Integer.valueOf(adapterPosition));
            view.setTag(ResIds.tag_v10_card_bean, cardBean);
        } else {
            view.setTag(ResIds.tag_v9_position, Integer.valueOf(adapterPosition));
            view.setTag(ResIds.tag_v9_card_bean, cardBean);
        }
    }

    private void setTouchListeners(@NonNull TopBanner topBanner) {
        // A fresh listener per bind keeps the press state separate for each page; back and main
        // pictures share it, while the commodity image gets none.
        View.OnTouchListener listener = new BannerTouchListener();
        topBanner.getBackPicture().setOnTouchListener(listener);
        topBanner.getMainPictureImg().setOnTouchListener(listener);
    }

    /**
     * Affects only pages inflated after the call.
     */
    public void setWideMargin(boolean wideMargin) {
        this.wideMargin = wideMargin;
    }

    private void bindContent(HorizontalBigImageItemBean cardBean, TopBanner banner) {
        if (this.bannerType == TopBannerStyle.V10) {
            // The background picture is always loaded, unlike the two images below that are hidden
            // when their URL is empty.
            ImageUtils2.loadTransformedIcon(banner.getBackPicture(), cardBean.getIcon_(), "bannerv10card", this.imageTransform);
        } else {
            ImageUtils2.loadTransformedIcon(banner.getBackPicture(), cardBean.getIcon_(), "bannerv9card", this.imageTransform);
        }
        loadImage(banner.getMainPictureImg(), cardBean.getBloodIcon_(), "iconflag", this.imageTransform);
        loadImage(banner.getCommodity(), cardBean.getAppIcon_(), "iconflag", this.imageTransform);
        setTouchListeners(banner);
        TextView textView = banner.getTextView();
        String tags = cardBean.getAdTagInfo_();
        String name = cardBean.getName_();
        // The description falls back to this string when the name is empty. With a text view and
        // non-empty tags, the tags are shown and appended after a space: an empty name and tags
        // "Ad" give the default text followed by " Ad". Without a text view the tags are never
        // appended.
        String defaultText = this.context.getResources().getString(ResStrings.banner_default_description);
        if (textView != null) {
            if (!StringUtils.isEmpty(tags)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(tags);
                StringBuilder builder = new StringBuilder();
                if (StringUtils.isEmpty(name)) {
                    name = defaultText;
                }
                name = builder.append(name).append(" ").append(tags).toString();
            } else {
                textView.setVisibility(View.GONE);
                if (StringUtils.isEmpty(name)) {
                    name = defaultText;
                }
            }
        } else if (StringUtils.isEmpty(name)) {
            name = defaultText;
        }
        banner.setContentDescription(name);
    }

    private void loadImage(ImageView imageView, String imageUrl, String key, RoundedCorners transform) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        // Made visible again because a reused page may have had this image hidden by an earlier
        // bind.
        imageView.setVisibility(View.VISIBLE);
        ImageUtils2.loadTransformedIcon(imageView, imageUrl, key, transform);
    }

    // Reports a click only for a short press with little movement, at most once per second
    private class BannerTouchListener implements View.OnTouchListener {
        private int downX;
        private long downTime;

        public BannerTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Always returns true, so the gesture is consumed here and the view's own touch
            // handling never sees it; move and other actions trigger no callback.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the horizontal position is recorded, so vertical movement never
                    // prevents a click.
                    this.downX = (int) event.getX();
                    this.downTime = SystemClock.elapsedRealtime();
                    if (TopBannerAdapter.this.listener != null) {
                        TopBannerAdapter.this.listener.onTouchStart();
                        break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Press length uses elapsedRealtime while the one-second gap uses
                    // currentTimeMillis. Example: held 300 ms, moved 5 px with a slop of 8, and
                    // the last click over 1000 ms ago, so onClick fires.
                    if (SystemClock.elapsedRealtime() - this.downTime < 500) {
                        int moveX = (int) (this.downX - event.getX());
                        if (Math.abs(moveX) < TopBannerAdapter.this.touchSlop) {
                            long currentTime = System.currentTimeMillis();
                            if (currentTime - TopBannerAdapter.this.lastClickTime > 1000) {
                                TopBannerAdapter.this.lastClickTime = currentTime;
                                if (TopBannerAdapter.this.listener != null) {
                                    TopBannerAdapter.this.listener.onClick();
                                }
                            }
                        }
                    }
                    // onTouchEnd follows every release, after any onClick, and every cancel, so
                    // each onTouchStart from a down gets a matching end.
                    if (TopBannerAdapter.this.listener != null) {
                        TopBannerAdapter.this.listener.onTouchEnd();
                        break;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (TopBannerAdapter.this.listener != null) {
                        TopBannerAdapter.this.listener.onTouchEnd();
                        break;
                    }
                    break;
            }
            return true;
        }
    }
}
