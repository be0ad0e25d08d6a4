/*
 * A warning bar, inflated into itself, that tells the user that loading failed or no network is
 * available, and offers reconnect and network-settings controls. The host calls onLoadingFailed,
 * and showWarning then makes the bar visible, sets the message after a short delay, reports height
 * through the listener and registers one receiver. That receiver handles both system connectivity
 * changes and an app-scoped local hide broadcast. A regained connection while the bar is visible
 * and the app is in the foreground calls the listener's onReconnect, guarded by the reconnecting
 * flag until a failure, toast or delayed hide clears it. Hiding and detaching both unregister the
 * receiver.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.gamebox.ResourceIds9;
import com.tortetia.litegames.Logger4;
import com.huawei.fastapp.app.utils.NetworkSettingsLauncher;
import com.tortetia.litegames.ToastManager;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class NetworkRemindBar extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "NetworkRemindBar";

    /**
     * Appended to the package name to form the hide action.
     */
    private static final String REMIND_BAR_HIDDEN_ACTION_SUFFIX = ".broadcast.NetworkRemindBar.RemindBarHiden";

    /**
     * Delay for both the message text update and the hide broadcast.
     */
    private static final long DELAY_MS = 200;


    private interface WarningType {
        int TYPE_NO_CONNECTION = 0;

        int TYPE_LOAD_FAILED = 1;
    }

    public interface RemindBarListener {
        void onReconnect();

        void onHeightChanged();

        void onHidden();
    }

    private RemindBarListener listener;

    /**
     * Blocks repeated onReconnect calls; cleared by onLoadingFailed, the two toast methods and the
     * delayed hide.
     */
    private boolean reconnecting = false;

    private int warningType = WarningType.TYPE_NO_CONNECTION;

    private boolean receiverRegistered = false;

    private View rootView;
    private View reconnectButton;
    private View networkSettingsButton;
    private View networkSettingsLink;
    private TextView messageText;

    private final Context context;

    /**
     * Last positive height measured while visible; 0 until the first such measure.
     */
    private int barHeight;

    /**
     * Set on each registration, so the first connectivity event that reaches the bar while it is
     * visible and the app is in the foreground is skipped.
     */
    private boolean ignoreConnectivityChange = false;

    private final BroadcastReceiver connectivityReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Events arriving while the bar is hidden or the app is in the background return
                // here without clearing the skip flag.
                if (getVisibility() != VISIBLE || !ActivityUtil.getForegroundOnly()) {
                    return;
                }

                ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationWrapper.getInstance()
                        .getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    if (!ignoreConnectivityChange) {
                        reconnect();
                    }
                }
                // The flag clears after the first handled event, whether or not a connection is
                // present.
                ignoreConnectivityChange = false;
            } else if (getHiddenAction().equals(action)) {
                hideBar();
            }
        }
    };

    public NetworkRemindBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NetworkRemindBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The Runnable reads warningType when it runs, so of two calls within the delay, the later
     * type's text wins. The no-argument Handler binds to the calling thread's Looper, so this must
     * run on a thread that has one.
     */
    private void showWarning(final int warningType) {
        Logger4.warn(TAG, "showWarning() warningType: " + warningType);
        this.warningType = warningType;
        this.rootView.setVisibility(VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkRemindBar.this.warningType == WarningType.TYPE_NO_CONNECTION) {
                    NetworkRemindBar.this.messageText.setText(ResourceIds9.string.network_remind_no_connection);
                } else if (NetworkRemindBar.this.warningType == WarningType.TYPE_LOAD_FAILED) {
                    NetworkRemindBar.this.messageText.setText(ResourceIds9.string.network_remind_load_failed);
                }
            }
        }, DELAY_MS);
        afterWarningShown();
    }

    private void reconnect() {
        Logger4.info(TAG, "doReconnect() isReconnecting=" + reconnecting);
        // No-op without a listener or while a reconnect is pending, so a connectivity event and a
        // button click close together trigger only one call.
        if (listener == null || reconnecting) {
            return;
        }
        reconnecting = true;
        showReconnectingText();
        listener.onReconnect();
    }

    private static final String getHiddenAction() {
        return ApplicationWrapper.getInstance().getContext().getPackageName()
                + REMIND_BAR_HIDDEN_ACTION_SUFFIX;
    }

    private void initViews() {
        // Inflating with a parent to attach to returns that parent, so rootView is this bar and
        // its visibility is the one checked elsewhere.
        rootView = LayoutInflater.from(context).inflate(ResourceIds9.layout.network_remind_bar, this);
        ScreenUiHelper.setDefaultStartMarginById(
                rootView,
                ResourceIds9.id.remind_bar_content);
        reconnectButton = rootView.findViewById(ResourceIds9.id.reconnect_button);
        networkSettingsButton = rootView.findViewById(ResourceIds9.id.network_settings_button);
        ScreenUiHelper.setDefaultSideMargins(networkSettingsButton);
        networkSettingsLink = rootView.findViewById(ResourceIds9.id.network_settings_link);
        messageText = (TextView) rootView.findViewById(ResourceIds9.id.message_text);

        reconnectButton.setOnClickListener(this);
        networkSettingsButton.setOnClickListener(this);
        networkSettingsLink.setOnClickListener(this);
    }

    private void registerReceivers() {
        // Returns early when already registered. The same receiver is registered locally for the
        // hide action and with the system for connectivity, and the skip flag is reset each time.
        if (receiverRegistered) {
            return;
        }
        ignoreConnectivityChange = true;
        IntentFilter hiddenIntentFilter = new IntentFilter(getHiddenAction());
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(connectivityReceiver,
                hiddenIntentFilter);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ActivityUtil.registerReceiverSafely(getContext(), intentFilter, connectivityReceiver);
        receiverRegistered = true;
    }

    private void unregisterReceivers() {
        if (!receiverRegistered) {
            return;
        }
        // Cleared before unregistering, so later calls return early even if the system unregister
        // throws; that exception is only logged.
        receiverRegistered = false;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(connectivityReceiver);
        try {
            ActivityUtil.unregisterReceiverSafely(getContext(), connectivityReceiver);
        } catch (Exception e) {
            Logger4.warn(TAG, "onDetachedFromWindow error: " + e.getMessage());
        }
    }

    public int getBarHeight() {
        return barHeight;
    }

    public void onLoadingFailed(int netErrorCode) {
        reconnecting = false;
        Logger4.warn(TAG, "showLoadingFailed() netErrorCode : " + netErrorCode);
        // Error code 3 selects the no-connection message and any other code the load-failed
        // message. Clearing reconnecting first lets the next reconnect through.
        if ((3 == netErrorCode)) {
            showWarning(WarningType.TYPE_NO_CONNECTION);
        } else {
            showWarning(WarningType.TYPE_LOAD_FAILED);
        }
    }

    public void setListener(RemindBarListener listener) {
        this.listener = listener;
    }

    public void hideBar() {
        // onHidden fires only when the visibility actually changes, but the receiver is
        // unregistered on every call.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onHidden();
            }
        }

        unregisterReceivers();
    }

    public boolean isVisibleBar() {
        return getVisibility() == VISIBLE;
    }

    public void retryIfShown() {
        if (getVisibility() == VISIBLE) {
            reconnect();
        }
    }

    /**
     * Acts only if the bar is visible now. After the delay it clears reconnecting and broadcasts
     * the hide action, which makes every bar with a registered receiver call hideBar.
     */
    public void notifyHiddenDelayed() {
        if (isVisibleBar()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reconnecting = false;
                    Intent hiddenIntent = new Intent(getHiddenAction());
                    LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(
                            hiddenIntent);
                }
            }, DELAY_MS);
        }
    }

    public void showReconnectingText() {
        messageText.setText(ResourceIds9.string.network_remind_reconnecting);
    }

    public void showNoNetworkToast() {
        reconnecting = false;
        ToastManager.makeText(context, context.getString(ResourceIds9.string.network_remind_load_failed),
                Toast.LENGTH_SHORT)
                .show();
    }

    public void showServiceErrorToast() {
        reconnecting = false;
        ToastManager.makeText(context, context.getString(ResourceIds9.string.network_remind_service_error),
                Toast.LENGTH_SHORT).show();
    }

    public void afterWarningShown() {
        if (listener != null) {
            // Reports height now only if a positive height was already measured; otherwise
            // onMeasure reports it on the next measure of the visible bar.
            if (barHeight > 0) {
                listener.onHeightChanged();
            }
        }
        registerReceivers();
    }

    @Override
    public void onClick(View v) {
        Logger4.info(TAG,
                "onClick netremind view again to refresh main page , When the interface shows no network ");
        // Both settings controls open the system network settings; only the reconnect button
        // retries.
        if (v == networkSettingsLink || v == networkSettingsButton) {
            NetworkSettingsLauncher.openNetworkSettings(context);
        } else if (v == reconnectButton) {
            reconnect();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports only changes to a positive height of a visible bar, so repeated measures at the
        // same height stay quiet.
        if (getVisibility() == View.VISIBLE) {
            int height = getMeasuredHeight();
            if (height > 0 && height != barHeight) {
                barHeight = height;
                if (listener != null) {
                    listener.onHeightChanged();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching a visible bar restores the receiver that detaching removed.
        if (isVisibleBar()) {
            registerReceivers();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterReceivers();
        super.onDetachedFromWindow();
    }
}
