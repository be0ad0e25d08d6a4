/*
 * Shows one coupon in a bottom-sheet dialog built from the data CouponDataManager holds, and keeps
 * that dialog while the same activity and the same host/navigation-bar style apply. show() checks
 * the activity and drops a dialog that no longer fits. It then inflates the layout, fills in the
 * coupon and button data, wires the close and two action buttons, and sizes the window through
 * updateDialogStyle. The orientation and smallest width saved at show time let
 * onConfigurationChanged resize only on a real change. dismissIfShowing drops the dialog when the
 * activity that built it goes away.
 */
package com.huawei.quickgame.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickgame.coupon.bean.CouponEntranceData;
import com.huawei.quickgame.coupon.bean.CouponInfo;
import com.huawei.quickgame.coupon.bean.EntranceInfo;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.tortetia.litegames.AppResources;
import com.tortetia.litegames.BottomSheetResources;
import com.tortetia.litegames.ColumnSystemUtils;
import com.tortetia.litegames.CouponDataManager;
import com.tortetia.litegames.CouponTracker;
import com.tortetia.litegames.HostUtils;
import com.tortetia.litegames.NavigationBarUtils;
import com.tortetia.litegames.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * 优惠券详情弹窗实现类
 */
public class CouponDetailDialogManager {
    private static final String LOG_TAG = "CouponDetailDialogManager";
    /**
     * Eager singleton: every caller shares one dialog and one set of view and link fields, so a
     * second show() from another activity replaces the first activity's dialog.
     */
    private static final CouponDetailDialogManager INSTANCE = new CouponDetailDialogManager();

    /**
     * getInstance
     */
    public static CouponDetailDialogManager getInstance() {
        return INSTANCE;
    }

    // 屏幕方向
    private int orientation = -1;

    // 屏幕宽度
    private int screenWidthDp = -1;

    // 构造弹窗时使用的样式标记
    private boolean hostFlag;

    // 是否底部有导航栏
    private boolean hasNavBar;

    // 优惠券弹窗
    private BottomSheetDialog dialog;

    // 弹窗构造的上下文
    private Context dialogContext;

    // 布局view
    private View contentView;

    // 过期按钮
    private Button expireButton;

    // 当前金额
    private HwTextView currentAmountText;

    // 标题
    private HwTextView titleText;

    // 全额金额
    private HwTextView totalAmountText;

    // 名称
    private HwTextView kindNameText;

    // 有效期
    private HwTextView dateRangeText;

    // 支付范围
    private HwTextView payScopeText;

    // 我的优惠券按钮
    private Button myCouponsButton;

    // 每日礼包按钮
    private Button dailyGiftsButton;

    // 我的优惠券按钮的跳转链接
    private String myCouponsLink;

    // 每日礼包按钮的跳转链接
    private String dailyGiftsLink;

    // 金额背景
    private FrameLayout backgroundLayout;

    // 装饰图片
    private ImageView decorImage;

    /**
     * Fills the inflated contentView from CouponEntranceData. The two buttons are looked up before
     * any data check, so the bind methods that call setOnClickListener on them still get views
     * when this method returns early.
     */
    private void fillContent(Activity activity) {
        myCouponsButton = contentView.findViewById(AppResources.id.my_coupons_button);
        dailyGiftsButton = contentView.findViewById(AppResources.id.daily_gifts_button);
        // 拿到弹窗数据
        CouponEntranceData couponEntranceData = CouponDataManager.getInstance().getCouponEntranceData();
        // With no data the layout keeps its inflated defaults and the link fields keep whatever an
        // earlier call stored.
        if (couponEntranceData == null) {
            FastLogUtils.eF(LOG_TAG, "CouponEntranceData is null");
            return;
        }

        // 根据弹窗数据渲染优惠券信息
        CouponInfo couponInfo = couponEntranceData.getCouponInfo();
        if (couponInfo != null) {
            expireButton = contentView.findViewById(AppResources.id.expire_button);
            currentAmountText = contentView.findViewById(AppResources.id.current_amount_text);
            titleText = contentView.findViewById(AppResources.id.title_text);
            totalAmountText = contentView.findViewById(AppResources.id.total_amount_text);
            kindNameText = contentView.findViewById(AppResources.id.kind_name_text);
            dateRangeText = contentView.findViewById(AppResources.id.date_range_text);
            payScopeText = contentView.findViewById(AppResources.id.pay_scope_text);
            discountLabel = contentView.findViewById(AppResources.id.discount_label);
            backgroundLayout = contentView.findViewById(AppResources.id.coupon_card);
            decorImage = contentView.findViewById(AppResources.id.decor_image);
            // An RTL default locale gets the mirrored decoration drawable, so the artwork faces
            // the reading direction.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                decorImage.setImageDrawable(activity.getResources().getDrawable(AppResources.drawable.decor_image_rtl));
            } else {
                decorImage.setImageDrawable(activity.getResources().getDrawable(AppResources.drawable.decor_image_ltr));
            }
            // The check is a string compare against exactly "0". Only that value takes the
            // no-threshold branch, which shows the current amount, the discount label and the
            // total line. Any other value, such as "0.00" or null, takes the threshold branch,
            // which shows the total as the main amount and a minimum-fee title.
            if ("0".equals(couponInfo.getMinFee())) {
                expireButton.setText(couponInfo.getExpireText());
                currentAmountText.setText(couponInfo.getDisplayCurrent());
                titleText.setText(activity.getString(AppResources.string.no_threshold_title));
                discountLabel.setVisibility(View.VISIBLE);
                totalAmountText.setVisibility(View.VISIBLE);
                totalAmountText.setText(activity.getString(AppResources.string.total_amount_format,
                        couponInfo.getDisplayTotal()));
                kindNameText.setText(couponInfo.getKindName());

                // Joins the effective and expire values as "X - Y". A null value is appended by
                // StringBuffer as the text "null".
                StringBuffer buffer = new StringBuffer();
                buffer.append(couponInfo.getEffectiveDate()).append(" - ").append(couponInfo.getExpireDate());
                dateRangeText.setText(buffer);
                payScopeText.setText(couponInfo.getPayScopeText());
                payScopeText.setTextColor(
                        activity.getResources().getColor(AppResources.color.no_threshold_pay_scope_color));
                backgroundLayout.setBackground(
                        activity.getResources().getDrawable(AppResources.drawable.no_threshold_card_background));
            } else {
                expireButton.setText(couponInfo.getExpireText());
                // For threshold coupons the large amount is the total, and the discount label and
                // total line are hidden so the card does not repeat the amount.
                currentAmountText.setText(couponInfo.getDisplayTotal());
                titleText.setText(activity.getString(AppResources.string.min_fee_title_format,
                        couponInfo.getDisplayMinFee()));
                discountLabel.setVisibility(View.GONE);
                totalAmountText.setVisibility(View.GONE);
                kindNameText.setText(couponInfo.getKindName());
                StringBuffer buffer = new StringBuffer();
                buffer.append(couponInfo.getEffectiveDate()).append(" - ").append(couponInfo.getExpireDate());
                dateRangeText.setText(buffer);
                payScopeText.setText(couponInfo.getPayScopeText());
                payScopeText.setTextColor(
                        activity.getResources().getColor(AppResources.color.threshold_pay_scope_color));
                backgroundLayout.setBackground(
                        activity.getResources().getDrawable(AppResources.drawable.threshold_card_background));
            }
        } else {
            // Returning here skips the entrance loop, so button text stays as inflated and
            // myCouponsLink and dailyGiftsLink are not reset from an earlier fill.
            FastLogUtils.eF(LOG_TAG, "CouponInfo is null");
            return;
        }

        // 根据弹窗数据渲染按钮信息
        List<EntranceInfo> entranceInfoList = couponEntranceData.getEntrances();
        if (entranceInfoList == null || entranceInfoList.isEmpty()) {
            FastLogUtils.eF(LOG_TAG, "EntranceInfo list is null or empty");
        } else {
            // Entries are matched by id, and ids other than "myCoupons" and "dailyGifts" are
            // ignored. If an id appears twice, the later entry overwrites the button text and
            // link.
            for (EntranceInfo entranceInfo : entranceInfoList) {
                if (entranceInfo == null || StringUtils.isEmpty(entranceInfo.getId())) {
                    FastLogUtils.eF(LOG_TAG, "EntranceInfo item is null");
                    continue;
                }
                if ("myCoupons".equals(entranceInfo.getId())) {
                    myCouponsButton.setText(entranceInfo.getText());
                    this.myCouponsLink = entranceInfo.getLink();
                    FastLogUtils.iF(LOG_TAG,
                            "my coupons buttom text: " + entranceInfo.getText() + "; buttom link: " + entranceInfo.getLink());
                } else if ("dailyGifts".equals(entranceInfo.getId())) {
                    dailyGiftsButton.setText(entranceInfo.getText());
                    this.dailyGiftsLink = entranceInfo.getLink();
                    FastLogUtils.iF(LOG_TAG,
                            "daily gifts buttom text: " + entranceInfo.getText() + "; buttom link: " + entranceInfo.getLink());
                }
            }
        }
    }

    // 优惠金额
    private HwTextView discountLabel;

    /**
     * Records orientation and smallestScreenWidthDp as the baseline onConfigurationChanged
     * compares against. A null configuration leaves the previous baseline unchanged.
     */
    private void saveScreenConfig(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration != null) {
            orientation = configuration.orientation;
            screenWidthDp = configuration.smallestScreenWidthDp;
        }
    }

    /**
     * Returns false for a null, finishing or destroyed activity, where showing a window would
     * fail. show() calls it again before each show call.
     */
    private boolean isActivityValid(Activity activity) {
        boolean dialogCanShow = activity != null && !activity.isFinishing() && !activity.isDestroyed();
        if (!dialogCanShow) {
            FastLogUtils.iF(LOG_TAG, "invalid activity.");
        }
        return dialogCanShow;
    }

    private void bindCloseButton(Activity activity) {
        ImageView closeImg = contentView.findViewById(AppResources.id.close_image);
        closeImg.setContentDescription(activity.getString(AppResources.string.close_description));
        // The lambda captures the activity passed to this build, so the close event is reported
        // against the activity that built the dialog.
        closeImg.setOnClickListener(v -> onCloseClicked(activity, v));
    }

    private void onCloseClicked(Activity activity, View view) {
        FastLogUtils.iF(LOG_TAG, "close coupon dialog.");
        // Reports the close event with no extra value. Dismissing keeps the dialog field, so a
        // later show() from the same activity can reuse it.
        CouponTracker.reportEvent(activity, "1680300201", null);
        CouponDetailDialogManager.this.dialog.dismiss();
    }

    private void bindMyCouponsButton(Activity activity) {
        myCouponsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FastLogUtils.iF(LOG_TAG, "click my coupons buttom.");

                // myCoupons按钮点击埋点
                CouponTracker.reportEvent(activity, "1680300301", "1");

                // 自动关闭弹窗
                CouponDetailDialogManager.this.dialog.dismiss();

                // When the package is installed, the link stored by fillContent is opened. That
                // link can be null if no "myCoupons" entry arrived.
                if (CouponTracker.isAppInstalled(activity, "com.tortetia.litegames")) {
                    // G侧已安装, 打开优惠券页面
                    FastLogUtils.iF(LOG_TAG, "petal lite installed, open my coupons.");
                    CouponTracker.openLink(activity, CouponDetailDialogManager.this.myCouponsLink);
                } else {
                    // G侧未安装， 直接拉起华为应用商店去下载， 拉起华为应用市场下载
                    FastLogUtils.iF(LOG_TAG, "petal lite unInstalled, open ag to download.");
                    // Fallback when the package is missing: an app-market deep link to a fixed app
                    // detail page.
                    String url = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"app|C103621969\"}]}";
                    CouponTracker.openAppMarket(activity, url);
                }
            }
        });
    }

    private void bindDailyGiftsButton(Activity activity) {
        dailyGiftsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FastLogUtils.iF(LOG_TAG, "click daily gifts buttom.");

                // dailyGifts按钮点击埋点
                CouponTracker.reportEvent(activity, "1680300301", "2");

                // 自动关闭弹窗
                CouponDetailDialogManager.this.dialog.dismiss();

                // Unlike the my-coupons button, this one needs a minimum version code of the
                // package. Below it, a second package is tried, and then the same app-market link.
                if (CouponTracker.isAppVersionInstalled(activity, "com.tortetia.litegames",
                        Integer.parseInt("150102300"))) {
                    // G侧高版本已安装, 打开福利页面
                    FastLogUtils.iF(LOG_TAG, "petal lite version installed, open welfare page.");
                    CouponTracker.openLink(activity, CouponDetailDialogManager.this.dailyGiftsLink);
                } else {
                    // G侧高版本未安装
                    if (CouponTracker.isAppInstalled(activity, "com.huawei.hmsapp.litegames.hmservice")) {
                        // G侧FA已安装, 拉起FA
                        FastLogUtils.iF(LOG_TAG, "petal lite version unInstalled, open FA.");
                        CouponTracker.openFastApp(activity);
                    } else {
                        // G侧FA未安装, 拉起华为应用市场去下载
                        FastLogUtils.iF(LOG_TAG, "petal lite FA unInstalled, open ag to download.");
                        String url = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"app|C103621969\"}]}";
                        CouponTracker.openAppMarket(activity, url);
                    }
                }
            }
        });
    }

    /**
     * Sizes the window and the coupon card for the current grid. Height is a 280dp base, plus the
     * navigation-bar height when hasNavBar is set. Width has three cases: landscape four-column,
     * portrait four-column, and every other grid.
     */
    private void updateDialogStyle(Activity activity) {
        Window window = dialog.getWindow();
        // This is the same coupon_card view fillContent stored as backgroundLayout. It is looked
        // up again here because the method can run on reuse and on configuration changes.
        FrameLayout cardDetailContainer = contentView.findViewById(AppResources.id.coupon_card);
        if (window == null || cardDetailContainer == null) {
            FastLogUtils.eF(LOG_TAG, "null window or couponCard.");
            return;
        }
        // Any exception while styling is only logged, so the window can be left with part of the
        // new sizes applied.
        try {
            final WindowManager.LayoutParams lpDialog = window.getAttributes();
            ViewGroup.LayoutParams lpCardDetailContainer = cardDetailContainer.getLayoutParams();
            HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 12);
            // Refreshes the column system from the activity's current configuration before
            // isFourColumn and getColumnWidth are read, so a rotation is reflected.
            hwColumnSystem.updateConfigation(activity);
            int detailContainerHeight = CouponTracker.dp2px(activity, 280.0F);
            if (hasNavBar) {
                FastLogUtils.iF(LOG_TAG, "add nav bar height.");
                // The sheet grows by the bar height so its content is not covered by the
                // navigation bar.
                detailContainerHeight = detailContainerHeight +
                        NavigationBarUtils.getNavigationBarHeight(activity);
            }
            lpDialog.height = detailContainerHeight;
            if (DeviceInfoUtil.isLandscape(activity) && ColumnSystemUtils.isFourColumn(hwColumnSystem)) {
                // 1. 横屏四栏
                lpDialog.width = (int) (QAViewUtils.getScreenWidth() * 0.7);
                lpCardDetailContainer.width = (int) (lpDialog.width * 0.65);
            } else if (ColumnSystemUtils.isFourColumn(hwColumnSystem)) {
                // 2. 竖屏四栏
                lpDialog.width = QAViewUtils.getScreenWidth();
                lpCardDetailContainer.width = (int) QAViewUtils.getScreenWidth() - CouponTracker.dp2px(activity, 28.0F);
            } else {
                // 3. 其他栅格
                lpDialog.width = (int) hwColumnSystem.getColumnWidth(6);
                lpCardDetailContainer.width = (int) hwColumnSystem.getColumnWidth(4);
            }
            // Window and card sizes are applied before the bottom-sheet behavior is adjusted, so
            // the sheet expands at the new size.
            window.setAttributes(lpDialog);
            cardDetailContainer.setLayoutParams(lpCardDetailContainer);
            // 设置弹窗底部停靠
            window.setGravity(Gravity.BOTTOM);
            // 设置弹窗大小
            View containerView = dialog.findViewById(BottomSheetResources.id.bottom_sheet_container);
            // If the sheet container is missing, only the window size and gravity apply, and the
            // sheet keeps its default peek and state.
            if (containerView != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(containerView);
                // k1 receives the same height as the window, and setState the expanded state.
                behavior.k1(detailContainerHeight);
                // Expanding at once shows the whole coupon card without the user dragging the
                // sheet up.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            // 按钮与边距的间隔大小调整
            updateButtonMargins(hwColumnSystem, activity);
        } catch (Exception e) {
            // 设置弹窗样式异常捕获兜底。
            FastLogUtils.eF(LOG_TAG, "setDialogStyle meet exception: " + e.getMessage());
        }
    }

    /**
     * Sets the gap between the two action buttons. The margins change only if both buttons use
     * MarginLayoutParams. Portrait four-column uses 4dp on each side of the gap, 8dp in total;
     * every other case uses 6dp each, 12dp in total.
     */
    private void updateButtonMargins(HwColumnSystem hwColumnSystem, Activity activity) {
        // 按钮与边距的间隔大小调整
        if (myCouponsButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                && dailyGiftsButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lpMyCouponsButton = (ViewGroup.MarginLayoutParams)
                    myCouponsButton.getLayoutParams();
            ViewGroup.MarginLayoutParams lpDailyGiftsButton = (ViewGroup.MarginLayoutParams)
                    dailyGiftsButton.getLayoutParams();
            if (ColumnSystemUtils.isFourColumn(hwColumnSystem) && !DeviceInfoUtil.isLandscape(activity)) {
                FastLogUtils.iF(LOG_TAG, "set four column system buttom padding.");
                lpMyCouponsButton.setMarginEnd(CouponTracker.dp2px(activity, 4.0F));
                lpDailyGiftsButton.setMarginStart(CouponTracker.dp2px(activity, 4.0F));
            } else {
                FastLogUtils.iF(LOG_TAG, "set other column system buttom padding.");
                lpMyCouponsButton.setMarginEnd(CouponTracker.dp2px(activity, 6.0F));
                lpDailyGiftsButton.setMarginStart(CouponTracker.dp2px(activity, 6.0F));
            }
            // Setting the params back requests a layout pass so the new margins take effect.
            myCouponsButton.setLayoutParams(lpMyCouponsButton);
            dailyGiftsButton.setLayoutParams(lpDailyGiftsButton);
        }
    }

    /**
     * 弹窗消失
     *
     * @param context 弹窗构造的上下文
     */
    public void dismissIfShowing(Context context) {
        // Only the activity that built the dialog dismisses it, so tearing down another activity
        // leaves it open. Clearing the fields makes the next show() build a new dialog. A hidden
        // dialog is cleared as well.
        if (this.dialog != null && context != null
                && context == this.dialogContext) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
            this.dialogContext = null;
        }
    }

    /**
     * 配置变化时调用
     *
     * @param activity      打开弹窗的 activity
     * @param configuration 配置变化
     */
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        FastLogUtils.iF(LOG_TAG, "onConfigurationChanged: coupon");
        // A hidden or absent dialog is skipped. show() restyles and saves the baseline itself when
        // it next displays.
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }
        int newOrientation = configuration.orientation;
        int newScreenWidthDp = configuration.smallestScreenWidthDp;
        // A change in either orientation or smallest width triggers a restyle. The baseline is
        // then updated so the next event compares against the new values.
        if (newOrientation != this.orientation || newScreenWidthDp != this.screenWidthDp) {
            FastLogUtils.iF(LOG_TAG, "set mBottomDialog configuration");
            updateDialogStyle(activity);
            this.orientation = newOrientation;
            this.screenWidthDp = newScreenWidthDp;
        }
    }

    /**
     * 展示优惠券弹窗
     *
     * @param activity 打开弹窗的 activity
     */
    public void show(Activity activity) {
        FastLogUtils.iF(LOG_TAG, "into showBottomDialog");
        if (!isActivityValid(activity)) {
            FastLogUtils.iF(LOG_TAG, "activity invalid, not show coupon dialog.");
            return;
        }
        // Compared before dialogContext is overwritten, so a different activity is detected.
        boolean sameContext = dialogContext == activity;
        dialogContext = activity;
        boolean isHostEnv = HostUtils.isHost(activity);
        boolean isHasNavBar = NavigationBarUtils.hasNavigationBar(activity);
        // 判断构造的dialog的样式与构造时的样式是否一致
        boolean styleSame = isHostEnv == this.hostFlag && isHasNavBar == this.hasNavBar;
        // 样式变化时，移除原来的样式的Dialog
        if ((!styleSame || !sameContext) && dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        // 记录Dialog构造的模式
        this.hostFlag = isHostEnv;
        this.hasNavBar = isHasNavBar;

        // 弹窗复用且有效
        if (dialog != null && sameContext && isActivityValid(activity)) {
            dialog.show();
            saveScreenConfig(activity);
            updateDialogStyle(activity);
            return;
        }

        // 构造卡片详情弹窗
        if (this.hostFlag) {
            // The theme is fixed when the dialog is built, which is why a change of hostFlag
            // forces a rebuild above.
            dialog = new BottomSheetDialog(activity, AppResources.style.coupon_dialog_host);
        } else {
            dialog = new BottomSheetDialog(activity, AppResources.style.coupon_dialog);
        }

        // 保存当前屏幕的横竖屏,尺寸信息
        saveScreenConfig(activity);

        // 填充布局信息
        contentView = LayoutInflater.from(activity).inflate(AppResources.layout.coupon_detail_dialog, null);

        // 填充内容
        fillContent(activity);

        // 绑定关闭按钮
        bindCloseButton(activity);

        // 绑定我的优惠券按钮
        bindMyCouponsButton(activity);

        // 绑定每日礼包按钮
        bindDailyGiftsButton(activity);

        // The content is set only after it is filled and its listeners are bound, so the sheet
        // never shows a half-populated layout.
        dialog.setContentView(contentView);
        // Back presses and outside touches do not close the dialog. Only the close button, the two
        // action buttons or dismissIfShowing close it.
        dialog.setCancelable(false);
        // 触摸空白区域弹窗不关闭
        dialog.setCanceledOnTouchOutside(false);

        // The activity is checked again after building. If it became invalid, the built dialog is
        // kept unshown and reused by a later show() from the same activity.
        if (isActivityValid(activity)) {
            dialog.show();
            // 设置弹窗样式
            updateDialogStyle(activity);
        }
    }
}
