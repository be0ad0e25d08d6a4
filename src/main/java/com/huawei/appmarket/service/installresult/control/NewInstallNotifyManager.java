/*
 * Tells the user about newly installed apps one at a time. When this app is in the foreground it
 * shows a tip popup over the current activity; otherwise it posts a system notification.
 * addNotifyInfo queues each package in pendingMap and starts showing unless a tip is already up.
 * popupState is shared with the nested click and timer classes and records whether a tip is
 * showing. After each tip is dismissed or each notification is posted, the entry is removed and
 * the next queued package is shown, so the queue drains in turns.
 */
package com.huawei.appmarket.service.installresult.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.launcher.api.AppLauncher;
import com.huawei.appmarket.service.installresult.bean.NewInstallNotifyInfo;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.framework.widget.notification.BaseNotification;
import com.huawei.appmarket.framework.widget.notification.NotifyArgms;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DeepLinkReporter;
import com.huawei.gamebox.R;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewInstallNotifyManager {
  private static final String TAG = "NewInstallNotifyManager";
  private static final int DEFAULT_TIP_SHOW_TIME = 5000;
  private static final int SHORT_DELAY_MS = 500;
  private static final int SECOND_MS = 1000;
  private static NewInstallNotifyManager instance;
  /**
   * Keyed by package name, so a second add for the same package replaces its info. It stays null
   * until the first addNotifyInfo call, and every other method that reads it relies on that call
   * having run first.
   */
  private ConcurrentHashMap<String, NewInstallNotifyInfo> pendingMap;
  // 301 while the tip popup is showing, 302 otherwise
  static int popupState = 302;

  private NewInstallNotifyManager() {
  }

  public static NewInstallNotifyManager getInstance() {
    if (instance == null) {
      instance = new NewInstallNotifyManager();
    }
    return instance;
  }

  private void removePending(String pkgName) {
    this.pendingMap.remove(pkgName);
  }

  /**
   * The intent targets NewInstallNotifyReceiver inside this app and carries the package and info
   * fields as extras. The id is the package name's hash, so one package always yields the same id.
   * While the app stays in the background, the call to showNextPending recurses through
   * showTipOrNotification and posts one notification per queued package in a single call chain.
   */
  private void showNotification(String pkgName, NewInstallNotifyInfo newInstallNotifyInfo) {
    Context context = ApplicationWrapper.getInstance().getContext();
    Intent intent = new Intent(context, NewInstallNotifyReceiver.class);
    intent.setPackage(context.getPackageName());
    intent.setAction(NewInstallNotifyReceiver.NEW_INSTALL_NOTIFY_ACTION);
    intent.putExtra("pkgName", pkgName);
    intent.putExtra("detailID", newInstallNotifyInfo.getDetailId());
    intent.putExtra("appName", newInstallNotifyInfo.getAppName());
    intent.putExtra("serviceType", newInstallNotifyInfo.getServiceType());
    NotifyArgms notificationInfo = new NotifyArgms();
    notificationInfo.setContent(context.getString(R.string.new_install_notify_content, newInstallNotifyInfo.getAppName()));
    notificationInfo.setIntent(intent);
    notificationInfo.setNotifyId(pkgName.hashCode());
    new BaseNotification(context, notificationInfo).showBroadcastNotify();
    NewInstallNotifyReporter.reportNotificationShown(pkgName, newInstallNotifyInfo);
    setPopupState(302);
    showNextPending(pkgName);
  }

  /**
   * Converts the configured remind time from seconds to milliseconds, accepting only 1 to 10. For
   * example 3 gives 3000, while 0, a negative value or 11 falls back to 5000.
   */
  private int getTipShowTime() {
    int iA = FlagSharedPref.getInstance().getInt("appOpenRemindTime", 0);
    AppLogger2.logInfo("NewInstallNotifyManager", "getTipShowTime remindTime = " + iA);
    if (iA > 0 && iA <= 10) {
      return iA * 1000;
    }
    return 5000;
  }

  private static void setPopupState(int i) {
    popupState = i;
  }

  /**
   * Removes the finished package first so it is not picked again. Then it shows the first
   * remaining entry in the map's iteration order, which for a hash map is not arrival order; an
   * empty map shows nothing.
   */
  private void showNextPending(String pkgName) {
    removePending(pkgName);
    Iterator<Map.Entry<String, NewInstallNotifyInfo>> it = this.pendingMap.entrySet().iterator();
    if (it.hasNext()) {
      Map.Entry<String, NewInstallNotifyInfo> next = it.next();
      showTipOrNotification(next.getKey(), next.getValue());
    }
  }

  private void showTipOrNotification(String pkgName, NewInstallNotifyInfo newInstallNotifyInfo) {
    Context plat = ApplicationWrapper.getInstance().getContext();
    if (UiHelper.isAppOnTop(plat)) {
      showPopup(pkgName, newInstallNotifyInfo);
    } else {
      showNotification(pkgName, newInstallNotifyInfo);
    }
  }

  /**
   * Falls back to a notification when there is no current activity. new Handler() binds to the
   * calling thread's Looper, so this must run on a thread that has one.
   */
  private void showPopup(String str, NewInstallNotifyInfo newInstallNotifyInfo) {
    Activity activityA = AbstractBaseActivity.getCurrentActivity();
    if (activityA == null) {
      showNotification(str, newInstallNotifyInfo);
      return;
    }
    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activityA.getApplicationContext()).inflate(R.layout.new_install_tip_layout, null);
    int iA = ScreenUiHelper.getColumnMinWidth((HwColumnSystem) null, 4);
    PopupWindow popupWindow = new PopupWindow(linearLayout, iA, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    popupWindow.setFocusable(false);
    Handler handler = new Handler();
    try {
      Resources resources = activityA.getResources();
      // Gravity 81 is bottom plus horizontal center; the y offset adds the navigation bar height
      // to the margin so the tip sits above the bar.
      popupWindow.showAtLocation(activityA.getWindow().getDecorView(), 81, 0, resources.getDimensionPixelSize(R.dimen.new_install_tip_margin_bottom) + UiHelper.getNavigationBarHeight(resources));
      // The busy state is set only after showAtLocation succeeds, and the timer task dismisses the
      // tip after getTipShowTime milliseconds.
      setPopupState(301);
      handler.postDelayed(new TipDismissTask(activityA, popupWindow), getTipShowTime());
      NewInstallNotifyReporter.reportTipShown(str, newInstallNotifyInfo);
    } catch (WindowManager.BadTokenException unused) {
      setPopupState(302);
      showNotification(str, newInstallNotifyInfo);
      return;
    }
    popupWindow.setOutsideTouchable(false);
    // Any dismissal, by timeout or click, frees the slot and moves on to the next pending package
    // after 500 ms, unless a tip for a newer install has been shown meanwhile.
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        NewInstallNotifyManager.popupState = 302;
        removePending(str);
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (301 != popupState) {
              showNextPending(str);
            }
          }
        }, SHORT_DELAY_MS);
      }
    });
    ((HwTextView) linearLayout.findViewById(R.id.new_install_tip_text)).setText(activityA.getString(R.string.new_install_tip_content, newInstallNotifyInfo.getAppName()));
    linearLayout.findViewById(R.id.new_install_tip_open).setOnClickListener(new TipClickListener(activityA, str, newInstallNotifyInfo, popupWindow));
  }

  /**
   * Always queues the package. While a tip is showing, the entry only waits and is picked up after
   * that tip's dismissal; otherwise it is shown at once.
   */
  public void addNotifyInfo(String pkgName, String detailId, String appName, int serviceType) {
    if (this.pendingMap == null) {
      this.pendingMap = new ConcurrentHashMap<>();
    }
    NewInstallNotifyInfo newInstallNotifyInfo = new NewInstallNotifyInfo(appName, detailId, serviceType);
    this.pendingMap.put(pkgName, newInstallNotifyInfo);
    if (301 != popupState) {
      showTipOrNotification(pkgName, newInstallNotifyInfo);
    }
  }

  /**
   * Holds the activity weakly so the popup listener does not keep it alive. The launch is reported
   * only when launchApp returns true, but the popup is dismissed either way.
   */
  private static class TipClickListener implements View.OnClickListener {
    WeakReference activityRef;
    private final String pkgName;
    private final NewInstallNotifyInfo info;
    private final PopupWindow popupWindow;

    TipClickListener(Activity activity, String pkgName, NewInstallNotifyInfo info, PopupWindow popupWindow) {
      this.activityRef = new WeakReference(activity);
      this.pkgName = pkgName;
      this.info = info;
      this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
      Activity activity = (Activity) this.activityRef.get();
      // If the activity was already collected, nothing is launched or reported, but the tip is
      // still dismissed.
      if (activity != null && AppLauncher.launchApp(activity, this.pkgName, this.info.getAppName())) {
        DeepLinkReporter.report("7", this.info.getDetailId(), this.info.getServiceType());
        NewInstallNotifyReporter.reportTipClicked(this.pkgName, this.info);
      }
      // Clearing the busy flag before dismiss lets the dismiss listener's delayed step go on to
      // the next package.
      NewInstallNotifyManager.popupState = 302;
      if (this.popupWindow.isShowing()) {
        try {
          this.popupWindow.dismiss();
        } catch (IllegalArgumentException unused) {
          AppLogger2.logWarning("NewInstallNotifyManager", "popupWindow.dismiss IllegalArgumentException");
        }
      }
    }
  }

  private static class TipDismissTask implements Runnable {
    private WeakReference activityRef;
    PopupWindow popupWindow;

    TipDismissTask(Activity activity, PopupWindow popupWindow) {
      this.popupWindow = popupWindow;
      this.activityRef = new WeakReference(activity);
    }

    @Override
    public void run() {
      // Cleared even when the activity is gone, so new adds can show again although this task
      // cannot dismiss the tip.
      NewInstallNotifyManager.popupState = 302;
      Activity activity = (Activity) this.activityRef.get();
      if (activity != null) {
        String message = "popupWindow.dismiss Exception";
        try {
          // Dismisses only a tip still on screen over a live activity; on success it returns
          // without logging.
          if (!activity.isFinishing() && this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
          }
          return;
        } catch (IllegalArgumentException unused) {
          message = "popupWindow.dismiss timeout IllegalArgumentException";
        } catch (Exception unused2) {
        }
        AppLogger2.logWarning("NewInstallNotifyManager", message);
      }
    }
  }
}
