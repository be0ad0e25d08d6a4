/*
 * Shows an ability card inside a rounded card container. Depending on the details passed in, it
 * either acquires a live form view through AbilityFormPresenter and hosts it in a touch layout, or
 * shows a snapshot image or a fallback card with logo and label. Touch events are sorted in
 * dispatchTouchEvent into click, long press or move. A click sends click and usage reports before
 * it opens the ability, installs its module or acquires its form. While the view is visible, a
 * task on a shared scheduled executor samples the visible area every half second into an
 * ExposeReportItem; when the view is hidden, detached or loses focus, the elapsed time and average
 * visible ratio are reported and sampling stops. Public getters expose fields of the current
 * details, and a size API lets callers resize the card within 10% of its initial size.
 */
package com.huawei.hag.abilitykit.ui.view;

import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.abilitykit.dispatch.callback.CardViewListener;
import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.entities.BusinessInfo;
import com.huawei.hag.abilitykit.entities.CallerInfo;
import com.huawei.hag.abilitykit.entities.ContentCardTransBufferItem;
import com.huawei.hag.abilitykit.entities.ExposeReportItem;
import com.huawei.hag.abilitykit.entities.FaCardInfo;
import com.huawei.hag.abilitykit.entities.LoadImageByUrlParam;
import com.huawei.hag.abilitykit.entities.OperateInfo;
import com.huawei.hag.abilitykit.entities.ReceiptMsg;
import com.huawei.hag.abilitykit.proguard.AbilityFormData;
import com.huawei.hag.abilitykit.proguard.AbilityFormPresenter;
import com.huawei.hag.abilitykit.proguard.AbilityFormTouchLayout;
import com.huawei.hag.abilitykit.proguard.AbilityKitLog;
import com.huawei.hag.abilitykit.proguard.AbilityThreadUtil;
import com.huawei.hag.abilitykit.proguard.AbilityUtils;
import com.huawei.hag.abilitykit.proguard.ResponseCallback2;
import com.huawei.hag.abilitykit.proguard.AcquireFormTask2;
import com.huawei.hag.abilitykit.proguard.BaseServiceManager;
import com.huawei.hag.abilitykit.proguard.DensityUtil;
import com.huawei.hag.abilitykit.proguard.ExposureClickReportTask;
import com.huawei.hag.abilitykit.proguard.ExposureMonitorReportCallback;
import com.huawei.hag.abilitykit.proguard.ExposureMonitorReportTask;
import com.huawei.hag.abilitykit.proguard.ExposureReportCallback;
import com.huawei.hag.abilitykit.proguard.FreeInstallServiceManager;
import com.huawei.hag.abilitykit.proguard.KitServerRemoteManager;
import com.huawei.hag.abilitykit.proguard.RefreshCardFormTask;
import com.huawei.hag.abilitykit.proguard.RoundRectOutlineProvider;
import com.huawei.hag.abilitykit.proguard.RoundedCropTransform;
import com.huawei.hag.abilitykit.support.IFreeInstall;
import com.huawei.hag.abilitykit.support.IFreeInstallCallback;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;
import com.huawei.hag.abilitykit.utils.PriorityThreadPoolUtil;
import com.huawei.hag.abilitykit.utils.exception.MethodNotSupportException;
import com.huawei.ohos.localability.FormException;
import com.huawei.ohos.localability.FormHelper;
import com.huawei.ohos.localability.FormInfo;
import com.huawei.ohos.localability.ServiceHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tortetia.litegames.ColorIds;
import com.tortetia.litegames.DimensionIds;
import com.tortetia.litegames.DrawableIds;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.Target;
import com.tortetia.litegames.IntegerIds;
import com.tortetia.litegames.LayoutIds;
import com.tortetia.litegames.ViewIds;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Inflates the card layout into itself and listens for scroll changes so exposure tracking can
 * react when the view moves into or out of sight. Each instance is set up once, from the details
 * given to its constructor. The fields below hold both the child views and the per-card touch,
 * size and reporting state.
 */
public class AbilityKitCardView extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * CARD_TYPE_SNAPSHOT: card snapshot
     */
    public static final String CARD_TYPE_SNAPSHOT = "0";

    /**
     * CARD_TYPE_FORM: card form
     */
    public static final String CARD_TYPE_FORM = "1";

    /**
     * Permission checked by isModuleUsed before it asks the system whether the module is
     * installed; without it the cached flag is returned instead.
     */
    private static final String GET_BUNDLE_INFO = "ohos.permission.GET_BUNDLE_INFO";

    private static final String TAG = "AbilityKitCardView";

    private static final int TYPE_CIRCLE = 0;

    /**
     * Upper bound for the exposure percentage, so rounding up can never report more than 100.
     */
    private static final float MAX_RATIO = 100f;

    /**
     * Initial delay in milliseconds before the first visible-area sample; zero means the first
     * sample is taken immediately.
     */
    private static final int DELAY_TIME = 0;

    /**
     * Period in milliseconds between visible-area samples while the card is exposed.
     */
    private static final int INTERVAL_TIME = 500;

    /**
     * Scale used when dividing average visible area by full area, so the ratio keeps two decimals
     * before it is turned into a percentage.
     */
    private static final int DECIMAL_PLACES = 2;

    /**
     * Largest text scale allowed for the label and form description when AbilityUtils adjusts them
     * to the system font size.
     */
    private static final float PORT_MAX_TEXT_SIZE = 1.45f;

    private static final int ONE_HUNDRED = 100;

    /**
     * Divisor paired with the MIN and MAX constants: size * 9 / 10 and size * 11 / 10 give the 90%
     * and 110% bounds for resizing.
     */
    private static final int ONE_SIDE_PERCENT = 10;

    /**
     * Minimum gap in milliseconds between two accepted clicks; ups that come sooner are dropped.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;

    private static final int ONE_SIDE_PERCENT_MIN = 9;

    private static final int ONE_SIDE_PERCENT_MAX = 11;

    /**
     * A press held at least this long without moving counts as a long press and does not trigger a
     * click.
     */
    private static final int LONG_DURATION = ViewConfiguration.getLongPressTimeout();

    /**
     * Read when the class is first loaded, so the application context from AbilityThreadUtil must
     * already be available at that point. Movement beyond this many pixels marks a touch as a
     * move.
     */
    private static final int SLOP_DISTANCE = ViewConfiguration.get(AbilityThreadUtil.getAppContext())
            .getScaledTouchSlop();

    private Context mContext;

    private CardView mCardView;

    private ImageView mCardViewBorder;

    private LinearLayout mFormCard;

    private LinearLayout mDefaultCard;

    private ImageView mCardBg;

    private RelativeLayout mAcquireCard;

    private ImageView mCardIcon;

    private TextView mCardLabel;

    private ImageView mShotSnap;

    private TextView mCardDescription;

    private TextView mFormDescription;

    private LinearLayout mAnimCard;

    /**
     * Loading animation view; showOrHideAnimLogo sets the FA logo as its icon and colour while an
     * install or form request runs.
     */
    private LottieLoadingView mProgressPort;

    /**
     * Snapshot bitmap cached after its first load, so showSnapshot and showOrHideAnimLogo can
     * reuse it without another download.
     */
    private Bitmap mSnapBit;

    /**
     * Blurred copy of the snapshot, shown behind the loading animation while an install or form
     * request is running.
     */
    private Bitmap mBlueSnapBit;

    /**
     * Wrapper that hosts the acquired form view; a new one is created for every successful
     * acquisition.
     */
    private AbilityFormTouchLayout mAbilityFormView;

    /**
     * Optional caller identity set by the host; startRequestInstall prefers it over this context's
     * package name.
     */
    private CallerInfo mCallerInfo;

    /**
     * Corner radius in pixels, shared by the card view and the outline providers of the border and
     * the form view.
     */
    private float mCardViewRadius;

    private Drawable mCardViewBorderImage;

    /**
     * Accumulates the current exposure window: its start time plus the visible-area samples and
     * their count.
     */
    private ExposeReportItem mExposeReportItem = new ExposeReportItem();

    /**
     * Cached install state of the module; set from the details, turned true after a successful
     * install, and returned by isModuleUsed when the system cannot be asked.
     */
    private boolean isModuleUsed;

    /**
     * Set during a gesture once the finger has stayed within the slop past the long-press timeout;
     * an up with this flag set is ignored.
     */
    private boolean isLongAble = false;

    /**
     * Set once a gesture moves beyond the slop; cleared on down, up and cancel.
     */
    private boolean isMove = false;

    /**
     * Wall-clock time of the last down event, used to tell clicks from long presses.
     */
    private long mDownTime;

    /**
     * Periodic sampling task, created lazily by start and reused for every later exposure window.
     */
    private Runnable mTask;

    /**
     * Handle to the scheduled sampling task so removeTask can take it out of the executor queue.
     */
    private Optional<RunnableScheduledFuture> mRunnableScheduledFuture;

    /**
     * Raw screen coordinates of the last down event, compared against move events to detect
     * dragging.
     */
    private int mDownX;

    private int mDownY;

    /**
     * Baseline width in pixels captured after the initial layout size; every resize is clamped
     * relative to it, never to the current size.
     */
    private int mOriginalWidth;

    /**
     * Current card width in pixels, set from the form dimension and later by setCardViewSize.
     */
    private int mElementWidth;

    private int mElementHeight;

    private int mOriginalHeight;

    /**
     * Time of the last up event, used to drop clicks closer than MIN_CLICK_DELAY_TIME.
     */
    private long mLastClickTime = 0;

    /**
     * Last value passed to setAbilityLabelVisible; read by the posted lambda to show or hide the
     * description.
     */
    private boolean isShowLable = false;

    /**
     * Details of the ability currently shown; most reporting and click handling returns early or
     * logs when this is null.
     */
    private AbilityBasicInfo mFaDetails;

    private CardViewListener mCardViewListener;

    /**
     * Key and value list pairs from the card info, read by getTransBuffer.
     */
    private List<ContentCardTransBufferItem> mTransBuffer;

    /**
     * Each constructor runs the same three steps in this order: initView must come first because
     * the later steps write into the views it looks up. Null details leave the card unconfigured.
     */
    public AbilityKitCardView(Context context, AttributeSet attrs, int defStyleAttr, AbilityBasicInfo faDetails) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener();
        initViewData(faDetails);
    }

    /**
     * Same setup as the other constructors, without a default style attribute.
     */
    public AbilityKitCardView(Context context, AttributeSet attrs, AbilityBasicInfo faDetails) {
        super(context, attrs);
        initView(context);
        initListener();
        initViewData(faDetails);
    }

    /**
     * Same setup, for creating the card in code without XML attributes.
     */
    public AbilityKitCardView(Context context, AbilityBasicInfo faDetails) {
        super(context);
        initView(context);
        initListener();
        initViewData(faDetails);
    }

    /**
     * Starts an asynchronous form request for the given details. Every result, null on failure, is
     * posted to the main thread and handled by handAcquireResult, which shows the form or falls
     * back to the backup card. For a display form other than empty, FA_BASICE_INFO or
     * FA_CONTENT_CARD, neither branch runs and no request is made.
     */
    private void acquireAbilityForm(AbilityBasicInfo faDetails) {
        String displayFormat = faDetails.getContentDisplayForm();
        // Basic-info cards, and details with no display form, go through the form-intent path
        // below.
        if (TextUtils.isEmpty(displayFormat) || TextUtils.equals("FA_BASICE_INFO", displayFormat)) {
            AbilityFormPresenter presenter = AbilityFormPresenter.getInstance();
            // The error type is ignored; only whether formData carries a view decides between form
            // and backup card.
            ResponseCallback2<AbilityFormData> callback = (formData, errType) -> AbilityThreadUtil
                .runOnMainThread(() -> handAcquireResult(faDetails, formData));
            // Without a context no request is possible, so the callback is given a null result,
            // which leads to the backup card.
            if (mContext != null) {
                String bundleName = faDetails.getBundleName();
                String moduleName = faDetails.getModuleName();
                // A module that is not installed cannot supply a form, so the callback gets a null
                // result at once instead of queuing a task.
                if (!AbilityUtils.isModuleInBundle(bundleName, moduleName)) {
                    AbilityKitLog.info("AbilityFormPresenter", bundleName + ", " + moduleName + " has been not installed");
                    callback.onResult(null, 0);
                } else {
                    String packageName = mContext.getPackageName();
                    // True only for one specific host package paired with one specific card
                    // bundle; that pair later gets banner notification support turned off.
                    boolean isSpecialCustomization = !TextUtils.isEmpty(packageName)
                        && "com.huawei.hitouch".equals(packageName)
                        && "com.tencent.qqmusic.card".equals(bundleName);
                    Context appContext = AbilityThreadUtil.getAppContext();
                    AbilityKitLog.info("AbilityFormPresenter",
                        "acquireFormInner start isSpecialCustomization" + isSpecialCustomization);
                    String formBundleName = faDetails.getBundleName();
                    String formModuleName = faDetails.getModuleName();
                    String abilityName = faDetails.getAbilityName();
                    Intent formIntent = null;
                    if (!TextUtils.isEmpty(formBundleName) && !TextUtils.isEmpty(formModuleName)
                        && !TextUtils.isEmpty(abilityName)) {
                        AbilityKitLog.info("AbilityFormPresenter",
                            "getFormIntent bundleName: " + formBundleName + ", moduleName: " + formModuleName
                                + ", abilityName: " + abilityName + ", formName: " + faDetails.getFormName()
                                + ", formType: " + faDetails.getFormType() + "fa_card_background_blur_support: true");
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(formBundleName, abilityName));
                        // A non-positive form id is sent as 0.
                        intent.putExtra("ohos.extra.param.key.form_identity",
                            faDetails.getFormId() > 0L ? faDetails.getFormId() : 0L);
                        // Defaults used when the details leave them out: form name "form_2x2" and
                        // dimension "2" when the form type is negative.
                        intent.putExtra("ohos.extra.param.key.form_name",
                            TextUtils.isEmpty(faDetails.getFormName()) ? "form_2x2" : faDetails.getFormName());
                        intent.putExtra("ohos.extra.param.key.form_dimension",
                            faDetails.getFormType() < 0 ? "2" : "" + faDetails.getFormType());
                        intent.putExtra("ohos.extra.param.key.module_name", formModuleName);

                        // temporary forms need a ROM version of at least 102.0.0.110
                        String romVersion = AbilityUtils.getSysProperty("ro.build.ver.physical", "");
                        if (romVersion.isEmpty()) {
                            romVersion = AbilityUtils.getSysProperty("ro.build.ver.physical", "");
                        }
                        boolean isRomVersionSupported = false;
                        if (!TextUtils.isEmpty(romVersion) && !TextUtils.isEmpty("102.0.0.110")) {
                            // Matches three or four dot-separated numeric groups, so only the
                            // version part of the property string is compared.
                            Pattern pattern = Pattern.compile("\\d+(\\.\\d+){2,3}");
                            String firstRomVersion = AbilityUtils.getRomVersion(romVersion, pattern);
                            String secondRomVersion = AbilityUtils.getRomVersion("102.0.0.110", pattern);
                            AbilityKitLog.info("Utils", "firstRomVersionStr:" + firstRomVersion);
                            if (firstRomVersion.length() != secondRomVersion.length()) {
                                isRomVersionSupported = AbilityUtils.isVersionAtLeast(firstRomVersion,
                                    secondRomVersion);
                            } else {
                                String firstDigits = firstRomVersion.replaceAll("\\.", "").trim();
                                String secondDigits = secondRomVersion.replaceAll("\\.", "").trim();
                                // Changed after the first parse succeeds, so the log names
                                // whichever of the two numbers failed to parse; on failure
                                // temporary forms stay off.
                                String errorMsg = "firstRomVersionInt NumberFormatException";
                                try {
                                    long firstRomVersionInt = Integer.parseInt(firstDigits);
                                    errorMsg = "secondRomVersionInt NumberFormatException";
                                    isRomVersionSupported = firstRomVersionInt >= Integer.parseInt(secondDigits);
                                } catch (NumberFormatException numberFormatException) {
                                    AbilityKitLog.error("Utils", errorMsg);
                                }
                            }
                        } else {
                            AbilityKitLog.error("Utils",
                                "firstRomVersion is null or empty or secondRomVersion is null or empty");
                        }
                        if (!isRomVersionSupported) {
                            AbilityKitLog.info("AbilityFormPresenter",
                                "rom version < 102.0.0.110, do not use temporary form");
                        }
                        // Tells the form host whether to create a temporary form; false whenever
                        // the version could not be read or compared.
                        intent.putExtra("ohos.extra.param.key.form_temporary", isRomVersionSupported);

                        Bundle customizeBundle = new Bundle();
                        // Custom parameters travel in their own bundle under the form_customize
                        // extra; background blur support is always declared.
                        customizeBundle.putBoolean("fa_card_background_blur_support", true);
                        if (isSpecialCustomization) {
                            customizeBundle.putBoolean("fa_card_banner_notification_support", false);
                        }
                        HashMap<String, ?> formIntentInfoMap = null;
                        if (!TextUtils.isEmpty(faDetails.getFormIntentInfo())) {
                            try {
                                // Gson turns the JSON object into a HashMap of plain Java values;
                                // numbers become Double, so 5 arrives as "5.0" after toString.
                                formIntentInfoMap = new Gson().fromJson(faDetails.getFormIntentInfo(), HashMap.class);
                            } catch (JsonSyntaxException jsonSyntaxException) {
                                AbilityKitLog.error("AbilityFormPresenter", "putFormInfo parse FormIntentInfo error");
                            }
                        }
                        if (formIntentInfoMap != null) {
                            AbilityKitLog.info("AbilityFormPresenter",
                                "formIntentInfo for FA:" + faDetails.getBundleName() + ", content: "
                                    + formIntentInfoMap);
                            // The whole map is re-serialised under formIntentInfo, and each entry
                            // is also copied as a string under its own key. Null values are
                            // skipped because they have no string form.
                            customizeBundle.putString("formIntentInfo", new Gson().toJson(formIntentInfoMap));
                            for (Map.Entry<String, ?> entry : formIntentInfoMap.entrySet()) {
                                if (entry.getValue() != null) {
                                    customizeBundle.putString(entry.getKey(), entry.getValue().toString());
                                }
                            }
                        }
                        intent.putExtra("ohos.extra.param.key.form_customize", customizeBundle);
                        formIntent = intent;
                    } else {
                        AbilityKitLog.error("AbilityFormPresenter",
                            "getFormIntent: bundleName or moduleName or abilityName is null");
                    }
                    if (formIntent == null) {
                        AbilityKitLog.error("AbilityFormPresenter", "acquireFormInner: formIntent is null");
                        // A missing bundle, module or ability name ends here with a null result,
                        // and so with the backup card.
                        callback.onResult(null, 0);
                    } else {
                        // The acquisition runs off the main thread on the priority pool, with
                        // priority 2, and reports through the same callback.
                        PriorityThreadPoolUtil.executor(
                            new AcquireFormTask2(presenter, 2, appContext, formIntent, faDetails, callback));
                    }
                }
            } else {
                AbilityKitLog.error("AbilityFormPresenter",
                    "acquireAbilityFormWithCache: context or faDetails is null");
                callback.onResult(null, 0);
            }
        }

        // Content cards are acquired by the presenter directly and use the same main-thread result
        // handling.
        if (!TextUtils.isEmpty(displayFormat) && TextUtils.equals("FA_CONTENT_CARD", displayFormat)) {
            AbilityFormPresenter.getInstance()
                .acquireContentForm(mContext, faDetails,
                    (formData, errType) -> AbilityThreadUtil
                        .runOnMainThread(() -> handAcquireResult(faDetails, formData)));
        }
    }

    /**
     * Puts an acquired form view on screen. The view is wrapped in a new AbilityFormTouchLayout
     * and replaces anything in the form container, and the default card is hidden.
     */
    private void acquireSuccess(AbilityFormData formData, View cardView) {
        mAbilityFormView = new AbilityFormTouchLayout(mContext, this);
        ViewParent viewParent = cardView.getParent();
        // Android allows a view only one parent; it must be detached before addView, which would
        // otherwise throw.
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(cardView);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // When the form details are known, a background task refreshes the form by its id right
        // after it is attached.
        if (formData.faDetails != null) {
            AbilityFormPresenter presenter = AbilityFormPresenter.getInstance();
            long formId = formData.faDetails.getFormId();
            PriorityThreadPoolUtil.executor(new RefreshCardFormTask(presenter, 2, formId));
        }
        mAbilityFormView.addView(cardView, layoutParams);
        mFormCard.removeAllViews();
        mFormCard.addView(mAbilityFormView);
        mDefaultCard.setVisibility(GONE);
        mFormCard.setVisibility(VISIBLE);
    }

    /**
     * Adds one visible-area sample to the current exposure window. Samples are taken only after
     * startExposeTime has set a start time, and a zero area, when the view is hidden or off
     * screen, adds nothing.
     */
    private void addExposeArea() {
        if (mExposeReportItem == null) {
            return;
        }
        int exposeArea = calculateArea();
        if (exposeArea == 0 || !mExposeReportItem.isHaveStartTime()) {
            return;
        }
        mExposeReportItem.addTotalArea(exposeArea);
    }

    /**
     * Returns the visible part of the view in square pixels, or 0 when the window lacks focus, the
     * view is not shown, or no part is on screen. The result is capped at the full width times
     * height.
     */
    private int calculateArea() {
        int visibleSize = 0;
        if (hasWindowFocus() && isShown()) {
            Rect rect = new Rect();
            if (!getLocalVisibleRect(rect)) {
                return 0;
            }
            visibleSize = rect.width() * rect.height();
            int totalSize = getWidth() * getHeight();
            if (visibleSize > totalSize) {
                AbilityKitLog.warn(TAG, "visibleSize greater than totalSize");
                visibleSize = totalSize;
            }
        }
        return visibleSize;
    }

    /**
     * Average visible share of the card over the current window, as a percentage. For example,
     * samples totalling 300000 over 3 counts give 100000; a 400 x 500 view has 200000, so 100000 /
     * 200000 = 0.50 and the result is 50. Returns 0 with no samples or no size.
     */
    private float calculateExposeAreaRatio() {
        int totalArea = mExposeReportItem.getTotalArea();
        int totalCount = mExposeReportItem.getTotalCount();
        if (totalArea == 0 || totalCount == 0) {
            return 0f;
        }
        // Integer division, so the average area loses its fractional part before the BigDecimal
        // math.
        BigDecimal currVisibleArea = BigDecimal.valueOf(totalArea / totalCount);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return 0f;
        }
        BigDecimal area = BigDecimal.valueOf(width * height);
        // Rounds up to two decimals before scaling, so any visible fraction yields at least 1%,
        // and the result never understates exposure.
        BigDecimal exposeAreaRatio = currVisibleArea.divide(area, DECIMAL_PLACES,
            BigDecimal.ROUND_UP).multiply(BigDecimal.valueOf(ONE_HUNDRED));
        float desExposeAreaRatio = exposeAreaRatio.floatValue();
        if (desExposeAreaRatio > MAX_RATIO) {
            AbilityKitLog.warn(TAG, "exposeAreaRatio greater than max ratio");
            desExposeAreaRatio = MAX_RATIO;
        }
        return desExposeAreaRatio;
    }

    /**
     * Single entry point for exposure changes from scroll, attach and new details: a visible view
     * opens a window if none is open, and a hidden one closes and reports the open window.
     */
    private void calculateViewExpose() {
        if (isViewVisible(this)) {
            startExposeTime();
        } else {
            reportExposeItem();
        }
    }

    /**
     * Resizes only the inner card to the current element size; setCardViewSize uses this, so the
     * outer view keeps its own layout params.
     */
    private void changeCardViewLayoutParams() {
        ViewGroup.LayoutParams params = mCardView.getLayoutParams();
        params.width = mElementWidth;
        params.height = mElementHeight;
        mCardView.setLayoutParams(params);
    }

    /**
     * Writes the element size into the inner card's params object and assigns that object to this
     * view, so the outer view takes the computed size. Called during setup, before the original
     * size is recorded.
     */
    private void changeLayoutParams() {
        ViewGroup.LayoutParams params = mCardView.getLayoutParams();
        params.width = mElementWidth;
        params.height = mElementHeight;
        setLayoutParams(params);
    }

    /**
     * Sends a click receipt (report code 1) on the priority pool. The card type is marked as form
     * only in debuggable builds where the details say the module is used; otherwise it is
     * snapshot.
     */
    private void clickReport() {
        AbilityKitLog.info(TAG, "enter clickReport");
        ReceiptMsg receiptMsg = new ReceiptMsg();
        receiptMsg.setAbilityBasicInfo(mFaDetails);
        CallerInfo callerInfo = new CallerInfo();
        callerInfo.setPackageName(mContext.getPackageName());
        callerInfo.setBusinessPkgName(mContext.getPackageName());
        receiptMsg.setCallerInfo(callerInfo);
        OperateInfo operateInfo = new OperateInfo();
        operateInfo.setPromotionTraceId(mFaDetails.getPromotionTraceId());
        operateInfo.setReportCode(1);
        operateInfo.setDisplayVersionCode(mFaDetails.getDisplayVersionCode());
        boolean isDebugIncludeModule = AbilityUtils.isDebuggable() && mFaDetails.getIsModuleUsed();
        operateInfo.setCardType(isDebugIncludeModule
            ? CARD_TYPE_FORM
            : CARD_TYPE_SNAPSHOT);
        receiptMsg.setOperateInfo(operateInfo);
        receiptMsg.setResourceId(mFaDetails.getResourceId());
        KitServerRemoteManager remoteManager = KitServerRemoteManager.getInstance();
        ExposureReportCallback reportCallback = new ExposureReportCallback(remoteManager);
        PriorityThreadPoolUtil.executor(new ExposureClickReportTask(remoteManager, 2, receiptMsg, reportCallback));
    }

    /**
     * Handles the install service result, which may arrive on a binder thread, so UI changes are
     * posted to the main thread. On success with no form yet, a form is requested and
     * handAcquireResult hides the animation later; with an existing form, or on failure, the
     * animation is hidden at once.
     */
    private void dealInstallResult(int resultCode) {
        if (resultCode == 0) {
            isModuleUsed = true;
            if (mFaDetails.getFormId() <= 0) {
                acquireAbilityForm(mFaDetails);
            } else {
                AbilityThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideAnimLogo(false);
                    }
                });
            }
        } else {
            AbilityThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showOrHideAnimLogo(false);
                }
            });
            AbilityKitLog.error(TAG, "freeInstall faile resultCode: " + resultCode);
        }
    }

    /**
     * Starts a new gesture: records its position and time and clears the long-press flag so that
     * the previous gesture has no effect.
     */
    private void dispatchTouchDown(MotionEvent ev) {
        mDownX = (int) ev.getRawX();
        mDownY = (int) ev.getRawY();
        isLongAble = false;
        mDownTime = System.currentTimeMillis();
        AbilityKitLog.info(TAG, "dispatchTouchEvent ACTION_DOWN");
    }

    /**
     * Decides whether an up completes a click. Every up, even a dropped one, moves mLastClickTime,
     * so ups at 1000, 1300 and 1700 ms are all dropped after the first accepted one, since each
     * gap is under 500. The first click passes because the gap from 0 is large.
     */
    private void dispatchTouchUp() {
        long curClickTime = System.currentTimeMillis();
        long elapsedTime = curClickTime - mLastClickTime;
        if (elapsedTime > 0 && elapsedTime < MIN_CLICK_DELAY_TIME) {
            AbilityKitLog.debug(TAG, "click too often");
            mLastClickTime = curClickTime;
            return;
        }
        mLastClickTime = curClickTime;
        AbilityKitLog.info(TAG, "dispatchTouchEvent ACTION_UP");
        if (isLongAble) {
            AbilityKitLog.info(TAG, "action is long click");
            return;
        }
        // A click needs a press shorter than the long-press timeout and no move beyond the slop.
        if (System.currentTimeMillis() - mDownTime < LONG_DURATION && !isMove) {
            AbilityKitLog.info(TAG, "action is click");
            // The host listener is told about the click even when there are no details to act on.
            if (mCardViewListener != null) {
                mCardViewListener.onClick();
            }
            if (mFaDetails == null) {
                AbilityKitLog.info(TAG, "report and handClick mFaDetails null");
                return;
            }
            // Click receipt, usage monitor report and an exposure report for the time so far are
            // sent before the click is acted on.
            clickReport();
            monitorReport("USE", 0f, 0L);
            exposurePocket();
            handClick();
        } else {
            AbilityKitLog.info(TAG, "action up is not clicked");
        }
    }

    /**
     * Reports the exposure accumulated up to a click and immediately opens a new window at the
     * current time, seeded with one fresh sample. The periodic sampling task keeps running. Does
     * nothing unless details exist and a window is open.
     */
    private void exposurePocket() {
        AbilityKitLog.info(TAG, "enter exposureReport");
        if (!isValidity()) {
            AbilityKitLog.error(TAG, "isValidity false");
            return;
        }
        long exposeTime = getExposeTime();
        float exposeAreaRatio = calculateExposeAreaRatio();
        reportBusinessExposeToCloud(exposeAreaRatio, exposeTime);

        // The ratio and duration were read above, before this reset; reversing the order would
        // report an empty window.
        mExposeReportItem.resetTotalArea();
        mExposeReportItem.setExposeStartTime(System.currentTimeMillis());
        addExposeArea();
        ReceiptMsg receiptMsg = new ReceiptMsg();
        receiptMsg.setAbilityBasicInfo(mFaDetails);
        CallerInfo callerInfo = new CallerInfo();
        callerInfo.setPackageName(mContext.getPackageName());
        callerInfo.setBusinessPkgName(mContext.getPackageName());
        receiptMsg.setCallerInfo(callerInfo);
        OperateInfo operateInfo = new OperateInfo();
        operateInfo.setPromotionTraceId(mFaDetails.getPromotionTraceId());
        // Report code 0 marks an exposure receipt, carrying the elapsed milliseconds of the closed
        // window.
        operateInfo.setReportCode(0);
        operateInfo.setExposureDuration(exposeTime);
        operateInfo.setDisplayVersionCode(mFaDetails.getDisplayVersionCode());
        boolean isDebugIncludeModule = AbilityUtils.isDebuggable() && mFaDetails.getIsModuleUsed();
        operateInfo.setCardType(isDebugIncludeModule
            ? CARD_TYPE_FORM
            : CARD_TYPE_SNAPSHOT);
        receiptMsg.setOperateInfo(operateInfo);
        receiptMsg.setResourceId(mFaDetails.getResourceId());
        KitServerRemoteManager remoteManager = KitServerRemoteManager.getInstance();
        ExposureReportCallback reportCallback = new ExposureReportCallback(remoteManager);
        PriorityThreadPoolUtil.executor(new ExposureClickReportTask(remoteManager, 2, receiptMsg, reportCallback));
    }

    /**
     * Milliseconds since the current window opened; only meaningful after isValidity has confirmed
     * a start time.
     */
    private long getExposeTime() {
        long startTime = mExposeReportItem.getExposeStartTime();
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Returns the app name used in logs and on the backup card; empty for null details.
     */
    private String getFaLabel(AbilityBasicInfo faDetails) {
        return faDetails == null
            ? ""
            : faDetails.getAppName();
    }

    /**
     * Main-thread handler for every form acquisition result. It hides the loading animation, falls
     * back to the backup card when no view came back, syncs the label and form id between the two
     * detail objects, then attaches the form with rounded corners.
     */
    private void handAcquireResult(AbilityBasicInfo faDetails, AbilityFormData formData) {
        AbilityThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showOrHideAnimLogo(false);
            }
        });
        // Null details mean there is nothing to show or update.
        if (faDetails == null) {
            AbilityKitLog.error(TAG, "curFaDetails is null, recently view can be destroyed");
            return;
        }
        if (formData == null || formData.formView == null) {
            AbilityKitLog.error(TAG, "acquire form error , fa label is " + getFaLabel(faDetails));
            showBackUpCard(faDetails);
            return;
        }
        View formView = formData.formView;
        AbilityBasicInfo formDetails = formData.faDetails;
        // The form belongs to the requested ability only when bundle, module and ability names all
        // match; a null form-details object never matches.
        boolean isEqual;
        if (formDetails == null) {
            AbilityKitLog.error("FaValidCheckUtil", "isFaDetailsEqual faDetails is null");
            isEqual = false;
        } else if (!TextUtils.equals(formDetails.getBundleName(), faDetails.getBundleName())) {
            AbilityKitLog.info("FaValidCheckUtil", "isFaDetailsEqual package name is different");
            isEqual = false;
        } else if (!TextUtils.equals(formDetails.getModuleName(), faDetails.getModuleName())) {
            AbilityKitLog.info("FaValidCheckUtil", "isFaDetailsEqual module name is different");
            isEqual = false;
        } else {
            isEqual = TextUtils.equals(formDetails.getAbilityName(), faDetails.getAbilityName());
        }
        // For a matching ability, the caller's label replaces the form's label when they differ,
        // so the shown form keeps the requested label.
        if (isEqual) {
            boolean isLabelEqual = false;
            if (formData.faDetails != null) {
                isLabelEqual = TextUtils.equals(formData.faDetails.getAbilityLabel(), faDetails.getAbilityLabel());
            } else {
                AbilityKitLog.error("FaValidCheckUtil", "isFaDetailsEqual faDetails is null");
            }
            if (!isLabelEqual) {
                formData.faDetails.setAbilityLabel(faDetails.getAbilityLabel());
            }
        }
        // Copies the form id and name back onto the caller's details; from then on handClick
        // ignores clicks because formId is positive, and getFormId returns it.
        if (formData.faDetails != null) {
            faDetails.setFormId(formData.faDetails.getFormId());
            faDetails.setFormName(formData.faDetails.getFormName());
        }
        // Clips the form view to the same rounded rectangle as the card, using the current element
        // size and radius.
        formView.setOutlineProvider(new RoundRectOutlineProvider(mElementWidth, mElementHeight,
            (int) mCardViewRadius));
        AbilityKitLog.info(TAG,
            "acquireSuccess fa label is " + getFaLabel(faDetails) + ", form id is " + faDetails.getFormId());
        acquireSuccess(formData, formView);
    }

    /**
     * Acts on a click according to the operation type: empty or "FA" opens the ability; "Form"
     * installs the module first if needed, else shows the loading animation and requests the form.
     * Any other type does nothing.
     */
    private void handClick() {
        AbilityKitLog.info(TAG, "handClick");
        // Once a form is shown, clicks are left to the form itself.
        if (mFaDetails.getFormId() > 0) {
            AbilityKitLog.info(TAG, "handClick mFaDetails getFormId > 0");
            return;
        }
        if (TextUtils.isEmpty(mFaDetails.getOperType()) || "FA".equals(mFaDetails
            .getOperType())) {
            jumpToFa();
            return;
        }
        if ("Form".equals(mFaDetails.getOperType())) {
            boolean moduleInBundle = AbilityUtils
                .isModuleInBundle(mFaDetails.getBundleName(), mFaDetails.getModuleName());
            if (!moduleInBundle) {
                startInstall();
            } else {
                AbilityKitLog.info(TAG, "fa has Installed");
                showOrHideAnimLogo(true);
                acquireAbilityForm(mFaDetails);
            }
        }
    }

    /**
     * Checks the permission for this app's own package through the PackageManager.
     */
    private boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName())
            == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Picks the content path from the display form. Since && binds tighter than ||, the form path
     * covers an empty value or anything other than the two content card types. Installed modules
     * get a live form; others get a snapshot or backup card on the main thread. The install check
     * reads mFaDetails, which initViewData has already set to these details.
     */
    private void initFaView(AbilityBasicInfo faDetails) {
        String displayFormat = faDetails.getContentDisplayForm();
        if (TextUtils.isEmpty(displayFormat) || !TextUtils.equals("FA_CONTENT_CARD", displayFormat)
            && !TextUtils.equals("GENERAL_CONTENT_CARD", displayFormat)) {
            if (AbilityUtils.isModuleInBundle(mFaDetails.getBundleName(), mFaDetails.getModuleName())) {
                AbilityKitLog.info(TAG, "fa is Install start request form");
                acquireAbilityForm(faDetails);
            } else {
                AbilityKitLog.info(TAG, "fa is not Install start show shot");
                AbilityThreadUtil.runOnMainThread(() -> showSnapshotOrBackCard(faDetails));
            }
        } else {
            AbilityFormPresenter.getInstance().acquireContentForm(mContext, faDetails,
                (formData, errType) -> AbilityThreadUtil.runOnMainThread(
                    () -> handAcquireResult(faDetails, formData)));
        }
    }

    /**
     * Live forms and content cards are tried only in debuggable builds; otherwise the card always
     * shows a snapshot or backup card.
     */
    private void initFormView(AbilityBasicInfo faDetails) {
        if (AbilityUtils.isDebuggable()) {
            initFaView(faDetails);
        } else {
            AbilityKitLog.info(TAG, "fa is not system start show shot");
            AbilityThreadUtil.runOnMainThread(() -> showSnapshotOrBackCard(faDetails));
        }
    }

    /**
     * Sets the element size in pixels from the form dimension string. Empty or unknown values fall
     * back to the 2*2 size. For "2*4" both sides depend on whether the device is a phone. "1*1"
     * reads integer resources used as pixel values and returns before the dimension lookup below.
     */
    private void initLayoutSize(AbilityBasicInfo faDetails) {
        if (faDetails == null) {
            return;
        }
        String formDimension = faDetails.getFormDimension();
        int dimenHeight = -1;
        if (TextUtils.isEmpty(formDimension)) {
            mElementWidth = AbilityUtils.getDimensionPixelSize(DimensionIds.baseSize);
            dimenHeight = DimensionIds.baseSize;
        } else {
            // "formDimension": "1*1", "1*2","2*2","2*4","4*4"
            if ("1*1".equals(formDimension)) {
                mElementWidth = getResources().getInteger(IntegerIds.oneByOneValue);
                mElementHeight = getResources().getInteger(IntegerIds.oneByOneValue);
                return;
            } else if ("1*2".equals(formDimension)) {
                mElementWidth = AbilityUtils.getDimensionPixelSize(DimensionIds.baseSize);
                dimenHeight = DimensionIds.size1x2Height;
            } else if ("2*2".equals(formDimension)) {
                mElementWidth = AbilityUtils.getDimensionPixelSize(DimensionIds.baseSize);
                dimenHeight = DimensionIds.baseSize;
            } else if ("2*4".equals(formDimension)) {
                mElementWidth = AbilityUtils.getDimensionPixelSize(
                    "phone".equals(AbilityUtils.getDeviceCharacteristics())
                        ? DimensionIds.largeSize
                        : DimensionIds.narrowWidth);
                dimenHeight = "phone".equals(AbilityUtils.getDeviceCharacteristics())
                    ? DimensionIds.baseSize
                    : DimensionIds.narrowHeight;
            } else if ("4*4".equals(formDimension)) {
                mElementWidth = AbilityUtils.getDimensionPixelSize(DimensionIds.largeSize);
                dimenHeight = DimensionIds.maxHeight;
            } else {
                AbilityKitLog.info(TAG, "formDimension is not 1*1 1*2 2*2 2*4 4*4 set default 2*2 size");
                mElementWidth = AbilityUtils.getDimensionPixelSize(DimensionIds.baseSize);
                dimenHeight = DimensionIds.baseSize;
            }
        }
        // Resolves the chosen height resource to pixels; every branch except "1*1" reaches this
        // line.
        mElementHeight = AbilityUtils.getDimensionPixelSize(dimenHeight);
    }

    /**
     * The listener lets onScrollChanged re-check exposure whenever any ancestor scrolls.
     */
    private void initListener() {
        AbilityKitLog.info(TAG, "initListener");
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    /**
     * Inflates the layout straight into this view and caches its children; must run before
     * anything else touches them.
     */
    private void initView(Context context) {
        mContext = context;
        View view = View.inflate(context, LayoutIds.firstResId, this);
        mCardView = view.findViewById(ViewIds.cardView);
        mCardViewBorder = view.findViewById(ViewIds.cardViewBorder);
        mFormCard = view.findViewById(ViewIds.formCard);
        mDefaultCard = view.findViewById(ViewIds.defaultCard);
        mCardBg = view.findViewById(ViewIds.cardBg);
        mCardIcon = view.findViewById(ViewIds.cardIcon);
        mCardLabel = view.findViewById(ViewIds.cardLabel);
        mShotSnap = view.findViewById(ViewIds.shotSnap);
        mAcquireCard = view.findViewById(ViewIds.acquireCard);
        mCardDescription = view.findViewById(ViewIds.cardDescription);
        mFormDescription = view.findViewById(ViewIds.formDescription);
        mAnimCard = view.findViewById(ViewIds.animCard);
        mProgressPort = view.findViewById(ViewIds.progressPort);
        AbilityUtils.adjustTextSize(mContext, PORT_MAX_TEXT_SIZE, mCardLabel);
        AbilityUtils.adjustTextSize(mContext, PORT_MAX_TEXT_SIZE, mFormDescription);
    }

    /**
     * Applies a set of details to freshly inflated views. It resolves radius and border, computes
     * the size, resets the snapshot and label state, records the baseline size, then starts
     * loading content. Null details leave the card as inflated.
     */
    private void initViewData(AbilityBasicInfo faDetails) {
        if (faDetails == null) {
            return;
        }
        isModuleUsed = faDetails.getIsModuleUsed();
        // Clears any previous form so the card starts from an empty container.
        mFormCard.removeAllViews();
        float cardViewRadius;
        if (mContext == null) {
            AbilityKitLog.error("ImageUtil", "getCardViewRadius context is null!");
            cardViewRadius = 0f;
        } else {
            Resources resources = mContext.getResources();
            if (resources != null) {
                // prefer the system corner radius, fall back to the bundled one
                int radiusId = resources.getIdentifier("id_fa_corner_radius_card", "dimen", "androidhwext");
                // The bundled radius is read first, so a failed system lookup still leaves a valid
                // value.
                cardViewRadius = resources.getDimension(DimensionIds.defaultCornerRadius);
                try {
                    cardViewRadius = resources.getDimension(radiusId);
                } catch (Resources.NotFoundException notFoundException) {
                    AbilityKitLog.error("ImageUtil", "getCardViewRadius not found!");
                }
                AbilityKitLog.info("ImageUtil", "cardViewRadius is " + cardViewRadius);
            } else {
                AbilityKitLog.error("ImageUtil", "getCardViewRadius resources null!");
                cardViewRadius = 0f;
            }
        }
        mCardViewRadius = cardViewRadius;
        // Elevation is removed so the border image alone draws the card's edge.
        mCardView.setElevation(0);
        mCardView.setRadius(mCardViewRadius);
        Optional<Drawable> cardViewBorder;
        if (mContext == null) {
            AbilityKitLog.error("ImageUtil", "getCardViewBorder context is null!");
            cardViewBorder = Optional.empty();
        } else {
            Resources resources = mContext.getResources();
            if (resources != null) {
                // Bundled border used unless the system resource, in the variant picked below, can
                // be loaded.
                Drawable borderImage = resources.getDrawable(DrawableIds.cardBorder);
                UiModeManager uiModeManager = mContext.getSystemService(UiModeManager.class);
                boolean isDarkMode = false;
                if (uiModeManager != null) {
                    AbilityKitLog.info("Utils", "isDarkMode: " + uiModeManager.getNightMode());
                    isDarkMode = uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
                }
                // Dark mode selects the dark border variant by resource name.
                String borderName = isDarkMode ? "fa_card_border_dark" : "fa_card_border";
                int borderId = mContext.getResources().getIdentifier(borderName, "drawable", "androidhwext");
                try {
                    borderImage = resources.getDrawable(borderId, mContext.getTheme());
                } catch (Resources.NotFoundException notFoundException) {
                    AbilityKitLog.error("ImageUtil", "getCardViewBorder not found!");
                }
                AbilityKitLog.info("ImageUtil", "cardViewBorderImage is " + borderImage);
                cardViewBorder = Optional.of(borderImage);
            } else {
                AbilityKitLog.error("ImageUtil", "getCardViewBorder resources null!");
                cardViewBorder = Optional.empty();
            }
        }
        // No border is drawn when the context or its resources are missing.
        mCardViewBorderImage = cardViewBorder.orElse(null);
        mCardViewBorder.setImageDrawable(mCardViewBorderImage);
        // Clipping uses the outline provider set below, so the border follows the same rounded
        // rectangle as the card.
        mCardViewBorder.setClipToOutline(true);
        // Must come before the outline provider, the layout params and setOriginalSize, since all
        // of them read the element size.
        initLayoutSize(faDetails);
        mCardViewBorder.setOutlineProvider(new RoundRectOutlineProvider(mElementWidth, mElementHeight, (int) mCardViewRadius));
        // Resets snapshot, icon and label so no content from a previous state stays visible while
        // the new content loads.
        mDefaultCard.setVisibility(GONE);
        mShotSnap.setImageBitmap(null);
        mShotSnap.setVisibility(GONE);
        mAcquireCard.setBackground(null);
        mCardIcon.setImageBitmap(null);
        mCardLabel.setText("");
        // Runs before setFaDetails so the form name from the system form list is already on the
        // details.
        setFormNameOfCard(faDetails);
        // Storing the details also runs the first exposure check.
        setFaDetails(faDetails);
        mCardDescription.setText(faDetails.getAppName());
        changeLayoutParams();
        // Records the baseline after the size and layout params are final; setCardViewSize clamps
        // against it.
        setOriginalSize();
        initFormView(faDetails);
        setTransBuffer(faDetails);
    }

    /**
     * An exposure report needs both details and an open window; a zero start time means no window.
     */
    private boolean isValidity() {
        if (mFaDetails == null) {
            return false;
        }
        if (!mExposeReportItem.isHaveStartTime()) {
            return false;
        }
        return true;
    }

    /**
     * True only when the window has focus, the view and its ancestors are shown, and part of it is
     * on screen.
     */
    private static boolean isViewVisible(View view) {
        if (view.hasWindowFocus() && view.isShown()) {
            Rect rect = new Rect();
            return view.getLocalVisibleRect(rect);
        }
        return false;
    }

    /**
     * Starts the ability by component name, passing the module name and install-on-demand flag
     * plus custom parameters. An empty bundle or ability name aborts, and launch errors are only
     * logged.
     */
    private void jumpToFa() {
        if (TextUtils.isEmpty(mFaDetails.getBundleName()) || TextUtils.isEmpty(mFaDetails.getAbilityName())) {
            AbilityKitLog.error(TAG, "Fa bundleName or abilityName is empty");
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mFaDetails.getBundleName(), mFaDetails.getAbilityName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putCpParams(intent);
        if (!TextUtils.isEmpty(mFaDetails.getModuleName())) {
            intent.putExtra("ohos.extra.param.key.moduleName", mFaDetails.getModuleName());
        }
        intent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        try {
            ServiceHelper.startAbility(mContext, intent);
        } catch (IllegalArgumentException illegalArgumentException) {
            AbilityKitLog.error(TAG, "startAbility failed, IllegalArgumentException");
        } catch (SecurityException securityException) {
            AbilityKitLog.error(TAG, "startAbility failed, SecurityException");
        }
    }

    /**
     * Loads the FA logo as a bitmap for the loading animation; Integer.MIN_VALUE is Glide's
     * original-size marker, so the logo is decoded at full size.
     */
    private void loadLogo() {
        Glide.with(mContext).asBitmap()
            .load(mFaDetails.getLogoUrl())
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .into(new SimpleTarget() {
                // The same bitmap sets both the animation colour and its icon.
                private void setLoadingIcon(Bitmap loadingIcon) {
                    AbilityKitLog.info(TAG, "onResult: set loading icon");
                    mProgressPort.setLottieAnimationLoadingColor(loadingIcon);
                    mProgressPort.setLottieAnimationLoadingIcon(loadingIcon);
                }

                // Hands the bitmap to the main thread before it touches the animation view.
                public void postLoadingIcon(@NonNull Bitmap loadingIcon) {
                    AbilityThreadUtil.runOnMainThread(() -> setLoadingIcon(loadingIcon));
                }

                @Override
                public void onResourceReady(@NonNull Object object, @Nullable Transition transition) {
                    Bitmap resource = (Bitmap) object;
                    postLoadingIcon(resource);
                }
            });
    }

    /**
     * Sends a monitor report for an action, "USE" on click and "EXPOSURE" when a window closes,
     * with the area as a percentage and the duration in milliseconds. It is submitted to the
     * priority pool with its own callback.
     */
    private void monitorReport(String actionType, float exposureArea, long exposureDuration) {
        AbilityKitLog.info(TAG, "monitorReport");
        ReceiptMsg receiptMsg = new ReceiptMsg();
        receiptMsg.setExposureMsgVer("1.0");
        receiptMsg.setAbilityBasicInfo(mFaDetails);
        CallerInfo callerInfo = new CallerInfo();
        callerInfo.setPackageName(mContext.getPackageName());
        receiptMsg.setCallerInfo(callerInfo);
        BusinessInfo businessInfo = new BusinessInfo();
        businessInfo.setPromotionTraceId(mFaDetails.getPromotionTraceId());
        businessInfo.setActionType(actionType);
        businessInfo.setExposureArea(exposureArea);
        businessInfo.setExposureDuration(exposureDuration);
        receiptMsg.setBusinessInfo(businessInfo);
        receiptMsg.setResourceId(mFaDetails.getResourceId());
        KitServerRemoteManager remoteManager = KitServerRemoteManager.getInstance();
        ExposureMonitorReportCallback reportCallback = new ExposureMonitorReportCallback(remoteManager);
        PriorityThreadPoolUtil.executor(new ExposureMonitorReportTask(remoteManager, 2, receiptMsg, reportCallback));
    }

    /**
     * Builds the form_customize bundle for a launch. faParams entries are copied with null values
     * kept as null. Form intent info entries, minus nulls, are copied after them, so a key present
     * in both ends with the form intent info value. Unparsable JSON is skipped.
     */
    private void putCpParams(Intent intent) {
        Bundle bundle = new Bundle();
        HashMap<String, ?> faParams = null;
        if (!TextUtils.isEmpty(mFaDetails.getFaParams())) {
            try {
                faParams = new Gson().fromJson(mFaDetails.getFaParams(), HashMap.class);
            } catch (JsonSyntaxException illegalStateException) {
                AbilityKitLog.error(TAG, "jumpToFa parse FaParams error");
            }
        }

        if (faParams != null) {
            AbilityKitLog.info(TAG, "faParams for FA:" + mFaDetails.getBundleName() + ", content: " + faParams);
            for (Map.Entry<String, ?> entry : faParams.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }

        HashMap<String, ?> formIntentInfoMap = null;
        if (!TextUtils.isEmpty(mFaDetails.getFormIntentInfo())) {
            try {
                formIntentInfoMap = new Gson().fromJson(mFaDetails.getFormIntentInfo(), HashMap.class);
            } catch (JsonSyntaxException illegalStateException) {
                AbilityKitLog.error(TAG, "jumpToFa parse FormIntentInfo error");
            }
        }

        if (formIntentInfoMap != null) {
            AbilityKitLog.info(TAG,
                "formIntentInfo for FA:" + mFaDetails.getBundleName() + ", content: " + formIntentInfoMap);
            putFormInfo(bundle, formIntentInfoMap);
        }

        intent.putExtra("ohos.extra.param.key.form_customize", bundle);
    }

    /**
     * Copies each non-null entry as a string; the hwChannelId entry is also logged with the raw
     * JSON.
     */
    private void putFormInfo(Bundle bundle, HashMap<String, ?> formIntentInfoMap) {
        for (Map.Entry<String, ?> entry : formIntentInfoMap.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            bundle.putString(entry.getKey(), entry.getValue().toString());
            if ("hwChannelId".equals(entry.getKey())) {
                AbilityKitLog
                    .info(TAG, "action startAbility formIntentInfo:" + mFaDetails.getFormIntentInfo());
                AbilityKitLog.info(TAG, "hwChannelId:" + entry.getValue().toString());
            }
        }
    }

    /**
     * Takes the sampling task out of the shared executor, but only while it is still in the
     * executor's queue; a missing future or executor leaves things as they are.
     */
    private void removeTask() {
        if (mRunnableScheduledFuture != null && mRunnableScheduledFuture.isPresent()) {
            boolean isTaskCanceled;
            RunnableScheduledFuture future = mRunnableScheduledFuture.get();
            if (future == null) {
                AbilityKitLog.error("ScheduledThreadPoolUtils", "task is null");
                isTaskCanceled = false;
            } else {
                ScheduledThreadPoolExecutor threadPoolExecutor = AbilityUtils.scheduledExecutor;
                if (threadPoolExecutor == null) {
                    AbilityKitLog.error("ScheduledThreadPoolUtils", "scheduledThreadPoolExecutor is null");
                    isTaskCanceled = false;
                } else {
                    BlockingQueue<Runnable> runnableQueue = threadPoolExecutor.getQueue();
                    boolean isContains = runnableQueue.contains(future);
                    isTaskCanceled = isContains;
                }
            }
            if (isTaskCanceled) {
                if (future == null) {
                    AbilityKitLog.error("ScheduledThreadPoolUtils", "task is null");
                } else {
                    ScheduledThreadPoolExecutor threadPoolExecutor = AbilityUtils.scheduledExecutor;
                    if (threadPoolExecutor == null) {
                        AbilityKitLog.error("ScheduledThreadPoolUtils", "scheduledThreadPoolExecutor is null");
                    } else {
                        threadPoolExecutor.remove(future);
                    }
                }
            }
        }
    }

    /**
     * Closes the current window. The cloud report is sent only for a positive ratio, but the
     * samples, the start time and the periodic task are reset in every case, so the next visible
     * moment starts a new window.
     */
    private void reportBusinessExpose(long exposeTime) {
        AbilityKitLog.info(TAG, "reportBusinessExpose start" + mFaDetails.getAbilityLabel());
        float exposeAreaRatio = calculateExposeAreaRatio();
        if (exposeAreaRatio > 0) {
            reportBusinessExposeToCloud(exposeAreaRatio, exposeTime);
        }

        mExposeReportItem.resetTotalArea();
        mExposeReportItem.resetExposeStartTime();
        removeTask();
    }

    /**
     * Notifies the host listener of the exposure before the monitor report goes out.
     */
    private void reportBusinessExposeToCloud(float exposeAreaRatio, long exposeTime) {
        if (mCardViewListener != null) {
            mCardViewListener.onExposure();
        }
        monitorReport("EXPOSURE", exposeAreaRatio, exposeTime);
    }

    /**
     * Reports only an open window with a positive duration; otherwise nothing is reset and
     * sampling goes on.
     */
    private void reportExposeItem() {
        if (!isValidity()) {
            return;
        }
        long exposeTime = getExposeTime();
        if (exposeTime <= 0) {
            return;
        }
        reportBusinessExpose(exposeTime);
    }

    /**
     * Any change of details immediately runs the visibility check, which may open or close a
     * window.
     */
    private void setFaDetails(AbilityBasicInfo faDetails) {
        mFaDetails = faDetails;
        calculateViewExpose();
    }

    /**
     * Looks up the system's form list for the bundle and module and copies the default form's name
     * onto the details. Only the first form with matching ability, bundle and module names is
     * checked, and its name is used only if it is the default and non-empty. A FormException
     * leaves the list empty.
     */
    private void setFormNameOfCard(AbilityBasicInfo faDetails) {
        AbilityFormPresenter.getInstance();
        String bundleName = faDetails.getBundleName();
        String moduleName = faDetails.getModuleName();
        AbilityKitLog.info("AbilityFormPresenter", "getFormsInfoByModule start");
        AbilityKitLog.info("AbilityFormStrategy", "getFormsInfoByModule start");
        List<FormInfo> formInfoList;
        if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(moduleName)) {
            formInfoList = new ArrayList<>();
            try {
                formInfoList = FormHelper.getFormInfos(bundleName, moduleName);
            } catch (FormException formException) {
                AbilityKitLog.error("AbilityFormStrategy", "getFormsInfoByModule: FormException");
            }
        } else {
            AbilityKitLog.error("AbilityFormStrategy", "getFormsInfoByModule: bundleName or moduleName is null");
            formInfoList = Collections.emptyList();
        }
        if (formInfoList == null || formInfoList.isEmpty()) {
            AbilityKitLog.error(TAG, "formInfoList is null");
            return;
        }
        for (FormInfo formInfo : formInfoList) {
            if (formInfo == null) {
                AbilityKitLog.error(TAG, "formInfo is null");
                continue;
            }
            if (formInfo.getAbilityName().equals(faDetails.getAbilityName())
                    && formInfo.getBundleName().equals(faDetails.getBundleName())
                    && formInfo.getModuleName().equals(faDetails.getModuleName())) {
                if (formInfo.isDefaultForm() && !TextUtils.isEmpty(formInfo.getFormName())) {
                    AbilityKitLog.info(TAG, "getFormName and set to faDetails");
                    faDetails.setFormName(formInfo.getFormName());
                }
                break;
            }
        }
    }

    /**
     * Called once during setup; later resizes never move this baseline.
     */
    private void setOriginalSize() {
        mOriginalHeight = mElementHeight;
        mOriginalWidth = mElementWidth;
    }

    /**
     * Sets one side from a dp value without touching the other, clamped to 90%..110% of the
     * original. For example, with an original width of 600 px the bounds are 540 and 660: a
     * request of 700 px gives 660, 500 px gives 540, and 620 px is kept.
     */
    private void setSideNormalSize(int newSize, boolean isWidth) {
        AbilityKitLog.info(TAG, "setNewSize newSize " + newSize + ",isWidth \uff1a" + isWidth);
        // The requested size is in dp and is converted to pixels before it is compared with the
        // pixel bounds.
        int setSize = DensityUtil.dpToPx(mContext, newSize);
        int oneSide;
        int oneSideMax = (isWidth
            ? mOriginalWidth
            : mOriginalHeight) * ONE_SIDE_PERCENT_MAX / ONE_SIDE_PERCENT;
        int oneSideMin = (isWidth
            ? mOriginalWidth
            : mOriginalHeight) * ONE_SIDE_PERCENT_MIN / ONE_SIDE_PERCENT;
        AbilityKitLog.info(TAG,
            "setCardViewSize maxSize:" + oneSideMax + ",minSize:" + oneSideMin + ",setSize:" + setSize);
        if (setSize > oneSideMin && setSize < oneSideMax) {
            oneSide = setSize;
            if (isWidth) {
                mElementWidth = oneSide;
            } else {
                mElementHeight = oneSide;
            }
        } else {
            if (setSize <= oneSideMin) {
                oneSide = oneSideMin;
                if (isWidth) {
                    mElementWidth = oneSide;
                } else {
                    mElementHeight = oneSide;
                }
                AbilityKitLog.warn(TAG, "newSize less than 10% " + isWidth);
            } else {
                if (setSize < oneSideMax) {
                    AbilityKitLog.error(TAG, "newSize is invalid");
                    return;
                }
                oneSide = oneSideMax;
                if (isWidth) {
                    mElementWidth = oneSide;
                } else {
                    mElementHeight = oneSide;
                }
                AbilityKitLog.warn(TAG, "newSize Greater than 10% " + isWidth);
            }
        }
    }

    /**
     * Sets one side from a dp value and scales the other by the same factor, clamped to 90%..110%.
     * For example, from 600 x 400 px a width of 630 px is in range, so the height becomes 400 *
     * 630 / 600 = 420. A width of 700 px clamps to 660 x 440.
     */
    private void setSideScaleSize(int newSize, boolean isWidth) {
        AbilityKitLog.info(TAG, "setSideScaleSize newSize\uff1a " + newSize + ",isWidth\uff1a" + isWidth);
        int setSize = DensityUtil.dpToPx(mContext, newSize);
        int oneSideMax = (isWidth
            ? mOriginalWidth
            : mOriginalHeight) * ONE_SIDE_PERCENT_MAX / ONE_SIDE_PERCENT;
        int oneSideMin = (isWidth
            ? mOriginalWidth
            : mOriginalHeight) * ONE_SIDE_PERCENT_MIN / ONE_SIDE_PERCENT;
        int lastSize = isWidth
            ? mOriginalWidth
            : mOriginalHeight;
        AbilityKitLog.info(TAG,
            "setCardViewSize maxSize:" + oneSideMax + ",minSize:" + oneSideMin + ",lastSize:" + lastSize
                + ",setSize:" + setSize);
        if (setSize > oneSideMin && setSize < oneSideMax) {
            if (isWidth) {
                mElementWidth = setSize;
                // lastSize is the original length of the side being set, so the other side keeps
                // the original aspect ratio.
                mElementHeight = mOriginalHeight * setSize / lastSize;
            } else {
                mElementHeight = setSize;
                mElementWidth = mOriginalWidth * setSize / lastSize;
            }
        } else {
            if (setSize <= oneSideMin) {
                if (isWidth) {
                    mElementWidth = oneSideMin;
                    // When clamped, both sides use the same 9/10 factor, so the aspect ratio still
                    // holds.
                    mElementHeight = mOriginalHeight * ONE_SIDE_PERCENT_MIN / ONE_SIDE_PERCENT;
                } else {
                    mElementHeight = oneSideMin;
                    mElementWidth = mOriginalWidth * ONE_SIDE_PERCENT_MIN / ONE_SIDE_PERCENT;
                }
                AbilityKitLog.warn(TAG, "newSize less than 10% " + isWidth);
            } else {
                if (setSize < oneSideMax) {
                    AbilityKitLog.error(TAG, "setSize is invalid");
                    return;
                }
                if (isWidth) {
                    mElementWidth = oneSideMax;
                    // Upper clamp scales both sides by 11/10 for the same reason.
                    mElementHeight = mOriginalHeight * ONE_SIDE_PERCENT_MAX / ONE_SIDE_PERCENT;
                } else {
                    mElementHeight = oneSideMax;
                    mElementWidth = mOriginalWidth * ONE_SIDE_PERCENT_MAX / ONE_SIDE_PERCENT;
                }
                AbilityKitLog.warn(TAG, "newSize Greater than 10% " + isWidth);
            }
        }
    }

    /**
     * Keeps the previous buffer when the details or their card info are missing.
     */
    private void setTransBuffer(AbilityBasicInfo faDetails) {
        AbilityKitLog.info(TAG, "setTransBuffer called");
        if (faDetails == null) {
            AbilityKitLog.error(TAG, "setTransBuffer faDetails is null");
            return;
        }
        FaCardInfo cardInfo = faDetails.getFaCardInfo();
        if (cardInfo == null) {
            AbilityKitLog.error(TAG, "setTransBuffer faCardInfo is null");
            return;
        }
        mTransBuffer = cardInfo.getTransBuffer();
    }

    /**
     * Shows the default card on the main thread: background colour, FA logo and app name. The
     * snapshot and form are hidden. The logo is loaded only if its URL passes the check below.
     */
    private void showBackUpCard(AbilityBasicInfo faDetails) {
        AbilityKitLog.info(TAG, "showBackUpCard fa label is " + getFaLabel(faDetails));
        AbilityThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mAcquireCard.setBackgroundColor(mContext.getColor(ColorIds.FIRST_COLOR_RES));
                mDefaultCard.setVisibility(VISIBLE);
                mFormCard.setVisibility(GONE);
                mCardBg.setVisibility(GONE);
                mShotSnap.setVisibility(GONE);
                String logoUrl = faDetails.getLogoUrl();
                boolean isUrlLegal = false;
                // A URL is legal if it matches the platform web URL pattern, or parses as a URL
                // with a non-empty authority that URI.create accepts. Any parse exception marks it
                // illegal.
                if (!TextUtils.isEmpty(logoUrl)) {
                    boolean matches = Patterns.WEB_URL.matcher(logoUrl).matches();
                    try {
                        if (!matches) {
                            URL url = new URL(logoUrl);
                            String authority = url.getAuthority();
                            if (TextUtils.isEmpty(authority)) {
                                AbilityKitLog.debug("Utils", "authority is empty, url = " + logoUrl);
                            } else {
                                URI.create(url.getProtocol() + "://" + authority);
                                isUrlLegal = true;
                            }
                        } else {
                            isUrlLegal = true;
                        }
                    } catch (MalformedURLException | IllegalArgumentException exception) {
                        AbilityKitLog.error("Utils", "isUrlLegal exception = " + exception.getMessage());
                        isUrlLegal = false;
                    }
                }
                if (isUrlLegal) {
                    AbilityKitLog.info(TAG, "icon url is legal, fa label is " + getFaLabel(faDetails));
                    // The default icon serves as both placeholder and error image, and the logo is
                    // cropped with the icon corner radius.
                    RequestOptions requestOptions = new RequestOptions()
                        .placeholder(DrawableIds.defaultIcon)
                        .transform(new RoundedCropTransform(0,
                            mContext.getResources().getDimensionPixelSize(DimensionIds.iconCornerRadius)))
                        .error(DrawableIds.defaultIcon);
                    AbilityUtils.loadImageByUrl(new LoadImageByUrlParam() {
                        {
                            setContext(mContext);
                            setUrl(faDetails.getLogoUrl());
                            setRequestOptions(requestOptions);
                            setImageView(mCardIcon);
                            setCrossFadeEnable(false);
                            setRequestListener(null);
                        }
                    });
                } else {
                    AbilityKitLog.error(TAG, "icon url is illegal, fa label is " + getFaLabel(faDetails));
                }
                mCardLabel.setText(getFaLabel(faDetails));
            }
        });
    }

    /**
     * true puts the blurred snapshot behind the loading animation and starts loading the logo for
     * it; false restores the plain snapshot and hides the animation.
     */
    private void showOrHideAnimLogo(boolean show) {
        if (show) {
            mShotSnap.setImageBitmap(mBlueSnapBit);
            mAnimCard.setVisibility(VISIBLE);
            loadLogo();
        } else {
            mShotSnap.setImageBitmap(mSnapBit);
            mAnimCard.setVisibility(GONE);
        }
    }

    /**
     * Shows the snapshot, reusing the cached bitmap when there is one. On the first successful
     * load it caches the bitmap and builds the blurred copy used while loading.
     */
    private void showSnapshot(AbilityBasicInfo faDetails) {
        AbilityKitLog.info(TAG, "showSnapshot fa label is " + getFaLabel(faDetails));
        if (mSnapBit != null) {
            mShotSnap.setImageBitmap(mSnapBit);
            return;
        }
        AbilityUtils.loadImageByUrl(new LoadImageByUrlParam() {
            {
                setContext(mContext);
                setUrl(faDetails.getSnapshotUrl());
                setRequestOptions(AbilityUtils.placeholderOptions(ColorIds.FIRST_COLOR_RES));
                setImageView(mShotSnap);
                setCrossFadeEnable(true);
                setRequestListener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                        boolean isFirstResource) {
                        // Returning false lets Glide show its error handling as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                        DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            // Only bitmap-backed drawables are cached and blurred; other drawable
                            // types are shown without a blurred copy.
                            mSnapBit = ((BitmapDrawable) drawable).getBitmap();
                            Bitmap sentBitmap = mSnapBit;
                            Optional<Bitmap> optional;
                            if (sentBitmap == null) {
                                AbilityKitLog.error("BlurUtil", "sentBitmap is null");
                                optional = Optional.empty();
                            } else {
                                // stack blur with a radius of 10 on a mutable copy
                                Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                if (width == 0 || height == 0) {
                                    AbilityKitLog.error("BlurUtil", "bitmapWidth or bitmapHeight is invalid");
                                    optional = Optional.of(bitmap);
                                } else {
                                    int pixelCount = width * height;
                                    int[] pixels = new int[pixelCount];
                                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                                    // Weights run 1..11..1 over 21 taps and sum to 121. The table
                                    // holds 256 * 121 = 30976 entries, so every weighted sum of
                                    // 8-bit values, up to 255 * 121, maps to its average by
                                    // lookup.
                                    int[] divTable = new int[30976];
                                    for (int i = 0; i < 30976; i++) {
                                        divTable[i] = i / 121;
                                    }
                                    // Ring of 21 RGB entries, the current window of the pass,
                                    // reused for every row and column.
                                    int[][] stack = (int[][]) Array.newInstance(int.class, 21, 3);
                                    // Edge-clamped indexes of the pixel entering the window, sized
                                    // for the longer side so both passes can reuse it.
                                    int[] minIndexes = new int[width > height ? width : height];
                                    // Per-channel results of the horizontal pass, read by the
                                    // vertical pass.
                                    int[] reds = new int[pixelCount];
                                    int[] greens = new int[pixelCount];
                                    int[] blues = new int[pixelCount];
                                    int pixelIndex = 0;
                                    int rowStart = 0;
                                    for (int y = 0; y < height; y++) {
                                        int widthMax = width - 1;
                                        int redOutSum = 0;
                                        int greenOutSum = 0;
                                        int blueOutSum = 0;
                                        int redSum = 0;
                                        int greenSum = 0;
                                        int blueSum = 0;
                                        int redInSum = 0;
                                        int greenInSum = 0;
                                        int blueInSum = 0;
                                        // Primes the window for a row: offsets are clamped to the
                                        // row's first and last pixel, taps at or left of the
                                        // centre go into the out-sums and those to the right into
                                        // the in-sums.
                                        for (int i = -10; i <= 10; i++) {
                                            int offset = i > 0 ? i : 0;
                                            if (widthMax < offset) {
                                                offset = widthMax;
                                            }
                                            int index = pixelIndex + offset;
                                            if (index >= 0 && index < pixelCount) {
                                                int pixel = pixels[index];
                                                int[] stackItem = stack[i + 10];
                                                if (stackItem != null && stackItem.length >= 3) {
                                                    stackItem[0] = (pixel & 0xff0000) >> 16;
                                                    stackItem[1] = (pixel & 0xff00) >> 8;
                                                    stackItem[2] = pixel & 0xff;
                                                    int weight = 11 - Math.abs(i);
                                                    redSum += stackItem[0] * weight;
                                                    greenSum += stackItem[1] * weight;
                                                    blueSum += stackItem[2] * weight;
                                                    if (i > 0) {
                                                        redInSum += stackItem[0];
                                                        greenInSum += stackItem[1];
                                                        blueInSum += stackItem[2];
                                                    } else {
                                                        redOutSum += stackItem[0];
                                                        greenOutSum += stackItem[1];
                                                        blueOutSum += stackItem[2];
                                                    }
                                                }
                                            }
                                        }
                                        int stackPointer = 10;
                                        // Slides the window one pixel per step: it writes the
                                        // averaged value, removes the leaving pixel from the sums,
                                        // adds the entering pixel and advances the ring pointer.
                                        for (int x = 0; x < width; x++) {
                                            reds[pixelIndex] = divTable[redSum];
                                            greens[pixelIndex] = divTable[greenSum];
                                            blues[pixelIndex] = divTable[blueSum];
                                            redSum -= redOutSum;
                                            greenSum -= greenOutSum;
                                            blueSum -= blueOutSum;
                                            // The entry 10 places behind the pointer is the one
                                            // leaving the window; it is reused for the entering
                                            // pixel.
                                            int[] stackItem = stack[(stackPointer - 10 + 21) % 21];
                                            redOutSum -= stackItem[0];
                                            greenOutSum -= stackItem[1];
                                            blueOutSum -= stackItem[2];
                                            // Entering indexes are the same for every row, so they
                                            // are computed once on the first row.
                                            if (y == 0) {
                                                int minIndex = x + 10 + 1;
                                                if (minIndex >= widthMax) {
                                                    minIndex = widthMax;
                                                }
                                                minIndexes[x] = minIndex;
                                            }
                                            int pixel = pixels[rowStart + minIndexes[x]];
                                            stackItem[0] = (pixel & 0xff0000) >> 16;
                                            stackItem[1] = (pixel & 0xff00) >> 8;
                                            stackItem[2] = pixel & 0xff;
                                            redInSum += stackItem[0];
                                            greenInSum += stackItem[1];
                                            blueInSum += stackItem[2];
                                            redSum += redInSum;
                                            greenSum += greenInSum;
                                            blueSum += blueInSum;
                                            stackPointer = (stackPointer + 1) % 21;
                                            int[] nextItem = stack[stackPointer];
                                            redOutSum += nextItem[0];
                                            greenOutSum += nextItem[1];
                                            blueOutSum += nextItem[2];
                                            redInSum -= nextItem[0];
                                            greenInSum -= nextItem[1];
                                            blueInSum -= nextItem[2];
                                            pixelIndex++;
                                        }
                                        rowStart += width;
                                    }
                                    // Vertical pass over each column, reading the horizontal
                                    // results and writing back into pixels.
                                    for (int x = 0; x < width; x++) {
                                        int heightMax = height - 1;
                                        int rowOffset = width * -10;
                                        int redSum = 0;
                                        int greenSum = 0;
                                        int blueSum = 0;
                                        int redOutSum = 0;
                                        int greenOutSum = 0;
                                        int blueOutSum = 0;
                                        int redInSum = 0;
                                        int greenInSum = 0;
                                        int blueInSum = 0;
                                        for (int i = -10; i <= 10; i++) {
                                            int index = (rowOffset < 0 ? 0 : rowOffset) + x;
                                            int[] stackItem = stack[i + 10];
                                            stackItem[0] = reds[index];
                                            stackItem[1] = greens[index];
                                            stackItem[2] = blues[index];
                                            int weight = 11 - Math.abs(i);
                                            redSum += reds[index] * weight;
                                            greenSum += greens[index] * weight;
                                            blueSum += blues[index] * weight;
                                            if (i > 0) {
                                                redInSum += stackItem[0];
                                                greenInSum += stackItem[1];
                                                blueInSum += stackItem[2];
                                            } else {
                                                redOutSum += stackItem[0];
                                                greenOutSum += stackItem[1];
                                                blueOutSum += stackItem[2];
                                            }
                                            if (i < heightMax) {
                                                rowOffset += width;
                                            }
                                        }
                                        int stackPointer = 10;
                                        int index = x;
                                        for (int y = 0; y < height; y++) {
                                            // Keeps each pixel's alpha byte and replaces only its
                                            // red, green and blue bytes.
                                            pixels[index] = pixels[index] & ~0xffffff | divTable[redSum] << 16
                                                | divTable[greenSum] << 8 | divTable[blueSum];
                                            redSum -= redOutSum;
                                            greenSum -= greenOutSum;
                                            blueSum -= blueOutSum;
                                            int[] stackItem = stack[(stackPointer - 10 + 21) % 21];
                                            redOutSum -= stackItem[0];
                                            greenOutSum -= stackItem[1];
                                            blueOutSum -= stackItem[2];
                                            if (x == 0) {
                                                int minIndex = y + 11;
                                                if (minIndex >= heightMax) {
                                                    minIndex = heightMax;
                                                }
                                                // Stored premultiplied by the width, so each entry
                                                // is a row start in the flat array.
                                                minIndexes[y] = minIndex * width;
                                            }
                                            int sourceIndex = minIndexes[y] + x;
                                            stackItem[0] = reds[sourceIndex];
                                            stackItem[1] = greens[sourceIndex];
                                            stackItem[2] = blues[sourceIndex];
                                            redInSum += stackItem[0];
                                            greenInSum += stackItem[1];
                                            blueInSum += stackItem[2];
                                            redSum += redInSum;
                                            greenSum += greenInSum;
                                            blueSum += blueInSum;
                                            stackPointer = (stackPointer + 1) % 21;
                                            int[] nextItem = stack[stackPointer];
                                            redOutSum += nextItem[0];
                                            greenOutSum += nextItem[1];
                                            blueOutSum += nextItem[2];
                                            redInSum -= nextItem[0];
                                            greenInSum -= nextItem[1];
                                            blueInSum -= nextItem[2];
                                            index += width;
                                        }
                                    }
                                    Bitmap blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                                    if (blurredBitmap != null) {
                                        blurredBitmap.setPixels(pixels, 0, blurredBitmap.getWidth(), 0, 0,
                                            blurredBitmap.getWidth(), blurredBitmap.getHeight());
                                        optional = Optional.of(blurredBitmap);
                                    } else {
                                        AbilityKitLog.error("BlurUtil", "bitmapNew is null");
                                        optional = Optional.empty();
                                    }
                                }
                            }
                            // The blurred copy is kept only when blurring produced a bitmap.
                            if (optional.isPresent()) {
                                mBlueSnapBit = optional.get();
                            }
                        }
                        // Returning false lets Glide still set the drawable into the ImageView.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Prefers the snapshot when the details have a snapshot URL; otherwise shows the backup card.
     * Must run on the main thread because it changes views directly.
     */
    private void showSnapshotOrBackCard(AbilityBasicInfo faDetails) {
        AbilityKitLog.info(TAG, "showSnapshotOrBackCard fa label is " + getFaLabel(faDetails));
        if (!TextUtils.isEmpty(faDetails.getSnapshotUrl())) {
            AbilityKitLog.info(TAG, getFaLabel(faDetails) + " is SnapshotImages fa, show snapshot");
            mShotSnap.setVisibility(VISIBLE);
            mShotSnap.setBackgroundColor(mContext.getColor(ColorIds.FIRST_COLOR_RES));
            mAcquireCard.setBackground(null);
            showSnapshot(faDetails);
        } else {
            AbilityKitLog.info(TAG, getFaLabel(faDetails) + " is not SnapshotImages fa, show backup card");
            showBackUpCard(faDetails);
        }
    }

    /**
     * Starts periodic area sampling for the current window. Any earlier task is removed first so
     * two samplers never run for one card.
     */
    private void start() {
        if (mTask == null) {
            mTask = new Runnable() {
                @Override
                public void run() {
                    addExposeArea();
                }
            };
        }
        removeTask();
        if (mTask == null) {
            AbilityKitLog.error("ScheduledThreadPoolUtils", "executorTask: task is null");
            mRunnableScheduledFuture = Optional.empty();
        } else {
            if (AbilityUtils.scheduledExecutor == null) {
                // The executor lives in AbilityUtils and is shared by every card; it is created on
                // first use with 10 core threads.
                AbilityUtils.scheduledExecutor = new ScheduledThreadPoolExecutor(10);
            }
            ScheduledFuture future = AbilityUtils.scheduledExecutor
                .scheduleAtFixedRate(mTask, DELAY_TIME, INTERVAL_TIME, TimeUnit.MILLISECONDS);
            mRunnableScheduledFuture = Optional.of(future instanceof RunnableScheduledFuture
                ? (RunnableScheduledFuture) future
                : null);
        }
    }

    /**
     * Opens a window only when details exist and no window is open, so repeated visible events
     * keep the original start time.
     */
    private void startExposeTime() {
        if (mFaDetails == null) {
            return;
        }
        if (mExposeReportItem.isHaveStartTime()) {
            return;
        }
        mExposeReportItem.setExposeStartTime(System.currentTimeMillis());
        start();
    }

    /**
     * Shows the loading animation on the calling thread, then sends the install request from the
     * priority pool.
     */
    private void startInstall() {
        showOrHideAnimLogo(true);
        PriorityThreadPoolUtil.executor(new PriorityRunnable(2) {
            @Override
            public void run() {
                startRequestInstall();
            }
        });
    }

    /**
     * Requests a silent install of the FA module through the install service. The business package
     * comes from the caller info set by the host, else this app, and appType defaults to "1". Any
     * failure to send the request is reported to dealInstallResult as -1, which hides the
     * animation.
     */
    private void startRequestInstall() {
        CallerInfo callerInfo = new CallerInfo();
        String appType = "1";
        if (mCallerInfo != null) {
            callerInfo.setBusinessPkgName(mCallerInfo.getPackageName());
            appType = mCallerInfo.getAppType();
        } else {
            callerInfo.setBusinessPkgName(mContext.getPackageName());
        }
        callerInfo.setAppType(appType);
        if (mFaDetails == null) {
            AbilityKitLog.error(TAG, "startRequestInstall: mFaDetails is null");
            return;
        }
        callerInfo.setPackageName(mFaDetails.getBundleName());
        callerInfo.setModuleName(mFaDetails.getModuleName());
        callerInfo.setAbilityName(mFaDetails.getAbilityName());
        // Double-checked lazy creation of the shared install service manager.
        if (FreeInstallServiceManager.instance == null) {
            synchronized (FreeInstallServiceManager.class) {
                if (FreeInstallServiceManager.instance == null) {
                    FreeInstallServiceManager.instance = new FreeInstallServiceManager();
                }
            }
        }
        BaseServiceManager freeInstallServiceManager = FreeInstallServiceManager.instance;
        String callerInfoStr = new Gson().toJson(callerInfo);
        // The install service calls back through this stub; progress is only logged and the result
        // goes to dealInstallResult.
        IFreeInstallCallback.Stub installCallback = new IFreeInstallCallback.Stub() {
            @Override
            public void onDownloadProgress(int total, int progress) throws RemoteException {
                AbilityKitLog.info(TAG, "freeInstall onDownloadProgress : " + total + "," + progress);
            }

            @Override
            public void onResult(int resultCode) throws RemoteException {
                AbilityKitLog.info(TAG, "freeInstall onResult resultCode:" + resultCode);
                dealInstallResult(resultCode);
            }
        };
        AbilityKitLog.info("FreeInstallServiceManager", "silentInstallSafely");
        IFreeInstall freeInstall = (IFreeInstall) freeInstallServiceManager.getService();
        boolean requestResult = false;
        if (freeInstall != null) {
            try {
                freeInstall.silentInstallSafely(4, callerInfoStr, installCallback);
                requestResult = true;
            } catch (RemoteException remoteException) {
                AbilityKitLog.error("FreeInstallServiceManager", "freeInstall RemoteException");
            } catch (SecurityException securityException) {
                AbilityKitLog.error("FreeInstallServiceManager", "freeInstall SecurityException");
            }
        } else {
            AbilityKitLog.info("FreeInstallServiceManager", "getBinder() is null");
        }
        if (!requestResult) {
            dealInstallResult(-1);
        }
    }

    /**
     * Watches the gesture to classify clicks but always passes the event on, so the hosted form
     * still gets every touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int curX = (int) event.getRawX();
        int curY = (int) event.getRawY();
        int typeId = event.getAction();
        switch (typeId) {
            case MotionEvent.ACTION_DOWN:
                dispatchTouchDown(event);
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving beyond the slop cancels any long press and marks the gesture as a move.
                if (Math.abs(mDownX - curX) > SLOP_DISTANCE || Math.abs(mDownY - curY) > SLOP_DISTANCE) {
                    isLongAble = false;
                    AbilityKitLog.info(TAG, "ACTION_MOVE");
                    isMove = true;
                    break;
                }
                // Staying within the slop past the timeout marks a long press, which will suppress
                // the click on up.
                if (System.currentTimeMillis() - mDownTime >= LONG_DURATION) {
                    isLongAble = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                dispatchTouchUp();
                isMove = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                AbilityKitLog.info(TAG, "ACTION_CANCEL");
                isMove = false;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                AbilityKitLog.info(TAG, "out side ");
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Like most getters below, it throws on car devices and returns an empty string when no
     * details are set.
     */
    public String getAbilityBrief() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails != null
            ? mFaDetails.getAbilityBrief()
            : "";
    }

    /**
     * No device check here, unlike the other getters.
     */
    public String getAbilityDimension() throws MethodNotSupportException {
        return mFaDetails != null
            ? mFaDetails.getFormDimension()
            : "";
    }

    public String getAbilityId() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails != null
            ? mFaDetails.getAbilityId()
            : "";
    }

    public String getAbilityLabel() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        // Returns the app name from the details, not their ability label field.
        return mFaDetails != null
            ? mFaDetails.getAppName()
            : "";
    }

    public String getBundleName() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails != null
            ? mFaDetails.getBundleName()
            : "";
    }

    /**
     * Current card height converted from pixels to dp.
     */
    public int getDpHeight() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return DensityUtil.pxToDp(mContext, mElementHeight);
    }

    public int getDpWidth() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return DensityUtil.pxToDp(mContext, mElementWidth);
    }

    /**
     * Returns 0 when no details are set; it becomes positive once a form has been acquired.
     */
    public long getFormId() {
        return mFaDetails != null
            ? mFaDetails.getFormId()
            : 0L;
    }

    public String getFormName() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails != null
            ? mFaDetails.getFormName()
            : "";
    }

    public String getIntentCategoryId() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails != null
            ? mFaDetails.getIntentCategoryId()
            : "";
    }

    public String getIntentSn() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        return mFaDetails != null
            ? mFaDetails.getIntentSn()
            : "";
    }

    /**
     * Returns the values stored under a key, as an array. Phones throw, and a missing key, buffer
     * or values yields {""}. An entry with empty values is skipped, so a later entry with the same
     * key can still match.
     */
    public String[] getTransBuffer(String key) throws MethodNotSupportException {
        if ("phone".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        String[] transBufferStr = {""};
        if (TextUtils.isEmpty(key)) {
            AbilityKitLog.error(TAG, "getTransBuffer key is null or empty");
            return transBufferStr;
        }
        if (mTransBuffer == null || mTransBuffer.size() == 0) {
            AbilityKitLog.error(TAG, "getTransBuffer mTransBuffer is null or size is 0");
            return transBufferStr;
        }
        for (ContentCardTransBufferItem cardTransBufferItem : mTransBuffer) {
            if (!key.equals(cardTransBufferItem.getKey())) {
                continue;
            }
            List<String> list = cardTransBufferItem.getValues();
            if (list == null || list.size() == 0) {
                AbilityKitLog.error(TAG, "getTransBuffer transBufferStringList is null or size is 0");
                continue;
            }
            transBufferStr = list.toArray(new String[list.size()]);
            break;
        }
        return transBufferStr;
    }

    /**
     * Asks the system whether the module is installed when the bundle-info permission is granted.
     * Without the permission, without details, or on NoSuchMethodError, it returns the cached
     * flag.
     */
    public boolean isModuleUsed() throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        AbilityKitLog.debug(TAG, "isModuleUsed start");
        if (mFaDetails != null) {
            try {
                if (!hasPermission(mContext, GET_BUNDLE_INFO)) {
                    AbilityKitLog.warn(TAG, "get bindleInfo permission faild.");
                    return isModuleUsed;
                }
                return AbilityUtils
                    .isModuleInBundle(mFaDetails.getBundleName(), mFaDetails.getModuleName());
            } catch (NoSuchMethodError noSuchMethodError) {
                AbilityKitLog.error(TAG, "get bundle info exception");
                AbilityKitLog.debug(TAG, "isFaInstalled= " + isModuleUsed);
            }
        } else {
            AbilityKitLog.error(TAG, "isModuleUsed mFaDetails is null");
        }
        return isModuleUsed;
    }

    /**
     * The listener is removed before being added so it is registered once on the current observer,
     * even though initListener has already added it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().removeOnScrollChangedListener(this);
        getViewTreeObserver().addOnScrollChangedListener(this);
        calculateViewExpose();
    }

    /**
     * Closes and reports any open exposure window once the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDetachedFromWindow();
        reportExposeItem();
    }

    /**
     * Any scroll in the tree can change visibility, so exposure is checked again.
     */
    @Override
    public void onScrollChanged() {
        calculateViewExpose();
    }

    /**
     * Losing focus closes the window; gaining it opens one only if the card is actually on screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            reportExposeItem();
            return;
        }
        if (isViewVisible(this)) {
            startExposeTime();
        }
    }

    /**
     * The change is posted to the main thread, so callers on any thread may use it.
     */
    public void setAbilityLabelVisible(boolean value) throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        isShowLable = value;
        AbilityThreadUtil
            .runOnMainThread(() -> mCardDescription.setVisibility(isShowLable
            ? VISIBLE
            : GONE));
    }

    /**
     * Must be set before a click triggers an install for it to be used in the request.
     */
    public void setCallerInfo(CallerInfo callerInfo) {
        mCallerInfo = callerInfo;
    }

    /**
     * Null is ignored, so once set a listener cannot be cleared.
     */
    public void setCardViewListener(CardViewListener cardViewListener) {
        if (cardViewListener != null) {
            mCardViewListener = cardViewListener;
        }
    }

    /*
     * Modify the size of card
     *
     * changeType: 0 scales the other side along with the given one, 1 sets each given side on its own;
     * width and height are in dp. A new side length is clamped to within 10% of the original size.
     */
    public void setCardViewSize(int changeType, int width, int height) throws MethodNotSupportException {
        if ("car".equals(AbilityUtils.getDeviceCharacteristics())) {
            throw new MethodNotSupportException();
        }
        if (!(changeType == 0 || changeType == 1)) {
            AbilityKitLog.error(TAG, "changeType is must 0 or 1");
            return;
        }
        AbilityKitLog.info(TAG,
            "setCardViewSize originalWidthSize(px):" + mOriginalWidth + ",originalHighSize:" + mOriginalHeight);
        AbilityKitLog.info(TAG,
            "setCardViewSize start changeType\uff1a" + changeType + " width(dp):" + width + ",height(dp):"
                + height);
        // Invalid or negative input only logs, but the inner card's layout params are still
        // reapplied with the unchanged size.
        if (width == 0 && height == 0) {
            AbilityKitLog.error(TAG, "width and height is invalid");
        } else if (width == 0 && height > 0) {
            if (changeType == 0) {
                setSideScaleSize(height, false);
            } else {
                setSideNormalSize(height, false);
            }
        } else if (width > 0 && height == 0) {
            if (changeType == 0) {
                setSideScaleSize(width, true);
            } else {
                setSideNormalSize(width, true);
            }
        } else if (width > 0 && height > 0) {
            if (changeType == 0) {
                // Scale mode needs exactly one side; giving both is rejected and the size stays as
                // it was.
                AbilityKitLog.error(TAG, "width and height can not be both greater than zero in scale situation");
            } else {
                setSideNormalSize(width, true);
                setSideNormalSize(height, false);
            }
        } else {
            AbilityKitLog.error(TAG, "width and height is invalid");
        }
        AbilityKitLog.info(TAG,
            "setCardViewSize end width(px):" + mElementWidth + ",height(px):" + mElementHeight);
        // Only the inner card is resized; the outer view keeps the size it was given during setup.
        changeCardViewLayoutParams();
    }

    /**
     * Serialises the current details to JSON with Gson; without details it falls back to the
     * default view string.
     */
    @Override
    public String toString() {
        if (mFaDetails != null) {
            return new Gson().toJson(mFaDetails);
        }
        return super.toString();
    }
}
