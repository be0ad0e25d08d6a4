/*
 * Builds the welcome banner that appears in an overlay window after login. The constructor
 * inflates a layout into this FrameLayout and fills the greeting with the nickname. It sends the
 * same text as an accessibility announcement and sizes the top view to the notice width. For
 * display types other than DEFAULT, the content is moved from the centre to the start edge. On a
 * configuration change, the top view width is recomputed, and a showing popup is dismissed and
 * shown again with new offsets.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.entity.CpClientInfo;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.ScreenUtils;
import com.tortetia.litegames.R;

import java.util.Locale;

public class FloatWindowLoginNotice extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "FloatWindowLoginNotice";

    /**
     * In right-to-left locales the popup keeps the anchor's left edge, with an offset of 0; in
     * left-to-right locales it is shifted so its right edge meets the notice's right edge.
     */
    private static final int RTL_X_OFFSET = 0;

    /**
     * Height in dp; showPopupWindow converts it to pixels and raises the popup by that amount so
     * the popup overlaps the bottom of the anchor.
     */
    private static final int ARROW_HEIGHT = 7;

    private final View topNoticeView;
    private final RelativeLayout noticeContentView;

    private final CpClientInfo mCpClientInfo;
    private final TopViewCloseCallBack mCallback;
    private final ITopNoticeService.DisplayType displayType;

    private PopupWindow popupWindow;

    public FloatWindowLoginNotice(Context context, CpClientInfo cpClientInfo, String nickName,
        ITopNoticeService.DisplayType displayType, TopViewCloseCallBack callback) {
        super(context);
        this.displayType = displayType;
        mCpClientInfo = cpClientInfo;
        mCallback = callback;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout to this FrameLayout, so the lookups
        // below search the whole inflated tree through the returned root.
        View topView = inflater.inflate(getResources().getLayout(R.layout.float_window_login_notice), this);
        topNoticeView = topView.findViewById(R.id.login_notice_top_view);
        noticeContentView = topView.findViewById(R.id.login_notice_content);

        TextView noticeTextView = topView.findViewById(R.id.login_notice_text);
        noticeTextView.setText(getContext().getString(R.string.login_notice_welcome, nickName));
        // The greeting is announced after the nickname has been substituted, so a screen reader
        // hears the full text even though the overlay window cannot take focus.
        populateForAnnounce(context, noticeTextView.getText().toString());

        ImageView imageView = topView.findViewById(R.id.login_notice_icon);
        // Width setup runs only when the layout has the icon view; setTopViewParams expects
        // topNoticeView to exist with FrameLayout params.
        if (imageView != null) {
            imageView.setImageResource(R.drawable.default_avatar);
            setTopViewParams(context);
        }

        // DEFAULT keeps the centred layout from the XML; every other type realigns the content.
        if (displayType != ITopNoticeService.DisplayType.DEFAULT) {
            initData();
        }
    }

    private void initData() {
        if (noticeContentView == null) {
            FastLogUtils.wF(TAG, "view is null");
            return;
        }
        // The cast assumes the content view sits in a RelativeLayout. Swapping CENTER_HORIZONTAL
        // for ALIGN_PARENT_START moves the block to the start edge, which is the left edge in LTR
        // and the right edge in RTL.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticeContentView.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        noticeContentView.setLayoutParams(layoutParams);
        noticeContentView.setGravity(Gravity.START);
    }

    private void populateForAnnounce(@NonNull Context context, @NonNull String info) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(
            Context.ACCESSIBILITY_SERVICE);
        // No event is built when accessibility is off.
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent announcementEvent = AccessibilityEvent.obtain();
            announcementEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            announcementEvent.setClassName(context.getClass().getName());
            announcementEvent.setPackageName(context.getApplicationContext().getPackageName());
            announcementEvent.getText().add(info);
            accessibilityManager.sendAccessibilityEvent(announcementEvent);
        }
    }

    private void setTopViewParams(Context context) {
        LayoutParams viewParams = (LayoutParams) topNoticeView.getLayoutParams();
        // The width is read from ScreenUtils on every call, so calling again after a rotation
        // picks up the new screen width.
        viewParams.width = ScreenUtils.getTopNoticeWidth(context);
        viewParams.gravity = Gravity.CENTER_HORIZONTAL;
        topNoticeView.setLayoutParams(viewParams);
    }

    private void showPopupWindow() {
        Context context = ApplicationWrapper.getInstance().getContext();
        int popWindowWidth = ScreenUtils.getManageAccountTipWidth(context);
        popupWindow.setWidth(popWindowWidth);
        int windowWidth = ScreenUtils.getTopNoticeWidth(context);
        boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // Example: with a notice width of 1000 px and a popup width of 300 px, LTR gives xOffset
        // 700, which lines up the two right edges; RTL gives 0.
        int xOffset = isRtl ? RTL_X_OFFSET : windowWidth - popWindowWidth;
        // A negative y offset moves the drop-down upward from its default spot just below the
        // anchor.
        int yOffset = -ScreenUtils.dp2Px(context, ARROW_HEIGHT);
        popupWindow.showAsDropDown(topNoticeView, xOffset, yOffset);
    }

    public void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public View getTopNoticeView() {
        return topNoticeView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The notice width depends on screen width, so it is recalculated for the new orientation.
        if (noticeContentView != null) {
            setTopViewParams(ApplicationWrapper.getInstance().getContext());
        }
        // PopupWindow offsets are fixed when it is shown, so a visible popup is dismissed and
        // shown again with offsets taken from the new widths.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            showPopupWindow();
        }
    }

}
