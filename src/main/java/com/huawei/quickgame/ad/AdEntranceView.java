/*
 * Shows an ad-free promotion entrance over a game activity, in a horizontal or vertical layout.
 * The constructor inflates two views. show places containerView in the window's decor view, starts
 * an asynchronous fetch of tip text from the mge_strings_uri client property (falling back to
 * bundled strings), slides entranceView in from the end edge and wires the click handler. shrink
 * later slides the entrance aside and collapses it to its animated icon, and release detaches
 * everything. Clicking reads AdConfigManager for a deeplink and restores the resident entrance
 * through AdEntranceManager's callback.
 */
package com.huawei.quickgame.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager;
import com.tortetia.litegames.AdEntranceManager;
import com.tortetia.litegames.AdTrackingHelper;
import com.tortetia.litegames.LiteGamesResources;
import com.huawei.quickgame.welfare.WelfareEntranceUtil;

import java.util.Locale;
import com.tortetia.litegames.BooleanCallback2;

/**
 * The LinearLayout itself only holds references to the two inflated views; the methods here attach
 * containerView, not this view, to the window.
 */
public class AdEntranceView extends LinearLayout {
    private static final String TAG = "AdEntranceView";
    /**
     * Window-level holder added to the decor view. show adds entranceView to it as a child, and
     * release sets it to null.
     */
    private ViewGroup containerView;
    private View entranceView;
    /**
     * Label inside entranceView. resetEntranceLayout uses it both as a guard and to hide the text
     * when shrinking.
     */
    private TextView textView;

    /**
     * isHorizontal selects the horizontal layout pair. The views are inflated without a parent, so
     * nothing appears until show attaches them.
     */
    public AdEntranceView(Activity activity, boolean isHorizontal) {
        super(activity);
        if (isHorizontal) {
            this.containerView = (ViewGroup) View.inflate(activity, LiteGamesResources.layout.ad_entrance_container_horizontal, null);
            this.entranceView = View.inflate(activity, LiteGamesResources.layout.ad_entrance_view_horizontal, null);
        } else {
            this.containerView = (ViewGroup) View.inflate(activity, LiteGamesResources.layout.ad_entrance_container, null);
            this.entranceView = View.inflate(activity, LiteGamesResources.layout.ad_entrance_view, null);
        }
        this.textView = (TextView) this.entranceView.findViewById(LiteGamesResources.id.ad_entrance_text);
    }

    /**
     * Maps each of the three entrance types to its key in the fetched strings JSON. An unknown
     * type returns "", and a missing key gives null; either one makes the caller fall back to
     * setDefaultData.
     */
    private String getAdFreeTips(JSONObject result, String adType) {
        if ("adFreeSuccess".equals(adType)) {
            return result.getString("adfree_rights_used_tips");
        } else if ("mgUserAdFreeReminder".equals(adType)) {
            return result.getString("adfree_mg_claim_rights_tips");
        } else if ("nonMgUserAdFreeReminder".equals(adType)) {
            return result.getString("adfree_nonmg_open_mg_tips");
        } else {
            FastLogUtils.eF(TAG, "getAdFreeTips invalid ad type: " + adType);
            return "";
        }
    }

    /**
     * Taps on the adFreeSuccess entrance are ignored. For other types, both views are hidden and
     * the resident entrance callback is told false before the click is reported. Then the lite
     * games deeplink opens if that package is installed, or else the app market detail page.
     */
    private void setClickListener(final Activity activity, final String adType) {
        this.entranceView.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                FastLogUtils.iF(AdEntranceView.TAG, "click ad entrance, type: " + adType);
                if ("adFreeSuccess".equals(adType)) {
                    return;
                }
                v.setVisibility(View.GONE);
                AdEntranceView.this.containerView.setVisibility(View.GONE);
                BooleanCallback2 callback = AdEntranceManager.getInstance().getResidentEntranceCallback();
                if (callback != null) {
                    FastLogUtils.iF(AdEntranceView.TAG, "recover resident entrance display.");
                    callback.onResult(false);
                }
                AdTrackingHelper.reportClick(activity, AdTrackingHelper.getTrackingEvent(adType));
                if (WelfareEntranceUtil.isPackageInstalled(activity, "com.tortetia.litegames")) {
                    // A configured deeplink takes priority, and the built-in ones are used only
                    // when the config has none. adFreeSuccess needs no fallback because it
                    // returned earlier.
                    String jumpDeepLink = AdConfigManager.getInstance().getJumpDeeplink(adType);
                    if (TextUtils.isEmpty(jumpDeepLink)) {
                        if ("mgUserAdFreeReminder".equals(adType)) {
                            jumpDeepLink = "petallitegames://com.tortetia.litegames?activityName=activityUri|litegamemain.activity&params={\"params\":[{\"name\":\"defaultPageNum\", \"type\":\"int\",\"value\":\"0\"}]}&providerToken=mgUserAdFreeReminder";
                        } else if ("nonMgUserAdFreeReminder".equals(adType)) {
                            jumpDeepLink = "petallitegames://com.tortetia.litegames?activityName=activityUri|litegamemain.activity&params={\"params\":[{\"name\":\"defaultPageNum\", \"type\":\"int\",\"value\":\"0\"}]}&providerToken=nonMgUserAdFreeReminder";
                        }
                    }
                    FastLogUtils.iF(AdEntranceView.TAG, "petal lite installed, open lite games url: " + jumpDeepLink);
                    WelfareEntranceUtil.openDeeplink(activity, jumpDeepLink);
                    return;
                }
                FastLogUtils.iF(AdEntranceView.TAG, "petal lite unInstalled, open ag to download.");
                WelfareEntranceUtil.openDeeplink(activity, "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"app|APP_ID_PLACEHOLDER\"}]}");
            }
        });
    }

    /**
     * End action of the shrink slide. It clears the entrance background, gives the text container
     * the shrink background and starts the Lottie icon. For adFreeSuccess the whole entrance is
     * then hidden, so that type never stays as a collapsed icon.
     */
    private void resetEntranceLayout(LinearLayout linearLayout, Activity activity, LottieAnimationView animationView, String adType) {
        TextView entranceText = this.textView;
        if (entranceText == null) {
            return;
        }
        // INVISIBLE rather than GONE, so the label keeps its space and the text container does not
        // change width.
        entranceText.setVisibility(View.INVISIBLE);
        this.entranceView.setBackgroundColor(0);
        linearLayout.setBackground(activity.getResources().getDrawable(LiteGamesResources.drawable.ad_entrance_shrink_background));
        animationView.playAnimation();
        if ("adFreeSuccess".equals(adType)) {
            this.entranceView.setVisibility(View.GONE);
            this.containerView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves entranceView along X by the text container width minus the icon width, toward the end
     * edge, with the sign flipped for RTL. Example: a 300 px container and an 80 px icon give +220
     * px in LTR and -220 px in RTL over 500 ms. Widths are read when this runs, so before layout
     * both are 0 and the view does not move.
     */
    private void slideEntrance(final boolean isRtl, final Activity activity, final String adType) {
        if (this.entranceView == null) {
            return;
        }
        final LottieAnimationView adEntranceIcon = (LottieAnimationView) this.entranceView.findViewById(LiteGamesResources.id.ad_entrance_icon);
        final LinearLayout textContainer = (LinearLayout) this.entranceView.findViewById(LiteGamesResources.id.ad_entrance_text_container);
        float translateValue = (((float) textContainer.getWidth()) - ((float) adEntranceIcon.getWidth())) * (isRtl ? -1.0f : 1.0f);
        this.entranceView.animate().translationX(translateValue).setDuration(500).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {

            public final void run() {
                AdEntranceView.this.resetEntranceLayout(textContainer, activity, adEntranceIcon, adType);
            }
        }).start();
    }

    /**
     * Returns true as soon as the property request is issued; the text is filled in later by the
     * callback. It comes from the fetched JSON, or from setDefaultData when the result is empty,
     * unparsable, missing this type's key, or the fetch fails. The return value depends on
     * setDefaultData only if issuing the request throws.
     */
    private boolean fetchAdFreeConfig(final Activity activity, final String entranceType) {
        try {
            ClientPropertyDbManager.getPropertyByKey(activity, "mge_strings_uri", new ClientPropertyDbManager.ClientPropertyDBCallback() {

                @Override // com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager.ClientPropertyDBCallback
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        FastLogUtils.eF(AdEntranceView.TAG, "get adfree config result null");
                        AdEntranceView.this.setDefaultData(activity, entranceType);
                        return;
                    }
                    JSONObject resultObject = JSON.parseObject(result);
                    if (resultObject == null) {
                        FastLogUtils.eF(AdEntranceView.TAG, "get adfree config parse null");
                        AdEntranceView.this.setDefaultData(activity, entranceType);
                        return;
                    }
                    String adFreeTips = AdEntranceView.this.getAdFreeTips(resultObject, entranceType);
                    FastLogUtils.iF(AdEntranceView.TAG, "getAdFreeTips type: " + entranceType + " adFreeTips: " + adFreeTips);
                    if (TextUtils.isEmpty(adFreeTips)) {
                        AdEntranceView.this.setDefaultData(activity, entranceType);
                    } else {
                        AdEntranceView.this.setEntranceData(activity, adFreeTips);
                    }
                }

                @Override // com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager.ClientPropertyDBCallback
                public void onFail(String errMsg, int errCode) {
                    FastLogUtils.eF(AdEntranceView.TAG, "get adfree config catch error: " + errMsg);
                    AdEntranceView.this.setDefaultData(activity, entranceType);
                }
            });
            return true;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "get adfree config catch error: " + e);
            return setDefaultData(activity, entranceType);
        }
    }

    /**
     * Handles the same three types as getAdFreeTips but uses bundled string resources. An unknown
     * type returns false and leaves the views untouched.
     */
    private boolean setDefaultData(Activity activity, String entranceType) {
        if ("adFreeSuccess".equals(entranceType)) {
            return setEntranceData(activity, getResources().getString(LiteGamesResources.string.adfree_rights_used_tips));
        } else if ("mgUserAdFreeReminder".equals(entranceType)) {
            return setEntranceData(activity, getResources().getString(LiteGamesResources.string.adfree_mg_claim_rights_tips));
        } else if ("nonMgUserAdFreeReminder".equals(entranceType)) {
            return setEntranceData(activity, getResources().getString(LiteGamesResources.string.adfree_nonmg_open_mg_tips));
        } else {
            FastLogUtils.eF(TAG, "setDefaultData invalid ad type: " + entranceType);
            return false;
        }
    }

    /**
     * Writes the text into the ad_entrance_text views of both the container and the entrance,
     * skipping whichever is absent. From font scale 1.75 upward, the size is set to 77 in pixel
     * units, which fontScale does not multiply, so at scale 2.0 both labels stay 77 px. Returns
     * false only when a view was released.
     */
    private boolean setEntranceData(Activity activity, String text) {
        if (this.containerView == null || this.entranceView == null) {
            FastLogUtils.iF(TAG, "setEntranceData mAdEntranceView or realView null");
            return false;
        }
        TextView containerTextView = (TextView) this.containerView.findViewById(LiteGamesResources.id.ad_entrance_text);
        TextView entranceTextView = (TextView) this.entranceView.findViewById(LiteGamesResources.id.ad_entrance_text);
        if (containerTextView != null) {
            containerTextView.setText(text);
        }
        if (entranceTextView != null) {
            entranceTextView.setText(text);
        }
        if (((double) activity.getResources().getConfiguration().fontScale) >= 1.75d) {
            if (containerTextView != null) {
                containerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0f);
            }
            if (entranceTextView != null) {
                entranceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 77.0f);
            }
        }
        return true;
    }

    /**
     * Detaches containerView from its parent, hides both views and drops all three references,
     * after which isEntranceVisible reports false.
     */
    public void release(Context context) {
        ViewGroup viewGroup = this.containerView;
        if (viewGroup != null) {
            viewGroup.clearAnimation();
            // This also removes entranceView from the container, so it has no parent if shown
            // again.
            this.containerView.removeAllViews();
            ViewParent parent = this.containerView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.containerView);
            }
            this.containerView.setVisibility(View.GONE);
        }
        View view = this.entranceView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        this.containerView = null;
        this.entranceView = null;
        this.textView = null;
    }

    /**
     * False once release has run, because entranceView is then null.
     */
    public boolean isEntranceVisible() {
        View view = this.entranceView;
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Aligns both views to the end edge, using the decor group's top margin and its end margin
     * plus ad_entrance_margin_end; both views share one params object. The decor group's params
     * must be FrameLayout params. A cast failure or null params is caught and logged, and the
     * previous layout stays.
     */
    public void setPetalLiteLayout(Activity activity, ViewGroup decorViewGroup) {
        FastLogUtils.iF(TAG, "setPetalLiteLayout");
        if (this.containerView == null || this.entranceView == null) {
            return;
        }
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            FrameLayout.LayoutParams decorParams = (FrameLayout.LayoutParams) decorViewGroup.getLayoutParams();
            params.setMarginEnd(decorParams.getMarginEnd() + activity.getResources().getDimensionPixelSize(LiteGamesResources.dimen.ad_entrance_margin_end));
            params.topMargin = decorParams.topMargin;
            FastLogUtils.iF(TAG, "setPetalLiteLayout top margin: " + decorParams.topMargin);
            this.containerView.setLayoutParams(params);
            this.entranceView.setLayoutParams(params);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "setPetalLiteLayout catch err: " + e.getMessage());
        }
    }

    /**
     * Order: optional fast-app layout params, start the text fetch, show the container and move it
     * into the decor view, set the Lottie asset, start the slide-in, add entranceView to the
     * container, attach the click handler. Returns false only when fetchAdFreeConfig does, before
     * anything is attached. Because the text arrives asynchronously, the views can appear before
     * their label is set.
     */
    public boolean show(Activity activity, DisplayInfo displayInfo, boolean isFromFastApp, boolean isVertical, String entranceType) {
        if (isFromFastApp) {
            FastLogUtils.iF(TAG, "show ad entrance from fastApp, set layout param.");
            FrameLayout.LayoutParams layoutParams = WelfareEntranceUtil.createEntranceLayoutParams(activity, displayInfo, isFromFastApp);
            this.containerView.setLayoutParams(layoutParams);
            this.entranceView.setLayoutParams(layoutParams);
        }
        ViewGroup decorViewGroup = CommonUtils.checkedCast(activity.getWindow().getDecorView(), ViewGroup.class, false);
        if (!fetchAdFreeConfig(activity, entranceType)) {
            FastLogUtils.iF(TAG, "set data failed.");
            return false;
        }
        this.containerView.setVisibility(View.VISIBLE);
        // addView throws if a view already has a parent, so a repeated show first detaches the
        // container from wherever it was.
        if (this.containerView.getParent() != null) {
            ((ViewGroup) this.containerView.getParent()).removeView(this.containerView);
        }
        decorViewGroup.addView(this.containerView);
        ((LottieAnimationView) this.entranceView.findViewById(LiteGamesResources.id.ad_entrance_icon)).setAnimation("ad_entrance_icon.json");
        // 1 is View.LAYOUT_DIRECTION_RTL. Type 1 in the animation below is
        // Animation.RELATIVE_TO_SELF, so a fromX of 1.0 or -1.0 starts the view one full width off
        // its final spot.
        int rtlDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1 ? 1 : 0;
        // Slide in from the end edge (from the left in right-to-left layouts)
        TranslateAnimation translateAnimation = new TranslateAnimation(1, rtlDirection != 0 ? -1.0f : 1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.entranceView.startAnimation(translateAnimation);
        this.containerView.addView(this.entranceView);
        setClickListener(activity, entranceType);
        return true;
    }

    /**
     * Posts the slide to entranceView's queue so it runs later on the UI thread instead of at
     * once, because slideEntrance reads live widths. isRtl comes from the default locale at call
     * time.
     */
    public void shrink(final Activity activity, final String entranceType) {
        FastLogUtils.iF(TAG, "shrink ad entrance.");
        final boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        final View view = this.entranceView;
        if (view == null) {
            return;
        }
        view.post(new Runnable() {

            public final void run() {
                AdEntranceView.this.slideEntrance(isRtl, activity, entranceType);
            }
        });
    }
}
