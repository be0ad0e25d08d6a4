/*
 * Drives one loader activity from launch to a rendered quick app page or a running game. onCreate
 * reads the launch extras; loadRpk checks storage permission, the installed record and pending
 * updates; loadPage then hands loaderInfo to the shared RpkLoader together with an
 * RpkLoadCallback. That callback applies the manifest display settings in onDisplayReady. In
 * onPageInfoReady it either renders a page through renderPage and startRender or starts the game
 * through QuickGameLoader, and notifyRenderDone finishes the progress bar and reports the result.
 * Progress passes through setLoadProgress and setProgressCap, which show the lower of
 * currentProgress and progressCap, so a game data sync can hold the bar back. NavBarSetter serves
 * the engine's router push calls, while MessageHandler and RenderHandler apply error-page and
 * full-screen changes from queued messages.
 */
package com.huawei.fastapp.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.tortetia.litegames.DeviceUtil;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.fastapp.AppExecutors;
import com.huawei.fastapp.PluginRegistry;
import com.huawei.fastapp.R;
import com.huawei.fastapp.api.configuration.I18nProvider;
import com.huawei.fastapp.api.configuration.ChunkConfig;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.api.module.notification.NotificationBarSetterAdapter;
import com.huawei.fastapp.api.module.webview.WebViewActivity;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.app.bean.Config;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.bean.AppProcessInfo;
import com.huawei.fastapp.app.bean.Display;
import com.huawei.fastapp.app.bean.LoaderInfo;
import com.huawei.fastapp.app.bean.Options;
import com.huawei.quickapp.framework.LoadGameListener;
import com.huawei.quickgame.ad.AdEntranceView;
import com.huawei.quickgame.welfare.ResidentEntranceView;
import com.huawei.quickgame.welfare.WelfareEntranceView;
import com.huawei.quickgame.welfare.receive.NotifyMessageReceiver;
import com.huawei.fastapp.app.bean.FilterInfo;
import com.huawei.fastapp.app.bean.Router;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.app.bean.RpkUpdateInfo;
import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.app.databasemanager.AppProcessItem;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.exception.ExceptionHelper;
import com.huawei.fastapp.app.management.ui.HistoryAppInfoActivity;
import com.huawei.fastapp.app.menu.ExtraMenuProvider;
import com.huawei.fastapp.app.recommend.view.RecommendSection;
import com.huawei.fastapp.app.shortcut.HostShortcutHook;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.app.ui.AppMenuViewManager;
import com.huawei.fastapp.app.ui.RpkLoadingIcon;
import com.huawei.fastapp.app.ui.RpkLoadingProgressBar;
import com.huawei.fastapp.app.ui.menuview.FloatMenuView;
import com.huawei.fastapp.app.ui.menuview.UnionMenuSupport;
import com.huawei.fastapp.app.ui.menuview.UnitedAdManager;
import com.huawei.fastapp.app.united.ShowMenuListener;
import com.huawei.fastapp.app.united.UnitedPutManger;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.app.utils.JsonParamUtils;
import com.huawei.fastapp.app.utils.NetworkUtils;
import com.huawei.fastapp.app.utils.PermissionUtils;
import com.huawei.fastapp.app.utils.RpkUtils;
import com.huawei.fastapp.app.utils.ActivityUtil;
import com.tortetia.litegames.UiHelper;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.FastAppBaseActivity;
import com.huawei.fastapp.core.FastBridgeManager;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.InnerMessage;
import com.huawei.fastapp.core.ReplacePageState;
import com.huawei.fastapp.core.WindowStyleConfig;
import com.huawei.fastapp.distribute.DistributeClient;
import com.huawei.fastapp.distribute.ITransferDataCallback;
import com.huawei.fastapp.distribute.TransferDataListenerImpl;
import com.huawei.fastapp.distribute.bean.QueryInfo;
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest;
import com.huawei.fastapp.distribute.bean.RpkGameProgressData;
import com.huawei.fastapp.distribute.bean.RpkShareData;
import com.huawei.fastapp.download.ITransferDataListener;
import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.CloudTestAnalyzer;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.ThemeUtils;
import com.huawei.fastapp.utils.WindowModeUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.common.IActivityNavBarSetter;
import com.huawei.quickapp.framework.common.QARenderStrategy;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.mediaquery.MediaQueryUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.utils.QAFileUtils;
import com.huawei.quickapp.framework.utils.QAJsonUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.quickapp.hooks.IPlatformVersionHook;
import com.huawei.quickapp.hooks.RpkCheckResult;
import com.huawei.quickapp.init.QuickAppConfig;
import com.huawei.quickapp.init.ActivityLifecycleObserver;
import com.huawei.quickapp.init.ContextDelegate;
import com.huawei.quickapp.init.QuickAppInitializer;
import com.huawei.quickgame.api.GameCacheManager;
import com.huawei.quickgame.api.GameLifecycleHelper;
import com.huawei.quickgame.api.GameRunListener;
import com.huawei.quickgame.api.ModuleLoadListener;
import com.huawei.quickgame.api.QuickGameLoader;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.huawei.fastapp.trace.impl.AppTraceImpl;
import com.tortetia.litegames.ReferrerParams;
import com.huawei.quickgame.bireport.api.DurationReporter;
import com.huawei.quickgame.bireport.api.ErrorReporter;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.quickgame.bireport.api.ReportSession;
import com.huawei.quickgame.dynmodule.DynModuleManager;
import com.huawei.quickgame.quickmodule.api.module.deeplink.DeeplinkUtils;
import com.huawei.quickgame.quickmodule.api.module.router.RouterModule;
import com.huawei.quickgame.quickmodule.api.module.webview.client.H5GameManager;
import com.huawei.fastapp.utils.TaskRunner;
import com.huawei.quickgame.syncmodule.client.SyncClient;
import com.huawei.quickgame.ui.GameRootView;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.fastapp.api.utils.FastActivityManager;
import com.huawei.fastapp.app.helper.AntiAddictionHelper;
import com.tortetia.litegames.CardViewFactory;
import com.huawei.fastapp.app.profile.AppStartUpMonitor;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.tortetia.litegames.DialogTracker;
import com.tortetia.litegames.DisplayBarHelper;
import com.tortetia.litegames.DisplayModeUtils;
import com.tortetia.litegames.EmuiVersion;
import com.tortetia.litegames.ErrorCodeMapper;
import com.tortetia.litegames.ErrorPageView;
import com.tortetia.litegames.GameExitCallback;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.utils.NetworkUtil;
import com.tortetia.litegames.GameInfo;
import com.tortetia.litegames.HookManager;
import com.tortetia.litegames.LaunchHandler;
import com.tortetia.litegames.AgentResource;
import com.tortetia.litegames.LaunchTimeRecorder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.MaskUtil;
import com.huawei.fastapp.utils.SystemBarUtil;
import com.tortetia.litegames.StatusBarUtils;
import com.huawei.fastapp.app.profile.AppStartRate;
import com.huawei.fastapp.app.helper.LoaderHelper;
import com.tortetia.litegames.FastAppUriUtil;
import com.huawei.fastapp.distribute.preload.PreloadHelper;
import com.tortetia.litegames.QuitGridAdUtil;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.distribute.rpkload.LoadEventListener;
import com.huawei.fastapp.distribute.rpkload.RpkLoadDataBase;
import com.huawei.fastapp.distribute.rpkload.RpkLoader;
import com.huawei.fastapp.app.engine.AppLifetimeManager;
import com.huawei.fastapp.distribute.rpkload.update.IconUpdateThread;
import com.huawei.fastapp.distribute.rpkload.update.RpkUpdateTask;
import com.tortetia.litegames.SandboxManager;
import com.tortetia.litegames.ScriptBridge;
import com.tortetia.litegames.SilentUpdateTask;
import com.tortetia.litegames.TokenRefreshHook;
import com.huawei.fastapp.app.unitedad.UnitedAdPopViewManager;
import com.tortetia.litegames.UsbStateDetector;
import com.tortetia.litegames.WindowVarListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

/**
 * 页面加载基类。
 */
public abstract class BaseLoaderActivity extends AbstractWeexActivity {
    /**
     * One binder per process, shared by every loader activity. registerTransferListener sends it,
     * together with this process's pid, through DistributeClient.sendProcessMessage each time a
     * transfer listener is registered.
     */
    private static final IBinder clientBinder = new Binder();

    /**
     * Process-wide flag. checkCloudTestEnv sets it once a particular package is found installed,
     * and no shown code clears it. While it is true, openOverflowMenuWithInstance builds no menu
     * at all, and subclasses can read it through isCloudTestEnabled.
     */
    private static boolean cloudTestEnabled = false;

    /**
     * Times this process has had to start the download service again (reStartHbsService).
     */
    private static int connectTimes = 0;

    /**
     * Dismissed and set to null by dismissDialogs when the activity is destroyed, so a dialog left
     * open cannot outlive its window.
     */
    public AlertDialog overflowMenuDialog;

    private Float savedFontScale;

    /**
     * Whole-screen loading view. setLoadingBarVisible toggles it. The module load listener in
     * onLoadStart only shows its error page while this view is still visible, so a late module
     * error cannot cover a page that has already rendered.
     */
    private View loadingView;

    /**
     * Shows the app icon while loading, either from iconUrl or from a bitmap decoded out of the
     * package by updateAppIconBitmap. onCreateOthers applies an icon URL that is already known
     * from the launch intent.
     */
    private RpkLoadingIcon loadingIcon;

    private TextView appTitleText;

    /**
     * Progress bar fed by setProgressAnimated, and by setEngineProgressWithAnimation while the
     * game module loads. notifyRenderDone installs a finish listener on it that calls
     * onLoadingFinished. Its thumb animation stops in onPause and onDestroy and restarts in
     * onResume.
     */
    private RpkLoadingProgressBar loadingProgressBar;

    /**
     * App name shown under the loading icon and on the error page. It starts from the
     * "rpk_load_name" extra and is replaced by any non-empty name from query info or the manifest;
     * updateAppIconBitmap only fills it while it is still empty.
     */
    private String loadName;

    /**
     * Icon URL for the loading screen, taken first from the "rpk_load_icon_url" extra.
     * buildPackageRequest falls back to it when the manifest has no icon URL of its own.
     */
    private String iconUrl;

    /**
     * Inflated lazily from loading_layout_stub by setLoadingLayoutVisible. It is shown while a
     * router jump waits for a missing page file (message 3) and hidden again when the wait ends
     * (message 4 or 5, or onMissPageUpdate).
     */
    private LinearLayout loadingLayout;

    /**
     * Becomes the support action bar in onCreateOthers and is hidden at once. Its title, colors
     * and navigation icon are applied later by setNavTitleStyle and by the title-bar helpers in
     * RpkLoadCallback.
     */
    private Toolbar toolbar;

    /**
     * Root of the error page. inflateLoadingViews inflates it together with errorPanel; the
     * phone-mode error path uses it, and the other layouts use errorPanel instead.
     */
    private View pageView;

    /**
     * Tapping it reloads the page. showLoading makes it unclickable for error code 12, where only
     * the optional retry button stays active.
     */
    private View reloadView;

    ErrorPageView loadingPageView;

    /**
     * Made visible only for error code 12, and only when the TokenRefreshHook reports that a retry
     * is possible. A tap asks the ContextDelegate to notifyChange for this package.
     */
    private Button retryButton;

    ErrorPageView errorPageView;

    private TextView appNameText;

    ErrorPageView cardErrorPageView;

    /**
     * Inner container of pageView. showPageView and showContentView make it visible together with
     * pageView, and only when pageView exists.
     */
    private LinearLayout pageContainer;

    /**
     * Set from the "jump_for_bloom" extra in onCreate on kid pads, and cleared in onPause on those
     * devices, so it holds only until the first pause.
     */
    private boolean mInputKeywordsOnResume;

    /**
     * Error layout used outside phone mode. showLoading shows it together with errorBackLayout and
     * hides the action bar; hideLoadingViews hides it again.
     */
    private View errorPanel;

    private Button errorHelpButton;

    private LinearLayout errorDetailLayout;

    /**
     * Created on the first registerScriptListener call and registered with the ScriptBridge under
     * "APP" from onStart until onStop. windowVarListenerRegistered keeps the handler from being
     * registered twice.
     */
    private WindowVarListener windowVarListener;

    private LinearLayout errorBackLayout;

    private View errorCloseView;

    private View errorExitView;

    /**
     * Installed on QASDKEngine in onCreateOthers and again in every onResume, so the engine's
     * single nav bar setter belongs to the loader activity that most recently resumed.
     */
    private IActivityNavBarSetter navBarSetter;

    /**
     * Current page, set by onPageInfoReady. The page getters return null until then, and
     * applyNewIntent does nothing without it.
     */
    private PageInfo pageInfo;

    /**
     * At most one exception dialog is kept: onException dismisses the previous one before storing
     * the new one, and dismissDialogs clears it on destroy.
     */
    private AlertDialog exceptionDialog;

    /**
     * rpk reopen
     */
    protected boolean rpkReopen;

    /**
     * Root of activity_loader. It carries the layout listener that recenters the loading content,
     * and takes the page background instead of the window when WindowModeUtils is enabled.
     */
    private View rootView;

    /**
     * Passed to SystemBarUtils.setFullScreen together with the current fullScreen value each time
     * RenderHandler handles a message.
     */
    private View statusBarContainer;

    /**
     * Painted black by notifyRenderSuccess once loading has finished.
     */
    private View rootBackgroundView;

    /**
     * Manifest data of the loaded package. loadRpk sets it from the installed copy's
     * manifest.json, and onPageInfoReady sets it from the loader; most render, menu and report
     * steps read it and check it for null first.
     */
    protected AppInfo appInfo;

    /**
     * Receiver for bring-to-front broadcasts. registerGameResumeReceiver unregisters and replaces
     * any earlier one on each call, and onDestroy unregisters it and sets it to null.
     */
    private BroadcastReceiver gameReceiver;

    /**
     * Registered only while it is null, so at most once per activity; onDestroy unregisters it and
     * sets it back to null.
     */
    private BroadcastReceiver notifyMessageReceiver;

    public AlertDialog legacyDialog;

    /**
     * Game entrances shown next to the menu; WelfareEntranceDisplayManager keeps at most one of the
     * resident and welfare views live.
     */
    ResidentEntranceView residentEntranceView;

    WelfareEntranceView welfareEntranceView;

    AdEntranceView adEntranceView;

    /**
     * Local broadcast receiver for H5-generated packages. registerH5ResumeReceiver replaces it on
     * each call and releaseReceivers unregisters it.
     */
    private BroadcastReceiver fastAppReceiver;

    /**
     * Can render for user
     */
    protected ViewGroup renderContainer;

    /**
     * Local receiver for the debug refresh actions, registered by registerDebugReceiver from
     * onCreateOthers and released by releaseReceivers.
     */
    protected BroadcastReceiver debugReceiver;

    /**
     * Lifecycle observer tied to the game package. It is added when the game view is created or
     * when loadFastAppPage sets up a game, and it is removed in onDestroy; loadFastAppPage only
     * adds one when none exists yet.
     */
    private GameLifecycleHelper gameLifecycleHelper;

    /**
     * page jump mode: none
     */
    public int pendingJumpMode = 0;

    /**
     * cloud card: Dialog of CTA or Mini game
     */
    public AlertDialog petalGameDialog = null;

    /**
     * cloud card: Dialog of quick app center
     */
    public AlertDialog quickAppCenterDialog = null;

    /**
     * Dismissed and set to null in dismissDialogs, like the other dialog fields.
     */
    public AlertDialog exitConfirmDialog = null;

    /**
     * page replace mode
     */
    protected boolean pendingReplace = false;

    /**
     * Package that launched the loader, read from the "callingPkg" extra in onCreate and copied
     * into GameInfo by buildPackageRequest.
     */
    private String callingPkg = "";

    /**
     * Self reference used by the inner classes and static helpers; finishPage finishes the
     * activity through it, and setNavBarTitle casts it back to this class.
     */
    protected Activity activity = this;

    /**
     * Host package, read once when the activity is constructed; it is the starting value of
     * packageName.
     */
    protected String hostPackageName = HostUtil.getHostPackageName();

    /**
     * Package this loader runs for. It starts equal to the host package, and while the two match,
     * updateInstallAppItem and cancelOpenReport return at once. registerScriptListener only
     * registers when ProcessUtils treats this value as the host package.
     */
    public String packageName = hostPackageName;

    /**
     * The process key of the entry activity, set by each entry before super.onCreate.
     */
    protected String packageNameKey;

    /**
     * Sent as the "home_up" extra when startPageLoaderActivity replaces this page with a new
     * activity.
     */
    protected boolean homeUp = false;

    /**
     * Action bar customization. onDisplayReady copies the lock status and customize mode from
     * AppLifecycleManager's options; a mode other than "default" selects the cover title bar and
     * the menu variants in openOverflowMenuWithInstance.
     */
    protected Options actionBarLock = new Options();

    /**
     * Launch and load state shared between the main thread, executor runnables and loader
     * callbacks, hence volatile. It is handed to RpkLoader and filled with app id, type and
     * package name as loading goes on.
     */
    public volatile LoaderInfo loaderInfo = new LoaderInfo();

    protected Messenger serviceMessenger = null;

    /**
     * 菜单按钮
     */
    protected AppMenuViewManager menuView = null;

    /**
     * RPK类型
     */
    protected String launchType = null;

    /**
     * Unique per activity ("ActivityId_" plus the creation time). restartRpkDownload uses it as
     * the request id while the loader has no package name yet.
     */
    protected String activityId = null;

    /**
     * 详情类型
     */
    protected int detailType = 0;

    /**
     * 详情页面
     */
    protected String showDetailUrl = null;

    /**
     * 豁免类型
     */
    protected int exemptionType = 0;

    /**
     * 卡片
     */
    protected boolean widgetsEnabled = false;

    /**
     * Package to restart after a forced game update; restartGame returns at once while it is null.
     */
    private AppInfo upgradeAppInfo = null;

    private boolean unusedFlag = false;

    /**
     * Defaults to "fastapp" and is replaced from the manifest in onPageInfoReady. The value
     * "fastgame" switches quitApp, onKeyDown and onDestroy to their game paths, which end by
     * killing the process on destroy.
     */
    private String appType = "fastapp";

    /**
     * Message text on the error page; showLoadError writes the refusal text and the error code
     * into it.
     */
    private TextView errorText = null;

    /**
     * Set by loadPage. True loads a whole package and renders with app.js, app global data and an
     * app instance; false loads a single page. Start reporting and the activity start record also
     * check it. It is volatile because loadPage can run on an executor thread.
     */
    private volatile boolean isRpk = true;

    private ServiceConnection serviceConnection = null;

    private boolean serviceBound = false;

    /**
     * Error page icon, set by setProcessInfoItem from the installed record's base64 icon.
     */
    private ImageView appIconView = null;

    /**
     * Raw push parameter of a page whose js file was missing. Non-empty means a jump is waiting
     * for RpkLoader to fetch the file, and reloadPage then restarts the download instead of
     * reloading the whole package.
     */
    private String pendingMissPage = "";

    /**
     * Whether the window runs full screen. RenderHandler message 0 enters full screen and message
     * 1 leaves the window flags as they are; onDisplayReady sets it from the manifest and
     * notifyRenderSuccess can only raise it.
     */
    private boolean fullScreen = true;

    /**
     * Created on kid pads when onDisplayReady sees that the requested orientation is going to
     * change; onConfigurationChanged counts it down when the new configuration arrives.
     */
    private CountDownLatch orientationLatch = null;

    /**
     * Menu visibility saved when full screen hides the menu, so leaving full screen only shows the
     * menu again if it was visible before.
     */
    private boolean menuVisibleBeforeHide = false;

    /**
     * Records that applySoftInputMode switched the window to adjust-resize, so pan mode is only
     * restored when this class changed the mode.
     */
    private boolean adjustResize = false;

    /**
     * Created only when the APK is not debuggable; it reports USB connection changes to
     * onUsbConnectionChanged, which toggles FLAG_SECURE.
     */
    private UsbStateDetector usbDetector = null;

    /**
     * Handles message 1 (error page with installed app info), messages 3 and 4 (show or hide the
     * loading layout) and message 5 (missing page could not be fetched).
     */
    private Handler messageHandler = new MessageHandler();

    /**
     * Message 0 enters full screen and message 1 does not; both then pass fullScreen to the status
     * bar container.
     */
    private Handler renderHandler = new RenderHandler();

    private JSONObject baseParams = new JSONObject();

    private JSONObject extraParams = new JSONObject();

    /**
     * The first package render adds "callAppOnRequest" to its options and clears this flag;
     * onCreate clears it too when restoring from a state that holds an "isInRpkJump" bundle.
     */
    private boolean firstRender = true;

    /**
     * Configuration values cached in onCreate and updated in onConfigurationChanged; -1 and -99
     * only mark values not read yet.
     */
    private int screenLayout = -1;

    private int smallestScreenWidthDp = -1;

    private int layoutDirection = -1;

    private int uiMode = -99;

    /**
     * Process-wide RpkLoader singleton. Every load, page lookup, load record and missing-page
     * callback in this class goes through it.
     */
    private final RpkLoader loaderManager = RpkLoader.Companion.getInstance();

    /**
     * Set by the back key. recreate only marks ReplacePageState as recreating when back was not
     * pressed, and onDestroy resets the flag.
     */
    private boolean backPressed = false;

    /**
     * These two flags are set once a page changes status bar or navigation bar visibility; from
     * then on onWindowFocusChanged clears FLAG_FULLSCREEN and reapplies both bars from the window
     * style on every focus change.
     */
    private boolean statusBarVisibleChanged = false;

    private boolean navBarVisibleChanged = false;

    private CardViewFactory cardViewFactory = null;

    // Repositions the loading content vertically whenever the root view is laid out.
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
            // Height of the root view after this layout; outside multi-window mode the full screen
            // height replaces it.
            int height = bottom - top;
            // Layouts with no area, such as passes before the root is measured, are ignored.
            if (right - left > 0 && height > 0) {
                View view = BaseLoaderActivity.this.findViewById(R.id.loading_center_layout);
                if (view != null) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                        // On tablets the loading block spans the full width and wraps its content
                        // height.
                        if (DeviceUtil.isTablet()) {
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        // In multi-window mode the view's own height is used and the layout always
                        // counts as landscape; otherwise the real orientation and the screen
                        // height decide.
                        boolean isMultiWindow = ScreenUiHelper.isInMultiWindow(BaseLoaderActivity.this);
                        boolean isLandscape = true;
                        if (!isMultiWindow) {
                            if (BaseLoaderActivity.this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                isLandscape = false;
                            }
                            height = QAViewUtils.getScreenHeight();
                        }
                        int measuredHeight = view.getMeasuredHeight();
                        if (measuredHeight != 0) {
                            // The margin places half of the free space below the content in
                            // landscape and 60% in portrait. Example: height 2000 and content 400
                            // in portrait give (2000 - 400) * 0.6 = 960.
                            float margin = (height - measuredHeight) * (isLandscape ? 0.5F : 0.6F);
                            // The margin only changes when it moves by more than 17% of the
                            // height, because setLayoutParams requests another layout and this
                            // listener runs again. Example: with height 2000 any drift up to 340
                            // is ignored, so after the first set to 960 the next pass leaves it
                            // alone.
                            if (Math.abs(params.bottomMargin - margin) * 1.0 / height > 0.17) {
                                // Landscape tablets keep a bottom margin of zero.
                                if (isLandscape && DeviceUtil.isTablet()) {
                                    params.bottomMargin = 0;
                                } else {
                                    params.bottomMargin = (int) margin;
                                }
                                view.setLayoutParams(params);
                            }
                        }
                    }
                }
            }
        }
    };

    private boolean windowVarListenerRegistered = false;

    /**
     * Last progress requested through setLoadProgress; it is kept so setProgressCap can show it
     * again once the cap rises.
     */
    private int currentProgress = 0;

    /**
     * Upper bound on the shown progress: 99 normally, and 0 at start while game data syncs, after
     * which sync progress raises it.
     */
    private int progressCap = 99;

    /**
     * From the "sync_game_data" extra. When true, onCreateOthers starts the sync and holds the
     * shown progress at 0 until the sync reports.
     */
    private boolean syncGameData = false;

    /**
     * Receives distribute-service callbacks for this activity once registerTransferListener has
     * registered it under a non-empty id.
     */
    private final ITransferDataListener transferDataListener = new TransferDataListenerImpl(
        new ITransferDataCallback() {
            @Override
            public void onQueryInfo(@NonNull QueryInfo queryInfo) {
                // Query info goes to RpkLoader first; its icon and app name then update the
                // loading screen.
                BaseLoaderActivity.this.loaderManager.handleQueryInfo(queryInfo);
                BaseLoaderActivity.this.updateTitleAndIcon(queryInfo.getIcon(), queryInfo.getAppName());
            }

            @Override
            public void onShareData(@NonNull RpkShareData result) {
                // Game update shares restart the load off the main thread through onRpkShared;
                // every other share goes to RpkLoader.
                if (result.isGameUpdate()) {
                    BaseLoaderActivity.this.onRpkShared(result);
                    return;
                }
                BaseLoaderActivity.this.loaderManager.dispatchShareData(result);
            }

            @Override
            public void onGameProgress(@NonNull RpkGameProgressData result) {
                // Download progress of 0 to 99 maps to 0 to 50 on the bar. Example: 60 gives 60 *
                // 50 / 99 = 30 with integer division.
                BaseLoaderActivity.this.setLoadProgress(result.getProgress() * 50 / 99);
            }
        });

    /**
     * Path that sends the app to the background. A shown grid ad dialog takes priority; then the
     * ExtraMenuProvider may intercept and run moveToBack itself later. Without a provider, or when
     * it does not intercept, the task moves back at once.
     */
    static void exitOrMoveToBack(Activity activity) {
        if (handleGridAdDialog(activity)) {
            return;
        }
        ExtraMenuProvider extraMenuProvider = QuickAppManager.getInstance().getInitConfig().getExtraMenuProvider();
        boolean isNotHandle = extraMenuProvider == null || !extraMenuProvider.interceptExit(activity,
            UnionMenuSupport.getMenuStyle(), () -> moveToBack(activity));
        if (isNotHandle) {
            moveToBack(activity);
        }
    }

    /**
     * Clears the ContextDelegate cache when the manager and its config exist; updateInstallAppItem
     * calls it after it has rewritten an installed record.
     */
    private void releaseEngine() {
        if (QuickAppManager.getInstance() != null && QuickAppManager.getInstance().getInitConfig() != null) {
            ContextDelegate loadHook = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
            if (loadHook != null) {
                loadHook.clearCache(getApplicationContext());
            }
        }
    }

    protected static boolean isCloudTestEnabled() {
        return cloudTestEnabled;
    }

    private void stopMenu() {
        AppMenuViewManager menuView = this.menuView;
        if (menuView != null) {
            menuView.onStop();
        }
    }

    /**
     * Decides whether a float menu can be dragged. A null activity or config gives false. When the
     * page sets no canMove value, only a float menu with a union menu app version below 1070
     * drags; otherwise dragging needs canMove true and a float menu.
     */
    private static boolean shouldSetDrag(WindowStyleConfig info, BaseLoaderActivity activity) {
        boolean draggable = false;
        if (activity != null && info != null) {
            Boolean menuDraggable = info.getCanMove();
            AppMenuViewManager menuView = activity.menuView;
            boolean isFloatMenu = menuView != null && menuView.getMenuView() instanceof FloatMenuView;
            boolean isOldMenuVersion = 1070 > UnionMenuSupport.getAppVersionCode();
            if (menuDraggable == null) {
                return isFloatMenu && isOldMenuVersion;
            }
            if (isFloatMenu && menuDraggable) {
                draggable = true;
            }
        }
        return draggable;
    }

    private void showUnitedAdButton(Activity activity, UnitedAdInfo unitedAdInfo) {
        FastLogUtils.iF("BaseLoaderActivity", "onShowButton unitedAdInfo");
        if (activity instanceof BaseLoaderActivity) {
            UnitedAdManager.showUnitedAd((BaseLoaderActivity) activity, unitedAdInfo);
        }
    }

    /**
     * True for games (isGame 1) while AgreementUtil reports the service country as China; the game
     * success callback then checks for a mini game install instead of shortcut creation.
     */
    private boolean isMiniGameInstallNeeded() {
        return loaderManager != null && loaderInfo.getIsGame() == 1
            && AgreementUtil.INST.isServiceCountryChina();
    }

    /**
     * Download button path for an ad package that is not installed. It reports the click, sets up
     * the united ad on the menu view and records "clickInstall" against the top running package;
     * it relies on menuView, which its caller has checked.
     */
    private static void openMiniDownloadPage(final BaseLoaderActivity activity, UnitedAdInfo unitedAdInfo) {
        FastLogUtils.d("BaseLoaderActivity", "openMiniDownloadPage");
        ReportOperationUtils.reportTypeSeven(activity, unitedAdInfo.getDetailId());
        activity.menuView.initUnitedAd(activity, unitedAdInfo);
        AppLifecycleManager appLifecycleManager = AppLifecycleManager.instance;
        if (appLifecycleManager.getTopPackageInfo() != null) {
            OperationDataReporter.getInstance().reportMenuAction2(activity, appLifecycleManager.getTopPackageInfo().getPackageName(),
                "clickInstall", unitedAdInfo.getPackageName());
        }
    }

    /**
     * Sync progress raises the cap to progress * 75 / 99, so 66 allows up to 50. A result of any
     * code lifts the cap to 99, which lets the bar catch up with the real load progress.
     */
    private void syncGameDataFromServer() {
        SyncClient.startSyncData(getApplication(), loaderInfo.getPackageName(),
            new SyncClient.SyncListener() {
                @Override
                public void onProgress(int progress) {
                    FastLogUtils.iF("BaseLoaderActivity", "SyncFrom progress:" + progress);
                    BaseLoaderActivity.this.setProgressCap(progress * 75 / 99);
                }

                @Override
                public void onResult(int code) {
                    FastLogUtils.iF("BaseLoaderActivity", "read end result:" + code);
                    BaseLoaderActivity.this.setProgressCap(99);
                }
            });
    }

    /**
     * True only when the manifest type is "fastgame"; false before the manifest is known.
     */
    private boolean isGameApp() {
        AppInfo appInfo = this.appInfo;
        return appInfo != null && "fastgame".equals(appInfo.getAppType());
    }

    /**
     * Used while a missing page is pending: shows the loading screen again on the main thread and
     * restarts the package download with status 16.
     */
    private void reloadPageLoading() {
        FastLogUtils.d("BaseLoaderActivity", "page loading reload.");
        runOnUiThread(() -> showLoadingAfterReload());
        restartRpkDownload(16);
    }

    /**
     * True for H5-generated packages as ProcessUtils reports them; those get the local resume
     * receiver and the union menu refresh.
     */
    private boolean isRpkApp() {
        return loaderInfo != null && ProcessUtils.isH5GeneratedPackage(loaderInfo.getPackageName());
    }

    /**
     * Pauses the menu and stops the progress bar's thumb animation; onResume restarts both.
     */
    private void pauseLoading() {
        AppMenuViewManager menuView = this.menuView;
        if (menuView != null) {
            menuView.onPause();
        }
        RpkLoadingProgressBar bar = loadingProgressBar;
        if (bar != null) {
            bar.stopThumbAnimation();
        }
    }

    private void unregisterGameReceiver() {
        unregisterReceiver(gameReceiver);
    }

    private boolean isMenuVisible() {
        AppMenuViewManager menuView = this.menuView;
        return menuView != null && menuView.getVisibility() == View.VISIBLE;
    }

    /**
     * Only unregisters while registered. If the ScriptBridge is gone, the flag stays set and the
     * next registerScriptListener does not register again.
     */
    private void unregisterScriptListener() {
        if (windowVarListener != null && windowVarListenerRegistered) {
            ScriptBridge scriptBridge = PluginRegistry.getInstance().getScriptBridge();
            if (scriptBridge == null) {
                return;
            }
            scriptBridge.unregisterHandler(getApplicationContext(), "APP");
            windowVarListenerRegistered = false;
        }
    }

    /**
     * onRenderSuccess skips united ads when the EmuiVersion API level is 15 or lower.
     */
    private boolean isEmuiTooLow() {
        FastLogUtils.iF("BaseLoaderActivity",
            "shareUnitedResult emuiVersion:  " + EmuiVersion.getInstance().getApiLevel());
        return EmuiVersion.getInstance().getApiLevel() <= 15;
    }

    /**
     * Looks up the installed record on a background thread; a non-empty app id is copied into
     * loaderInfo and the operation reporter. loadPage calls it when loaderInfo has no app id yet.
     */
    private void updateInstalledAppItem() {
        AppExecutors.execute2(new Runnable() {
            @Override
            public void run() {
                if (BaseLoaderActivity.this.loaderInfo != null) {
                    InstalledAppItem item = new FastAppDBManager(BaseLoaderActivity.this)
                        .queryInstalledAppByName(BaseLoaderActivity.this.loaderInfo.getPackageName());
                    if (item != null) {
                        String appid = item.getAppId();
                        if (!TextUtils.isEmpty(appid)) {
                            FastLogUtils.i("BaseLoaderActivity", "installedAppItem appid " + appid);
                            BaseLoaderActivity.this.loaderInfo.setAppId(appid);
                            OperationDataReporter.getInstance().setAppId(appid);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on every resume. For a package other than the host, it marks this app as most recently
     * used unless it already heads the sorted installed list.
     */
    private void updateInstallAppItem() {
        FastLogUtils.d("BaseLoaderActivity", "updateInstallAppItem-->" + packageName);
        if (hostPackageName.equals(packageName)) {
            return;
        }
        if (loaderInfo != null && !TextUtils.isEmpty(loaderInfo.getPackageName())) {
            Runnable updateItemTask = new Runnable() {
                @Override
                public void run() {
                    if (BaseLoaderActivity.this.loaderInfo == null) {
                        return;
                    }
                    FastAppDBManager dbManager = new FastAppDBManager(BaseLoaderActivity.this.activity);
                    // The first entry is treated as the latest one; when its package matches, the
                    // record is already current and nothing is written.
                    List<InstalledAppItem> histories = dbManager.queryAllInstalledAppsSorted();
                    if (!CollectionUtil.isEmpty(histories)) {
                        InstalledAppItem latest = histories.get(0);
                        if (TextUtils.equals(BaseLoaderActivity.this.loaderInfo.getPackageName(),
                            latest.getPackageName())) {
                            FastLogUtils.i("BaseLoaderActivity", "current is equals history, no need update.");
                            return;
                        }
                        InstalledAppItem currentAppItem = dbManager
                            .queryInstalledAppByName(BaseLoaderActivity.this.loaderInfo.getPackageName());
                        if (currentAppItem != null) {
                            FastLogUtils.d("BaseLoaderActivity", "start update:" + currentAppItem.getPackageName());
                            // Reinserts the record with a new last use time, then clears the
                            // ContextDelegate cache through releaseEngine.
                            currentAppItem.setLastUseTime(System.currentTimeMillis());
                            List<InstalledAppItem> items = new ArrayList<>();
                            items.add(currentAppItem);
                            dbManager.insertInstalledApps(items);
                            BaseLoaderActivity.this.releaseEngine();
                        } else {
                            FastLogUtils.d("BaseLoaderActivity", "currentItem is null");
                        }
                    }
                }
            };
            TaskRunner.instance.execute4(updateItemTask);
            return;
        }
        FastLogUtils.d("BaseLoaderActivity", "updateInstallAppItem app info is null or package name is empty.");
    }

    private boolean isWebApp() {
        return loaderInfo != null && "webapp".equals(loaderInfo.getAppType());
    }

    /**
     * Looks the installed record up off the main thread and posts message 1 with the error code in
     * arg1 and the record, which may be null, in obj; MessageHandler then fills the error page on
     * the handler's thread.
     */
    private void sendAppInfoMessage(final int errorCode) {
        AppExecutors.execute2(new Runnable() {
            @Override
            public void run() {
                if (BaseLoaderActivity.this.loaderInfo != null) {
                    InstalledAppItem appItem = new FastAppDBManager(BaseLoaderActivity.this)
                        .queryInstalledAppByName(BaseLoaderActivity.this.loaderInfo.getPackageName());
                    Message message = BaseLoaderActivity.this.messageHandler.obtainMessage();
                    message.what = 1;
                    message.arg1 = errorCode;
                    message.obj = appItem;
                    BaseLoaderActivity.this.messageHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Empty values are skipped, so a later call that brings only an icon keeps the name shown so
     * far.
     */
    private void updateTitleAndIcon(final String appIconUrl, final String appName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(appName)) {
                    BaseLoaderActivity.this.loadName = appName;
                    if (BaseLoaderActivity.this.appTitleText != null) {
                        BaseLoaderActivity.this.appTitleText.setText(appName);
                    }
                }
                if (!TextUtils.isEmpty(appIconUrl)) {
                    BaseLoaderActivity.this.iconUrl = appIconUrl;
                    if (BaseLoaderActivity.this.loadingIcon != null) {
                        BaseLoaderActivity.this.loadingIcon.setIcon(BaseLoaderActivity.this.iconUrl, 0);
                    }
                }
            }
        });
    }

    private static void jumpToDownloadedApp(Context context, String packageName, String detailId) {
        FastLogUtils.d("BaseLoaderActivity", "jumpToDownloadedApp");
        ReportOperationUtils.reportTypeSixteen(context, detailId);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        }
        AppLifecycleManager appLifecycleManager = AppLifecycleManager.instance;
        if (appLifecycleManager.getTopPackageInfo() != null) {
            OperationDataReporter.getInstance().reportMenuAction2(context, appLifecycleManager.getTopPackageInfo().getPackageName(),
                "clickJump", packageName);
        }
    }

    /**
     * Decodes the icon from the package file on the main thread, rounds it to loading_icon_size
     * with corner 14 and falls back to default_app_icon when that gives nothing. An
     * OutOfMemoryError while decoding leaves the old icon in place.
     */
    private void updateAppIconBitmap(final String iconPath, final String appName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(BaseLoaderActivity.this.loadName) && !TextUtils.isEmpty(appName)) {
                    BaseLoaderActivity.this.loadName = appName;
                    if (BaseLoaderActivity.this.appTitleText != null) {
                        BaseLoaderActivity.this.appTitleText.setText(appName);
                    }
                }
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getCanonicalPath(new File(iconPath)));
                    AppCompatActivity activity = BaseLoaderActivity.this;
                    Bitmap iconBitmap = BitmapUtils.createRoundBitmap(activity, bitmap,
                        (int) activity.getResources().getDimension(R.dimen.loading_icon_size), 14.0F, -1);
                    if (iconBitmap == null) {
                        iconBitmap = BitmapFactory.decodeResource(BaseLoaderActivity.this.getResources(),
                            R.drawable.default_app_icon);
                    }
                    if (BaseLoaderActivity.this.loadingIcon != null) {
                        BaseLoaderActivity.this.loadingIcon.setIcon(iconBitmap, 1);
                    }
                } catch (OutOfMemoryError oe) {
                    FastLogUtils.e("BaseLoaderActivity", "updateAppInfoToDB decodeFile OutOfMemoryError");
                }
            }
        });
    }

    /**
     * Only for H5-generated packages: waits for the local "bring_fastapp_activity_front"
     * broadcast, then either finishes the render (errorCode 0) or replays the saved load failure
     * with its message.
     */
    private void registerH5ResumeReceiver(final int errorCode, final String message) {
        if (isRpkApp()) {
            // Unregistering an earlier receiver first keeps only one of them registered.
            if (fastAppReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(fastAppReceiver);
            }
            fastAppReceiver = new SafeBroadcastReceiver() {
                @Override
                public void onReceiveMsg(Context context, Intent intent) {
                    FastLogUtils.i("BaseLoaderActivity", "receive h5 rpk resume broadcast.");
                    if (intent != null && !CommonUtils.hasIntentParseError(intent)
                        && "bring_fastapp_activity_front".equals(intent.getAction())) {
                        if (errorCode == 0) {
                            BaseLoaderActivity.this.notifyRenderDone();
                            PpsAppEventReporter.report(context, intent);
                        } else {
                            BaseLoaderActivity.this.onLoadFailed(errorCode, message);
                        }
                    }
                }
            };
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(fastAppReceiver, new IntentFilter("bring_fastapp_activity_front"));
        }
    }

    /**
     * Called from onNewIntent and needs a loaded page and app. It takes the new "uri" and "params"
     * extras, rebuilds the router uri and params through mergePageParams and runs the route check
     * again.
     */
    private void applyNewIntent(@Nullable Intent intent) {
        if (pageInfo != null && appInfo != null && intent != null) {
            String uri = intent.getStringExtra("uri");
            loaderInfo.setPageUri(uri);
            JSONObject bundleParams = new JSONObject();
            String params = intent.getStringExtra("params");
            if (!TextUtils.isEmpty(params)) {
                JSONObject paramsObj = JSON.parseObject(params);
                if (paramsObj != null) {
                    JsonParamUtils.copyEntries(bundleParams, paramsObj);
                }
            }
            mergePageParams(getPageInfo(), appInfo, FastAppUriUtil.wrapAttribution(bundleParams));
            Router routeConfig = appInfo.getRouter();
            if (routeConfig != null) {
                routeChanged(appInfo.getPackageName(), getPageName(), routeConfig.getErrorPage());
            }
        }
    }

    /**
     * A failure shows the error page with code 33 and a success hides it; both hide the loading
     * layout and the loading bar.
     */
    private void setLoadingState(boolean success) {
        setLoadingLayoutVisible(false);
        if (success) {
            showLoading(false, 0);
        } else {
            showLoading(true, 33);
        }
        setLoadingBarVisible(false);
    }

    /**
     * The receiver's filter depends on the app type: games take "fastgame_bring_to_front", web
     * apps "bring_fastapp_activity_front", and other types register with an empty filter. Senders
     * must hold this package's FASTGAME_BRING_TO_FRONT permission.
     */
    private void registerGameResumeReceiver() {
        if (gameReceiver != null) {
            unregisterGameReceiver();
        }
        gameReceiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                FastLogUtils.i("BaseLoaderActivity", "receive game resume broadcast.");
                if (intent != null && !CommonUtils.hasIntentParseError(intent)) {
                    String action = intent.getAction();
                    if ("fastgame_bring_to_front".equals(action)) {
                        AppInfo appInfo = BaseLoaderActivity.this.appInfo;
                        // The broadcast must name this game's package. When a sender pid is given
                        // it is told the game started; the launch options go to the game loader,
                        // the task comes forward and the render is finished.
                        if (appInfo != null && "fastgame".equals(appInfo.getAppType())
                            && BaseLoaderActivity.this.appInfo.getPackageName()
                            .equals(intent.getStringExtra("pkgName"))) {
                            int srcPid = intent.getIntExtra("srcPid", -1);
                            if (srcPid != -1) {
                                InnerMessage.INSTANCE.sendInnerMessageToProcess(srcPid, "inner_msg_id_game_started", null);
                            }
                            Bundle bundle = intent.getBundleExtra("key_game_launch_options");
                            QuickGameLoader.getInstance().setGameLaunchOnShowOptions(bundle);
                            BaseLoaderActivity.this.moveTaskToFront();
                            BaseLoaderActivity.this.notifyRenderDone();
                            PpsAppEventReporter.report(BaseLoaderActivity.this, intent);
                        }
                    } else if ("bring_fastapp_activity_front".equals(action)) {
                        BaseLoaderActivity activity = BaseLoaderActivity.this;
                        if (activity.appInfo != null && activity.isWebApp()
                            && BaseLoaderActivity.this.appInfo.getPackageName()
                            .equals(intent.getStringExtra("rpk_load_package"))) {
                            BaseLoaderActivity.this.notifyRenderDone();
                        }
                    } else {
                        FastLogUtils.d("BaseLoaderActivity", "Other action");
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        if (isGameApp()) {
            filter.addAction("fastgame_bring_to_front");
        } else if (!isWebApp()) {
            FastLogUtils.d("BaseLoaderActivity", "Other type rpk.");
        } else {
            filter.addAction("bring_fastapp_activity_front");
        }
        String permission = getPackageName() + ".permissions.FASTGAME_BRING_TO_FRONT";
        // The sender is this app's own launcher process, so the receiver is not exported (a flag
        // is required from Android 14 at target 34).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(gameReceiver, filter, permission, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(gameReceiver, filter, permission, null);
        }
        // Mini game window pushes (MiniGameWindowHandler) reach the running game here, once per activity.
        if (notifyMessageReceiver == null) {
            notifyMessageReceiver = new NotifyMessageReceiver();
            IntentFilter notifyFilter = new IntentFilter(NotifyMessageReceiver.NOTIFY_MSG_ACTION);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(notifyMessageReceiver, notifyFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(notifyMessageReceiver, notifyFilter);
            }
        }
    }

    /**
     * Reports a load error with min platform version 0 while the manifest is unknown, plus the
     * current network type.
     */
    private void reportErrorEvent(int errorCode, String errorMsg) {
        AppInfo appInfo = this.appInfo;
        int minPlatformVersion = appInfo != null ? appInfo.getMinPlatformVersion() : 0;
        ErrorReporter.getInstance().reportLoadError(this, loaderInfo.getPackageName(), errorCode, errorMsg,
            minPlatformVersion, NetworkUtil.getNetworkType(this));
    }

    private void onReloadViewClick(View view) {
        reloadPage();
    }

    /**
     * Host package only; the registered flag keeps the handler from being added twice between
     * onStart and onStop.
     */
    private void registerScriptListener() {
        if (!ProcessUtils.isHostPackage(packageName)) {
            return;
        }
        ScriptBridge scriptBridge = PluginRegistry.getInstance().getScriptBridge();
        if (scriptBridge != null && !windowVarListenerRegistered) {
            if (windowVarListener == null) {
                windowVarListener = new AppWindowVarListener(this);
            }
            scriptBridge.registerHandler(getApplicationContext(), "APP", windowVarListener);
            windowVarListenerRegistered = true;
        }
    }

    /**
     * Retry button on the error page; asks the ContextDelegate to notifyChange with value 1 for
     * this package.
     */
    private void onRetryClick(View view) {
        ContextDelegate loadHook = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
        if (loadHook != null) {
            loadHook.notifyChange(this, loaderInfo.getPackageName(), 1);
        }
    }

    /**
     * Called from onDestroy's background runnable; the restart itself runs on the main thread.
     */
    private void restartGame() {
        FastLogUtils.d("BaseLoaderActivity", "restartGame mGameUpgradeAppInfo = " + upgradeAppInfo);
        if (upgradeAppInfo == null) {
            return;
        }
        runOnUiThread(() -> restartGameProcess());
    }

    private void dispatchBackKey(FastAppBaseActivity.BackPressType mode, int keyCode, KeyEvent event) {
        performBackKey(mode, keyCode, event);
    }

    /**
     * Each restart increments connectTimes. The request id is the package name, or activityId when
     * the name is empty.
     */
    private void restartRpkDownload(int rpkStatus) {
        FastLogUtils.iF("BaseLoaderActivity", "reStartHbsService()");
        connectTimes++;
        String rpkPackageName = loaderInfo.getPackageName();
        String requestId = TextUtils.isEmpty(rpkPackageName) ? activityId : rpkPackageName;
        RpkDownloadRequest request = new RpkDownloadRequest.RpkDownloadRequestBuilder().withRequestId(requestId)
            .withUrl(loaderInfo.getUri()).withPackageName(loaderInfo.getPackageName()).withHash(loaderInfo.getHash())
            .withVersionCode(loaderInfo.getVersionCode())
            .withRpkStatus(rpkStatus).build();
        DistributeClient.getInstance().startRemoteDownload(request);
    }

    /**
     * Only raises fullScreen: a display that is not full screen leaves the earlier value. It then
     * sends render message 0 or 1, paints the root background black and applies the status bar
     * margin to the render container.
     */
    private void notifyRenderSuccess() {
        Display displayInfo = appInfo.getDisplay();
        String appTypeTemp = appInfo.getAppType();
        if (displayInfo != null && displayInfo.isFullScreen()) {
            fullScreen = displayInfo.isFullScreen();
        }
        FastLogUtils.d("BaseLoaderActivity", "notifyRenderSuccess appType =" + appTypeTemp
            + ", isFullScreen =" + fullScreen);
        if (fullScreen) {
            renderHandler.sendEmptyMessage(0);
        } else {
            renderHandler.sendEmptyMessage(1);
        }
        View rootBackgroundView = this.rootBackgroundView;
        if (rootBackgroundView != null) {
            rootBackgroundView.setBackgroundColor(Color.BLACK);
        }
        SystemBarUtils.applyStatusBarMargin(this, renderContainer, appTypeTemp);
    }

    /**
     * Checks once per process for a particular installed package. When it is found,
     * cloudTestEnabled becomes true; a missing package or a runtime error only logs.
     */
    private void checkCloudTestEnv() {
        if (!cloudTestEnabled) {
            PackageManager pm = getPackageManager();
            try {
                pm.getPackageInfo("com.huawei.mtf.android", PackageManager.GET_GIDS);
                cloudTestEnabled = true;
            } catch (PackageManager.NameNotFoundException exception) {
                FastLogUtils.e("BaseLoaderActivity", "checkCloudTestEnv exception.");
            } catch (RuntimeException e) {
                FastLogUtils.e("RuntimeException." + e.getMessage());
            }
        }
    }

    /**
     * Sends the launch result (0 and null on success) as an inner message under the deep-link
     * launch event id.
     */
    private void reportDeepLinkEvent(int errorCode, String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putInt("launch_error_code", errorCode);
        bundle.putString("launch_error_reason", errorMsg);
        InnerMessage.INSTANCE.sendInnerMessageToPackage(null, "launch_fast_app_by_deep_link_event_id", bundle);
    }

    /**
     * On destroy before the start report has ended, records a "cancelOpen" event with its cost.
     * Skipped for the host package and for reopened packages.
     */
    private void cancelOpenReport() {
        if (hostPackageName.equals(packageName)) {
            return;
        }
        if (rpkReopen) {
            return;
        }
        AppStartRate reporter = AppStartRate.INSTANCE;
        if (!reporter.getReportEnded()) {
            AppStartUpMonitor.getOnceTask("RpkCanceled").markOnceEnd();
            AppStartUpMonitor.stop();
            // With no recorded open type, the load flags decide: bit value 2 set gives "local",
            // otherwise "download". Example: flags 6 give local, flags 4 give download.
            String openType = loaderManager.getLoadRecord().getOpenType();
            if (TextUtils.isEmpty(openType)) {
                if ((loaderInfo.getLoadFlags() & 2) != 0) {
                    openType = "local";
                } else {
                    openType = "download";
                }
            }
            reporter.reportEventFull(loaderInfo.getPackageName(), "cancelOpen", loaderInfo.getIsGame(), openType,
                "", 0, loaderManager.getLoadRecord().getCost());
        }
    }

    /**
     * Sets the design width in three layers for this instance: global config, global display, and
     * the display entry of the current page when the page has one.
     */
    private void applyDesignWidth(FastSDKInstance instance, PageInfo routerInfo, @NonNull AppInfo appInfo) {
        if (instance != null) {
            Config config = appInfo.getConfig();
            if (config != null) {
                QAViewUtils.setDesignWidth(instance.getInstanceId(), QAViewUtils.EDesignWidthType.GLOBAL_CONFIG,
                    config.getDesignWidth());
            }
            Display displayInfo = appInfo.getDisplay();
            if (displayInfo != null) {
                QAViewUtils.setDesignWidth(instance.getInstanceId(), QAViewUtils.EDesignWidthType.GLOBAL_DISPLAY,
                    displayInfo.getDesignWidth());
                Map<String, Display> pagesDisplay = displayInfo.getPages();
                if (pagesDisplay != null && routerInfo != null) {
                    Display pageDisplay = pagesDisplay.get(routerInfo.getPageName());
                    if (pageDisplay != null) {
                        QAViewUtils.setDesignWidth(instance.getInstanceId(),
                            QAViewUtils.EDesignWidthType.PAGE_DISPLAY, pageDisplay.getDesignWidth());
                    }
                }
            }
        }
    }

    /**
     * Dismisses and clears every dialog field this class holds, so none stays attached after
     * destroy.
     */
    private void dismissDialogs() {
        AlertDialog exceptionDialog = this.exceptionDialog;
        if (exceptionDialog != null) {
            exceptionDialog.dismiss();
            this.exceptionDialog = null;
        }
        AlertDialog dialog = overflowMenuDialog;
        if (dialog != null) {
            dialog.dismiss();
            overflowMenuDialog = null;
        }
        AlertDialog petalGameDialog = this.petalGameDialog;
        if (petalGameDialog != null) {
            petalGameDialog.dismiss();
            this.petalGameDialog = null;
        }
        AlertDialog quickAppCenterDialog = this.quickAppCenterDialog;
        if (quickAppCenterDialog != null) {
            quickAppCenterDialog.dismiss();
            this.quickAppCenterDialog = null;
        }
        AlertDialog exitConfirmDialog = this.exitConfirmDialog;
        if (exitConfirmDialog != null) {
            exitConfirmDialog.dismiss();
            this.exitConfirmDialog = null;
        }
    }

    private void showLoadingInitial() {
        showLoading(false, 0);
    }

    private void clearPendingDialogs() {
        if (errorPageView != null) {
            throw null;
        }
        if (cardErrorPageView != null) {
            throw null;
        }
    }

    /**
     * Releases the menu and drops the reference; onDestroy calls it.
     */
    private void releaseLoadingMenu() {
        AppMenuViewManager menuView = this.menuView;
        if (menuView != null) {
            menuView.release(this);
            this.menuView = null;
        }
    }

    private void hideLoadingViews() {
        View view = pageView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View panel = errorPanel;
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    private void dismissProgressBar() {
        RpkLoadingProgressBar bar = loadingProgressBar;
        if (bar != null) {
            bar.stopThumbAnimation();
        }
    }

    private void showLoadingSilently() {
        setLoadingBarVisible(true);
    }

    /**
     * Static menu builder. It does nothing in cloud test mode, when the ExtraMenuProvider disables
     * menus, or on special devices. A background step fills an unknown app mode (-1) from the
     * installed record, and the menu is then rebuilt on the main thread if the activity is still
     * alive.
     */
    public static void openOverflowMenuWithInstance(final BaseLoaderActivity a, final boolean isMenu,
        final AppInfo appInfo, final PageInfo pageInfo, final Options actionBarLock) {
        if (!isCloudTestEnabled() && a != null
            && (QuickAppManager.getInstance().getInitConfig().getExtraMenuProvider() == null
            || QuickAppManager.getInstance().getInitConfig().getExtraMenuProvider()
            .isMenuEnabled(a.getApplication()))) {
            if (DisplayModeUtils.isSpecialDevice(a)) {
                return;
            }
            TaskRunner.instance.execute4(() -> {
                if (appInfo != null && appInfo.getAppMode() == -1 && !TextUtils.isEmpty(appInfo.getPackageName())) {
                    InstalledAppItem appItem = new FastAppDBManager(a).queryInstalledAppByName(appInfo.getPackageName());
                    if (appItem != null) {
                        appInfo.setAppMode(appItem.getAppMode());
                    }
                }
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!a.isFinishing() && !a.isDestroyed()) {
                            WindowStyleConfig displayInfo = a.getFastSDKInstance().getWindowStyle();
                            FastLogUtils.d("BaseLoaderActivity", "isMenu=" + isMenu + ",isFullScreen="
                                + displayInfo.isFullScreen() + ",isFullScreen=" + displayInfo.isFullScreen());
                            // Non-default customization: "cover" builds a float-or-normal menu and
                            // any other mode a menu with an exit button; the old menu is hidden
                            // and released first in both cases.
                            if (actionBarLock != null && !"default".equals(actionBarLock.getActionBarCustomize())) {
                                if ("cover".equals(actionBarLock.getActionBarCustomize())) {
                                    AppMenuViewManager menuView = a.menuView;
                                    if (menuView != null) {
                                        menuView.setVisibility(View.GONE);
                                        a.menuView.release(a);
                                        a.menuView = null;
                                    }
                                    showFloatOrNormalMenu(displayInfo, a.getFastSDKInstance().getPackageInfo(), a,
                                        actionBarLock, appInfo);
                                } else {
                                    AppMenuViewManager menuView = a.menuView;
                                    if (menuView != null) {
                                        menuView.setVisibility(View.GONE);
                                        a.menuView.release(a);
                                        a.menuView = null;
                                    }
                                    showMenuWithExit(isMenu, displayInfo, a.getFastSDKInstance().getPackageInfo(), a,
                                        actionBarLock, appInfo);
                                }
                            } else if (!isMenu && !UnionMenuSupport.isUnionMenu()) {
                                // No menu requested and no union menu: the old menu is hidden and
                                // released, and no new one is built.
                                AppMenuViewManager menuView = a.menuView;
                                if (menuView != null) {
                                    menuView.setVisibility(View.GONE);
                                    a.menuView.release(a);
                                    a.menuView = null;
                                }
                            } else {
                                // Otherwise the old menu is released without hiding it and a float
                                // menu replaces it.
                                AppMenuViewManager menuView = a.menuView;
                                if (menuView != null) {
                                    menuView.release(a);
                                    a.menuView = null;
                                }
                                showFloatMenu(displayInfo, a, a.getFastSDKInstance().getPackageInfo(), actionBarLock,
                                    appInfo);
                            }
                            return;
                        }
                        FastLogUtils.w("BaseLoaderActivity", "activity not alive, create overflow menu ignored.");
                    }
                });
            });
        }
    }

    /**
     * Local loads (load flags 4 or 2) that have a path and an icon decode the icon file; all other
     * cases use the icon URL when there is one. Nothing happens without an app name.
     */
    private void updateAppTitleAndIcon() {
        int loadFlags = loaderInfo.getLoadFlags();
        if (appInfo.getAppName() != null) {
            if (loadFlags != 4 && loadFlags != 2 || appInfo.getAppPath() == null || appInfo.getIcon() == null) {
                if (appInfo.getIconUrl() != null) {
                    updateTitleAndIcon(appInfo.getIconUrl(), appInfo.getAppName());
                }
            } else {
                String iconName = appInfo.getIcon();
                // A leading dot is dropped so the icon joins the app path; e.g. "./logo.png"
                // becomes "/logo.png". A name that is only "." stays as it is.
                String iconPath = iconName.length() > 1 && iconName.startsWith(".") ? iconName.substring(1) : iconName;
                updateAppIconBitmap(appInfo.getAppPath() + iconPath, appInfo.getAppName());
            }
        }
    }

    /**
     * Ends the activity through the base quitApp, then tells AppLifetimeManager that the package
     * was destroyed.
     */
    private void finishGameActivity() {
        super.quitApp();
        AppLifetimeManager.getInstance().sendAppDestroyed(this, getRpkPackageName());
    }

    private void showLoadingAfterUpdate() {
        setLoadingBarVisible(true);
    }

    private static void exitGameTask() {
        FastActivityManager.getInstance().finishAllActivities();
    }

    /**
     * An empty "text" falls back to the app name. Opacity defaults to 1.0, and a non-numeric value
     * throws out to the catch in setNavBarTitle. The style is stored on the instance before the
     * toolbar is updated.
     */
    private void setNavTitleStyle(JSONObject jsObj, String appName) {
        WindowStyleConfig displayInfo = getFastSDKInstance().getWindowStyle();
        String title = jsObj.getString("text");
        if (!TextUtils.isEmpty(title)) {
            displayInfo.setTitleBarText(title);
        } else {
            displayInfo.setTitleBarText(appName);
        }
        String textColor = jsObj.getString("textColor");
        if (!TextUtils.isEmpty(textColor)) {
            displayInfo.setTitleBarTextColor(textColor);
        }
        String backgroundColor = jsObj.getString("backgroundColor");
        if (!TextUtils.isEmpty(backgroundColor)) {
            displayInfo.setTitleBarBackgroundColor(backgroundColor);
        }
        String bgOpacity = jsObj.getString("backgroundOpacity");
        displayInfo.setTitleBarBackgroundColorOpacity(!TextUtils.isEmpty(bgOpacity) ? Float.valueOf(bgOpacity).floatValue()
            : 1.0F);
        getFastSDKInstance().setWindowStyle(displayInfo);
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            DisplayBarHelper.setPageTitleBar(activity, toolbar, displayInfo);
        }
    }

    private static void moveToBack(Activity activity) {
        activity.moveTaskToBack(true);
    }

    /**
     * When update info arrives, the loading screen returns and a forced upgrade download starts;
     * otherwise the package loads normally. Both paths end with notifyLoadEnd.
     */
    private void handleRpkUpdateCallback(AppInfo appInfo, RpkUpdateInfo info) {
        FastLogUtils.iF("BaseLoaderActivity", "receive rpk update callback.");
        if (info != null) {
            FastLogUtils.iF("BaseLoaderActivity", "game need update,show loading page");
            UiHandler.post(() -> showLoadingAfterUpdate());
            startGameUpgrade(appInfo, info);
        } else {
            FastLogUtils.iF("BaseLoaderActivity", "game no update info");
            loadPage(true);
        }
        notifyLoadEnd();
    }

    /**
     * Wires the three menu buttons: the mini button (report, then background or exit), the menu
     * button itself and the download button.
     */
    private static void bindMenuListeners(final BaseLoaderActivity a) {
        a.menuView.setMiniBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPackageInfo topAppInfo = AppLifecycleManager.instance.getTopPackageInfo();
                if (UnionMenuSupport.isUnionMenu() && topAppInfo != null) {
                    OperationDataReporter.getInstance().reportMenuAction2(a, topAppInfo.getPackageName(), "switchToBack", "");
                }
                exitOrMoveToBack(a);
            }
        });
        a.menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With country code CN and a union menu, the click goes straight to
                // openOverflowMenu. Otherwise a union menu also opens it, a page that registered
                // "onMenuPress" gets that event instead, and a missing instance does nothing.
                if (!"CN".equals(AgreementUtil.INST.getCountryCode()) || !UnionMenuSupport.isUnionMenu()) {
                    if (UnionMenuSupport.isUnionMenu()) {
                        openOverflowMenu(a);
                        return;
                    }
                    FastLogUtils.i("BaseLoaderActivity", "createOverflowMenu: onClick");
                    QASDKInstance instance = a.getFastSDKInstance();
                    if (instance == null) {
                        FastLogUtils.e("BaseLoaderActivity",
                            "createOverflowMenu: onClick failed with context fastSDKInstance null");
                        return;
                    }
                    QAComponent rootComponent = instance.getRootComponent();
                    if (rootComponent == null) {
                        openOverflowMenu(a);
                        return;
                    }
                    if (rootComponent.getDomEvents().contains("onMenuPress")) {
                        a.getFastSDKInstance().fireMenuPress();
                        return;
                    }
                }
                openOverflowMenu(a);
            }
        });
        a.menuView.setDownloadBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (a.menuView == null) {
                    FastLogUtils.eF("BaseLoaderActivity", "activity.mMenuView is null");
                    return;
                }
                // The provider's interceptExit gets a no-op continuation, so only its own side
                // effects apply. An installed ad package is launched; otherwise the download page
                // opens.
                UnitedAdInfo unitedAdInfo = UnitedAdManager.getInstance().getUnitedAdInfo();
                ExtraMenuProvider extraMenuProvider = QuickAppManager.getInstance().getInitConfig()
                    .getExtraMenuProvider();
                if (extraMenuProvider != null) {
                    extraMenuProvider.interceptExit(a, UnionMenuSupport.getMenuStyle(), () -> {});
                }
                if (unitedAdInfo == null) {
                    FastLogUtils.eF("BaseLoaderActivity", "unitedAdInfo null");
                    return;
                }
                if (AppUtils.isPackageInstalled(a, unitedAdInfo.getPackageName())) {
                    jumpToDownloadedApp(a, unitedAdInfo.getPackageName(), unitedAdInfo.getDetailId());
                    return;
                }
                openMiniDownloadPage(a, unitedAdInfo);
            }
        });
    }

    /**
     * Result of RpkLoader fetching a missing page. On success, jump mode 1 pushes and mode 2
     * replaces, and a replace also finishes this activity. A failure keeps the pending page so
     * reloadPage can try again.
     */
    private void onMissPageUpdate(boolean isSuccess) {
        if (TextUtils.isEmpty(pendingMissPage)) {
            return;
        }
        FastLogUtils.d("BaseLoaderActivity", "Receive miss js miss update event:" + isSuccess);
        if (isSuccess) {
            RouterModule routerModule = new RouterModule();
            routerModule.setQASDKInstance(getFastSDKInstance());
            int jumpMode = this.pendingJumpMode;
            if (jumpMode != 1) {
                if (jumpMode == 2) {
                    routerModule.jumpToMissPage(pendingMissPage, true);
                }
            } else {
                routerModule.jumpToMissPage(pendingMissPage, false);
            }
        }
        runOnUiThread(() -> setLoadingState(isSuccess));
        if (this.pendingJumpMode == 2 && isSuccess) {
            finish();
        }
        if (isSuccess) {
            pendingMissPage = "";
            this.pendingJumpMode = 0;
        }
    }

    /**
     * Special landscape devices are forced to landscape whatever the page asks for.
     */
    private void setOrientation(int orientation) {
        setRequestedOrientation(DisplayModeUtils.isSpecialDevice(this) && DisplayModeUtils.isLandscapeDevice(this)
            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : orientation);
    }

    /**
     * Runs when the progress bar reports its end after notifyRenderDone; hides loading and applies
     * the full-screen state.
     */
    private void onLoadingFinished() {
        setLoadingBarVisible(false);
        notifyRenderSuccess();
    }

    private void setBackgroundWhite() {
        View view = pageView;
        if (view != null) {
            view.setBackgroundColor(Color.WHITE);
        }
        View panel = errorPanel;
        if (panel != null) {
            panel.setBackgroundColor(Color.WHITE);
        }
        View loading = loadingView;
        if (loading != null) {
            loading.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Hides the status bar and makes the navigation bar transparent; when a navigation bar exists
     * the menu adjusts to the orientation.
     */
    private void enterFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setTransparentNavigationBarWindow(getWindow());
        if (SystemBarUtil.hasNavigationBar(this)) {
            AppMenuViewManager menuView = this.menuView;
            if (menuView != null) {
                menuView.adjustForOrientation(this);
            }
        }
    }

    /**
     * Shows the lower of the request and the cap. Example: while syncing with cap 0, a request of
     * 65 shows 0; sync progress 66 lifts the cap to 50 and shows 50; the sync result lifts it to
     * 99 and shows 65.
     */
    private void setLoadProgress(int process) {
        currentProgress = process;
        setProgressAnimated(Math.min(process, progressCap));
    }

    /**
     * Marks the installed record as needing an update (value 1), starts a forced download of the
     * new package with the app's certificate, and hands the update info to RpkLoader.
     */
    private void startGameUpgrade(final AppInfo appInfo, RpkUpdateInfo rpkUpdateInfo) {
        FastLogUtils.i("BaseLoaderActivity", "gameUpgrade begin");
        FastAppDBManager dbManager = new FastAppDBManager(activity);
        dbManager.updateNeedUpdateInfo(dbManager.queryInstalledAppByName(appInfo.getPackageName()), 1);
        FastLogUtils.iF("BaseLoaderActivity", "GAME_UPDATE_FORCE updateNeedUpdateInfo ");
        RpkDownloadRequest request = new RpkDownloadRequest.RpkDownloadRequestBuilder().withUrl(rpkUpdateInfo.getUrl())
            .withPackageName(rpkUpdateInfo.getPackageName()).withHash(rpkUpdateInfo.getSha())
            .withSize(rpkUpdateInfo.getSize()).withCertificate(appInfo.getCertificate())
            .withForceUpdate(true).build();
        DistributeClient.getInstance().startRemoteDownload(request);
        loaderManager.setUpdateInfo(rpkUpdateInfo);
    }

    private void showLoadingAfterReload() {
        showLoading(false, 0);
        setLoadingBarVisible(true);
    }

    private void mergePageParams(PageInfo routerInfo, AppInfo appInfo, JSONObject mergeParams) {
        FastSDKInstance instance = getFastSDKInstance();
        if (instance != null && instance.getPackageInfo().getMinPlatformVersion() > 1040) {
            String pagePath = loaderInfo.getPageUri();
            // Without a page uri the router path is used; a relative uri gets a leading slash,
            // e.g. "Detail" becomes "/Detail".
            if (pagePath == null) {
                pagePath = routerInfo.getPath();
            } else if (!pagePath.startsWith("/")) {
                pagePath = "/" + pagePath;
            } else {
                FastLogUtils.d("BaseLoaderActivity", "current page uri = " + pagePath);
            }
            String pageUri = "hap://app/" + appInfo.getPackageName() + pagePath;
            if (mergeParams.size() > 0) {
                pageUri = pageUri + "?" + JsonParamUtils.toQueryString(mergeParams);
            }
            routerInfo.setRouterUri(pageUri);
            routerInfo.setParams(mergeParams);
            FilterInfo route = routerInfo.findFilter(pageUri);
            if (route != null) {
                routerInfo.setRouterAction(route.getAction());
            }
        }
    }

    /**
     * Each non-empty field updates the window style. A "visible" value clears FLAG_FULLSCREEN and
     * sets statusBarVisibleChanged, so later focus changes reapply the bar. A bad opacity throws
     * NumberFormatException out to setStatusBar.
     */
    private void setStatusBarStyle(JSONObject jsonObject) {
        String bgColor = jsonObject.getString("backgroundColor");
        WindowStyleConfig windowInfo = getFastSDKInstance().getWindowStyle();
        if (!TextUtils.isEmpty(bgColor)) {
            windowInfo.setStatusBarBackgroundColor(bgColor);
        }
        String bgOpacity = jsonObject.getString("backgroundOpacity");
        if (!TextUtils.isEmpty(bgOpacity)) {
            windowInfo.setStatusBarBackgroundOpacity(Float.valueOf(bgOpacity));
        }
        String textStyle = jsonObject.getString("textStyle");
        if (!TextUtils.isEmpty(textStyle)) {
            windowInfo.setStatusBarTextStyle(textStyle);
        }
        windowInfo.setStatusBarImmersive(jsonObject.getBooleanValue("immersive"));
        if (jsonObject.containsKey("visible") && !TextUtils.isEmpty(jsonObject.getString("visible"))) {
            windowInfo.setStatusBarVisible(null);
            boolean visible = Attributes.getBoolean(jsonObject.getString("visible").toLowerCase(Locale.ROOT),
                Boolean.TRUE);
            statusBarVisibleChanged = true;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            windowInfo.setStatusBarVisible(visible);
        }
        getFastSDKInstance().setWindowStyle(windowInfo);
        DisplayBarHelper.setPageStatusBar(this, windowInfo);
    }

    private AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Runs on the IO executor: puts the shared package into the load request, clears its update
     * record and starts a new load with a fresh callback.
     */
    private void procGameRpkUpdate(RpkShareData data) {
        loaderManager.getLoadRequest().setShareData(data);
        RpkUpdateTask.INSTANCE.clearUpdateRecord(getApplicationContext(), data.getPackageName());
        RpkLoadCallback gameLoadCallback = new RpkLoadCallback(loaderInfo.getExtraParams(), true);
        FastLogUtils.iF("BaseLoaderActivity", "procGameRpkUpdate rpkLoad");
        loaderManager.startLoad(this, packageName, loaderInfo, gameLoadCallback);
    }

    public static int getApiLevelDefault() {
        return 0;
    }

    public static int getConnectTimes() {
        return connectTimes;
    }

    private void showPageView() {
        View view = pageView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            LinearLayout layout = pageContainer;
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
        }
        View loading = loadingView;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    private Options getDisplayConfig() {
        return actionBarLock;
    }

    /**
     * screenFlags bit value 1 tracks USB. Connecting sets it and adds FLAG_SECURE. Disconnecting
     * keeps only bit value 2 and clears FLAG_SECURE when nothing is left; e.g. 1 becomes 0 and the
     * flag is cleared, while 3 becomes 2 and the flag stays.
     */
    private void onUsbConnectionChanged(boolean isConnected) {
        if (isConnected) {
            FastLogUtils.d("BaseLoaderActivity", "USB connected.");
            getFastSDKInstance().screenFlags |= 1;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getFastSDKInstance().screenFlags &= 2;
            if (getFastSDKInstance().screenFlags == 0) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * Every result type shows the download button, and type zero also shows the delayed popup;
     * errors are only logged.
     */
    private void loadUnitedAd(Context context, String detailId, String adShow) {
        UnitedPutManger.getInstance().initUnitedPutResult(context, detailId, adShow, new ShowMenuListener() {
            @Override
            public void onRpkInstallResult(UnitedAdInfo unitedAdInfo) {
                FastLogUtils.iF("BaseLoaderActivity", "onAppInstalled" + unitedAdInfo.toString());
                BaseLoaderActivity activity = BaseLoaderActivity.this;
                activity.showUnitedAdButton(activity.activity, unitedAdInfo);
            }

            @Override
            public void onTypeZeroResult(UnitedAdInfo unitedAdInfo) {
                FastLogUtils.iF("BaseLoaderActivity", "showDownLoadBannerAndIcon" + unitedAdInfo.toString());
                BaseLoaderActivity activity = BaseLoaderActivity.this;
                activity.showUnitedAdButton(activity.activity, unitedAdInfo);
                BaseLoaderActivity.this.showUnitedAdPopup(unitedAdInfo);
            }

            @Override
            public void onError(String reason) {
                FastLogUtils.wF("BaseLoaderActivity", reason);
            }

            @Override
            public void onTypeOneResult(UnitedAdInfo unitedAdInfo) {
                FastLogUtils.iF("BaseLoaderActivity", "showDownLoadIcon" + unitedAdInfo.toString());
                BaseLoaderActivity activity = BaseLoaderActivity.this;
                activity.showUnitedAdButton(activity.activity, unitedAdInfo);
            }
        });
    }

    private PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * 弹窗比较多，多次show 先判断下。
     *
     * @param activity Activity
     * @param dialog 待显示的弹窗
     */
    public static void showDialogSafely(Activity activity, Dialog dialog) {
        if (dialog != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Collects launch data for the game loader. The loader's hash wins over the certificate hash,
     * the manifest icon URL wins over the launch one, and full screen is only set when it is true.
     */
    @NonNull
    private GameInfo buildPackageRequest(@NonNull AppInfo appInfo) {
        GameInfo launchInfo = new GameInfo();
        launchInfo.setAppId(loaderInfo.getAppId());
        launchInfo.setDeeplinkParams(loaderInfo.getExtraParams());
        launchInfo.setDetailId(loaderInfo.getDetailId());
        launchInfo.setDetailType(detailType);
        launchInfo.setShowDetailUrl(showDetailUrl);
        launchInfo.setExemptionType(exemptionType);
        launchInfo.setLoadType(loaderInfo.getLoadType());
        launchInfo.setLoadPath(loaderInfo.getLoadPath());
        launchInfo.setCoreSoDir(loaderInfo.getDebugSoDir());
        String signHash = loaderInfo.getHash();
        launchInfo.setLoadHash(TextUtils.isEmpty(signHash) ? appInfo.getCertificateHash() : signHash);
        launchInfo.setAppPath(appInfo.getAppPath());
        launchInfo.setAppName(appInfo.getAppName());
        launchInfo.setPackageName(appInfo.getPackageName());
        launchInfo.setCertificate(appInfo.getCertificate());
        String appIconUrl = appInfo.getIconUrl();
        launchInfo.setIconUrl(TextUtils.isEmpty(appIconUrl) ? iconUrl : appIconUrl);
        launchInfo.setOpenSource(appInfo.getRpkSource());
        Config config = appInfo.getConfig();
        if (config != null) {
            launchInfo.setDebugEnabled(config.getDebugFlag());
            launchInfo.setLogLevel(config.getLogLevel());
        }
        Display displayInfo = appInfo.getDisplay();
        if (displayInfo != null && displayInfo.isFullScreen()) {
            launchInfo.setFullScreen(displayInfo.isFullScreen());
        }
        launchInfo.setCallingPkg(callingPkg);
        launchInfo.setFromLoader(true);
        return launchInfo;
    }

    /**
     * Resets RpkLoader and the load status to 0, then loads again in the mode of the last loadPage
     * call.
     */
    private void reloadRpk() {
        loaderManager.resetLoading();
        loaderInfo.setLoadStatus(0);
        loadPage(isRpk);
    }

    /**
     * Code 7025 shows nothing; 7002 shows the time-limit text; 907135003, -10 and 1212 show the
     * real-name text; any other code shows the break text. The dialog cannot be cancelled, and OK
     * finishes the activity.
     */
    private void showAntiBreakDialog(AntiAddictionHelper.AntiBreakMsg antiBreakMsg) {
        FastLogUtils.iF("BaseLoaderActivity", "Anti_addiction showAntiBreakDialog.");
        if (antiBreakMsg.getErrorCode() == 7025) {
            return;
        }
        int messageId = antiBreakMsg.getErrorCode() == 7002 ? R.string.anti_addiction_time_limit
            : antiBreakMsg.getErrorCode() != 907135003 && antiBreakMsg.getErrorCode() != -10 && antiBreakMsg.getErrorCode() != 1212
            ? R.string.anti_addiction_break : R.string.anti_addiction_real_name_required;
        DialogUtil.setButtonTextColor(DialogUtil.createAlertBuilder(this).setCancelable(false)
            .setMessage(messageId).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BaseLoaderActivity.this.finish();
                }
            }).show(), ContextCompat.getColor(this, R.color.dialog_positive_button), DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Calls hideMenu on the menu view when there is one.
     */
    private static void openOverflowMenu(BaseLoaderActivity activity) {
        AppMenuViewManager menuView = activity.menuView;
        if (menuView != null) {
            menuView.hideMenu();
        }
    }

    /**
     * Records in AppLifecycleManager, off the main thread, whether a shortcut for this app exists.
     */
    private void createShortcutAsync() {
        TaskRunner.instance.execute4(new Runnable() {
            @Override
            public void run() {
                BaseLoaderActivity activity = BaseLoaderActivity.this;
                AppInfo appInfo = activity.appInfo;
                if (appInfo == null) {
                    return;
                }
                AppLifecycleManager.instance.setShortcutExists(
                    ShortcutUtils.hasShortcut(activity.activity, appInfo.getPackageName()));
            }
        });
    }

    /**
     * Sends a game restart for the upgraded package with the current trace id, channel and
     * referrer.
     */
    private void restartGameProcess() {
        String pkgName = upgradeAppInfo.getPackageName();
        String traceId = AppTraceImpl.getInstance().getTraceId();
        String channel = OperationDataReporter.getInstance().getChannel();
        String referrer = ReferrerParams.getReferrer();
        FastLogUtils.iF("BaseLoaderActivity", "GAME_UPDATE_FORCE gameRestart ");
        AppLifetimeManager.getInstance().sendGameRestart(activity, pkgName, traceId, channel, referrer);
    }

    /**
     * Copies the detail fields into the package info before building the menu. Exit goes through
     * exitGameOrBack, and "more" opens the overflow path only when an instance exists.
     */
    private static void showFloatOrNormalMenu(final WindowStyleConfig displayInfo, final AppPackageInfo packageInfo,
        final BaseLoaderActivity a, Options actionBarLock, final AppInfo appInfo) {
        if (packageInfo != null) {
            packageInfo.setDetailType(a.detailType);
            packageInfo.setShowDetailUrl(a.showDetailUrl);
            packageInfo.setExemptionType(a.exemptionType);
        }
        a.menuView = new AppMenuViewManager(a, displayInfo, packageInfo, actionBarLock, appInfo);
        a.menuView.setVisibility(View.VISIBLE);
        a.menuView.setMenuExitOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitGameOrBack(a);
            }
        });
        a.menuView.setMenuMoreOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastLogUtils.i("BaseLoaderActivity", "createOverflowMenu: onClick");
                if (a.getFastSDKInstance() == null) {
                    FastLogUtils.e("BaseLoaderActivity",
                        "createOverflowMenu: onClick failed with context fastSDKInstance null");
                    return;
                }
                openOverflowMenu(a);
            }
        });
    }

    /**
     * Returns the first widget whose path equals the current page path, or null without a page, an
     * app or widgets.
     */
    private WidgetsInfo findWidgetConfig() {
        if (pageInfo != null) {
            AppInfo appInfo = this.appInfo;
            if (appInfo != null) {
                if (CollectionUtil.isEmpty(appInfo.getWidgetsInfo())) {
                    return null;
                }
                for (WidgetsInfo widgetInfo : this.appInfo.getWidgetsInfo()) {
                    if (TextUtils.equals(widgetInfo.getWidgetPath(), pageInfo.getPath())) {
                        return widgetInfo;
                    }
                }
            }
        }
        return null;
    }

    private void renderAfterPost(FastSDKInstance instance, String template, Map<String, Object> renderOptions,
        String initData) {
        FastLogUtils.iF("BaseLoaderActivity", "start render after container post.");
        instance.render(getPageName(), template, renderOptions, initData, QARenderStrategy.APPEND_ONCE);
    }

    /**
     * Reads an integer meta-data entry from the manifest of QuickAppManager's package. It gives -1
     * when the entry is missing or the lookup fails, so any widget minimum above -1 stops the
     * render in renderPage.
     */
    private int getApiLevel() {
        PackageManager pm = getPackageManager();
        int apiLevel = -1;
        if (pm != null) {
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(QuickAppManager.getPackageName(),
                    PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        apiLevel = metaData.getInt("com.huawei.fastapp.apilevel", -1);
                    }
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
            }
        }
        return apiLevel;
    }

    /**
     * Like showFloatOrNormalMenu, but a float menu gets its drag setting and all three listeners
     * from bindMenuListeners.
     */
    private static void showFloatMenu(WindowStyleConfig displayInfo, final BaseLoaderActivity activity,
        AppPackageInfo packageInfo, Options actionBarLock, final AppInfo appInfo) {
        if (packageInfo != null) {
            packageInfo.setDetailType(activity.detailType);
            packageInfo.setShowDetailUrl(activity.showDetailUrl);
            packageInfo.setExemptionType(activity.exemptionType);
        }
        activity.menuView = new AppMenuViewManager(activity, displayInfo, packageInfo, actionBarLock, appInfo);
        if (activity.menuView.getMenuView() instanceof FloatMenuView) {
            ((FloatMenuView) activity.menuView.getMenuView()).setDrag(shouldSetDrag(displayInfo, activity));
        }
        activity.menuView.setVisibility(View.VISIBLE);
        bindMenuListeners(activity);
    }

    /**
     * True when a quit grid ad dialog was shown; callers stop handling there.
     */
    private static boolean handleGridAdDialog(Activity activity) {
        boolean isShowGridAd = QuitGridAdUtil.getInstance().showGridAdDialog(activity);
        FastLogUtils.iF("BaseLoaderActivity", "handleGridAdDialog: " + isShowGridAd);
        return isShowGridAd;
    }

    /**
     * Marks every app task whose base activity is this process's rpk loader class as excluded from
     * recents; failures while listing tasks are logged.
     */
    private void excludeGameTaskFromRecents() {
        String activityClassName = ProcessUtils.getRpkLoaderActivity(ProcessUtils.getCurrentProcessName(this));
        if (TextUtils.isEmpty(activityClassName)) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        if (activityManager != null) {
            try {
                for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
                    ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                    if (taskInfo == null) {
                        continue;
                    }
                    Intent baseIntent = taskInfo.baseIntent;
                    if (baseIntent != null && baseIntent.getComponent() != null) {
                        String className = baseIntent.getComponent().getClassName();
                        if (className != null && className.equals(activityClassName)) {
                            FastLogUtils.d("BaseLoaderActivity", "exclude game task from recent.");
                            task.setExcludeFromRecents(true);
                        }
                    }
                }
            } catch (Exception e) {
                FastLogUtils.e("BaseLoaderActivity", "get app task failed.");
            }
        }
    }

    private void showErrorPage(int errorCode) {
        CardViewFactory factory = QuickAppManager.getInstance().getInitConfig().getCardViewFactory();
        if (UiHelper.isPhoneMode(this)) {
            if (cardErrorPageView != null) {
                throw null;
            }
            if (factory != null) {
                factory.createPadErrorView(this, renderContainer);
            }
        } else if (factory != null) {
            if (cardErrorPageView != null) {
                throw null;
            }
            if (errorPageView != null) {
                throw null;
            }
            factory.createErrorView(this, renderContainer);
        }
    }

    /**
     * A silent update found earlier is installed at once and reported as installed; otherwise an
     * async update check calls handleRpkUpdateCallback.
     */
    private void checkRpkUpdate(final AppInfo appInfo) {
        FastLogUtils.iF("BaseLoaderActivity", "check rpk update:" + appInfo.getPackageName());
        RpkUpdateInfo silentUpdateInfo = SilentUpdateTask.getInstance().getUpdateInfo(this, appInfo.getPackageName(),
            appInfo.getVersionCode());
        if (silentUpdateInfo != null) {
            FastLogUtils.iF("BaseLoaderActivity", "silent check need update,show loading page");
            UiHandler.post(() -> showLoadingSilently());
            startGameUpgrade(appInfo, silentUpdateInfo);
            notifyLoadEnd();
            SilentUpdateTask.getInstance().reportUpdateInstalled(this, silentUpdateInfo);
        } else {
            RpkUpdateTask.INSTANCE.checkRpkUpdateAsync(this, appInfo,
                needUpdateInfo -> handleRpkUpdateCallback(appInfo, needUpdateInfo));
        }
    }

    private void moveTaskToFront() {
        FastLogUtils.i("BaseLoaderActivity", "move task to front.");
        Object activityManager = getSystemService("activity");
        if (activityManager instanceof ActivityManager) {
            ((ActivityManager) activityManager).moveTaskToFront(getTaskId(), 0);
        }
    }

    /**
     * Only when a LaunchHandler hook exists: hands it the intent, loaderInfo and a holder of this
     * activity.
     */
    private void routeIntent(Intent intent) {
        if (HookManager.getInstance().getHook() != null) {
            LaunchHandler interceptor = HookManager.getInstance().getHook();
            AgentResource param = new AgentResource();
            param.loaderInfo = loaderInfo;
            interceptor.launch(this, intent, param, new BaseLoaderActivityHolder(this));
        }
    }

    /**
     * Same setup as showFloatOrNormalMenu. The "more" button fires "onMenuPress" only when the
     * menu flag is set, there is no union menu and the page registered the event; otherwise it
     * opens the overflow path.
     */
    private static void showMenuWithExit(final boolean isMenu, final WindowStyleConfig displayInfo,
        final AppPackageInfo packageInfo, final BaseLoaderActivity a, Options actionBarLock,
        final AppInfo appInfo) {
        if (packageInfo != null) {
            packageInfo.setDetailType(a.detailType);
            packageInfo.setShowDetailUrl(a.showDetailUrl);
            packageInfo.setExemptionType(a.exemptionType);
        }
        a.menuView = new AppMenuViewManager(a, displayInfo, packageInfo, actionBarLock, appInfo);
        a.menuView.setVisibility(View.VISIBLE);
        a.menuView.setMenuExitOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitGameOrBack(a);
            }
        });
        a.menuView.setMenuMoreOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastLogUtils.i("BaseLoaderActivity", "createOverflowMenu: onClick");
                if (!"CN".equals(AgreementUtil.INST.getCountryCode()) || !UnionMenuSupport.isUnionMenu()) {
                    QASDKInstance instance = a.getFastSDKInstance();
                    if (instance == null) {
                        FastLogUtils.e("BaseLoaderActivity",
                            "createOverflowMenu: onClick failed with context fastSDKInstance null");
                        return;
                    }
                    QAComponent rootComponent = instance.getRootComponent();
                    if (rootComponent != null && !UnionMenuSupport.isUnionMenu()
                        && rootComponent.getDomEvents().contains("onMenuPress") && isMenu) {
                        a.getFastSDKInstance().fireMenuPress();
                        return;
                    }
                }
                openOverflowMenu(a);
            }
        });
    }

    /**
     * Inflates both error stubs once and binds their views. Nothing happens when either view
     * exists already or when a stub is missing.
     */
    private void inflateLoadingViews() {
        if (pageView == null && errorPanel == null) {
            ViewStub pageStub = (ViewStub) findViewById(R.id.error_page_stub);
            ViewStub panelStub = (ViewStub) findViewById(R.id.error_panel_stub);
            if (pageStub != null && panelStub != null) {
                pageStub.inflate();
                panelStub.inflate();
                pageView = findViewById(R.id.error_page);
                pageContainer = (LinearLayout) findViewById(R.id.error_page_container);
                errorBackLayout = (LinearLayout) findViewById(R.id.error_back_layout);
                errorText = (TextView) findViewById(R.id.error_text);
                appIconView = (ImageView) findViewById(R.id.error_app_icon);
                View reload = findViewById(R.id.error_reload_view);
                reloadView = reload;
                if (reload != null) {
                    reload.setOnClickListener(view -> onReloadViewClick(view));
                }
                Button button = (Button) findViewById(R.id.retry_button);
                retryButton = button;
                if (button != null) {
                    button.setOnClickListener(view -> onRetryClick(view));
                }
                appNameText = (TextView) findViewById(R.id.error_app_name);
                errorPanel = findViewById(R.id.error_panel);
                errorHelpButton = (Button) findViewById(R.id.network_settings_button);
                errorDetailLayout = (LinearLayout) findViewById(R.id.error_detail_layout);
                errorExitView = findViewById(R.id.error_exit_view);
                errorCloseView = findViewById(R.id.error_close_view);
                bindViewClicks();
            }
        }
    }

    /**
     * Tells the ContextDelegate through sendBroadcast that loading for this package has ended.
     */
    private void notifyLoadEnd() {
        ContextDelegate loadHook = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
        if (loadHook != null) {
            loadHook.sendBroadcast(this, loaderInfo.getPackageName());
        }
    }

    /**
     * A detail tap reloads, help opens the wireless settings, and exit and close both finish the
     * activity.
     */
    private void bindViewClicks() {
        LinearLayout layout = errorDetailLayout;
        if (layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    BaseLoaderActivity.this.reloadPage();
                }
            });
        }
        Button button = errorHelpButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    NetworkUtils.openWirelessSettings(BaseLoaderActivity.this.getApplicationContext());
                }
            });
        }
        View exitView = errorExitView;
        if (exitView != null) {
            exitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    BaseLoaderActivity.this.finish();
                }
            });
        }
        View closeView = errorCloseView;
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    BaseLoaderActivity.this.finish();
                }
            });
        }
    }

    private void inflateLoadingLayout() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.loading_layout_stub);
        if (viewStub != null) {
            viewStub.inflate();
            loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        }
    }

    /**
     * The stub exists only before its first inflate, so later calls only toggle the layout.
     */
    private void setLoadingLayoutVisible(boolean isShow) {
        FastLogUtils.iF("BaseLoaderActivity", "change loading progress bar display status:" + isShow);
        int visibility = isShow ? View.VISIBLE : View.GONE;
        inflateLoadingLayout();
        LinearLayout layout = loadingLayout;
        if (layout != null) {
            layout.setVisibility(visibility);
        }
    }

    private void applyDisplayBar(Display displayInfo) {
        DisplayBarHelper.setStatusBar(displayInfo, this);
    }

    /**
     * Shows the ContextDelegate toast, ends the "Render" startup task, and reports "loadFailure"
     * and the deep-link result with the error.
     */
    private void onLoadFailed(int errorCode, String reason) {
        ContextDelegate loadHook = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
        if (loadHook != null) {
            loadHook.showToast(errorCode, reason);
        }
        AppStartUpMonitor.getTask("Render").markEnd();
        AppStartUpMonitor.stop();
        AppStartRate.INSTANCE.reportEventWithError(loaderInfo.getPackageName(), "loadFailure",
            loaderInfo.getIsGame(), loaderManager.getLoadRecord().getOpenType(), "", errorCode);
        reportDeepLinkEvent(errorCode, reason);
    }

    /**
     * Skipped while UnitedAdPopViewManager reports the popup as shown; otherwise it appears after
     * a 200 ms delay.
     */
    private void showUnitedAdPopup(UnitedAdInfo adInfo) {
        if (UnitedAdPopViewManager.isShowed()) {
            FastLogUtils.iF("BaseLoaderActivity", "UnitedAdPopViewManager.isShowed()");
            return;
        }
        new UnitedAdPopViewManager().showPopViewDelayed(this, adInfo, 200L);
    }

    /**
     * Exit path: the ExtraMenuProvider may intercept and run exitGameTask later; otherwise every
     * activity is finished now.
     */
    static void exitGameOrBack(Activity activity) {
        ExtraMenuProvider extraMenuProvider = QuickAppManager.getInstance().getInitConfig().getExtraMenuProvider();
        boolean isNotHandle = extraMenuProvider == null || !extraMenuProvider.interceptExit(activity,
            UnionMenuSupport.getMenuStyle(), () -> exitGameTask());
        if (isNotHandle) {
            exitGameTask();
        }
    }

    /**
     * Standard-mode jump. The uri plus the params JSON is recorded as the last activity info. A
     * replace marks ReplacePageState as recreating with the new uri, passes home_up and the
     * package, and fades between the pages.
     */
    private static void startPageLoaderActivity(JSONObject jsonObject, String uri, Activity activity, Class<?> activityClass,
        boolean replace, String packageName) {
        Trace.beginSection("startPageLoaderActivity");
        if (jsonObject != null && !TextUtils.isEmpty(uri) && activity != null) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra("uri", uri);
            StringBuilder hash = new StringBuilder(uri);
            Object paramsObj = jsonObject.get("params");
            if (paramsObj != null && paramsObj instanceof JSONObject) {
                JSON json = (JSONObject) paramsObj;
                intent.putExtra("params", json.toJSONString());
                hash.append(json.toJSONString());
            }
            FastActivityManager.getInstance().setLastActivityInfo(hash.toString());
            if (replace && activity instanceof BaseLoaderActivity) {
                ReplacePageState replacePageState = ReplacePageState.getInstance();
                replacePageState.setRecreating(true);
                replacePageState.setReplacePageUri(uri);
                intent.putExtra("home_up", ((BaseLoaderActivity) activity).homeUp);
                intent.putExtra("rpk_load_package", packageName);
            }
            activity.startActivity(intent);
            if (replace) {
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            FastLogUtils.iF("RouterModule", "inner jump: finish to launch page with standard mode");
            Trace.endSection();
            return;
        }
        FastLogUtils.eF("RouterModule", "inner jump failed: base activity is not exist");
    }

    /**
     * Sets progress to 65 and starts the "Render" task. Except on special devices, rendering is
     * posted to the render container's queue; without a container it renders directly.
     */
    public void startRender(FastSDKInstance instance, String template, Map<String, Object> customRenderOptions,
        String jsonInitData) {
        setLoadProgress(65);
        AppStartUpMonitor.getTask("Render").markStart();
        if (!DisplayModeUtils.isSpecialDevice(this)) {
            ViewGroup container = this.renderContainer;
            if (container != null) {
                container.post(() -> renderAfterPost(instance, template, customRenderOptions, jsonInitData));
                return;
            }
        }
        FastLogUtils.iF("BaseLoaderActivity", "start render direct");
        instance.render(getPageName(), template, customRenderOptions, jsonInitData, QARenderStrategy.APPEND_ONCE);
    }

    /**
     * 基类BaseLoaderActivity中的OnCreate
     */
    public void onCreateOthers() {
        Trace.beginSection("BaseLoaderActivity onCreateOthers");
        // Binds the loader layout. The toolbar becomes the support action bar but stays hidden
        // until a title bar is requested.
        setContentView(R.layout.activity_loader);
        rootBackgroundView = findViewById(R.id.root_background);
        this.rootView = findViewById(R.id.root_view);
        statusBarContainer = findViewById(R.id.status_bar_container);
        renderContainer = (ViewGroup) findViewById(R.id.render_container);
        setRenderContainer(renderContainer);
        QuickAppManager.getInstance().getInitConfig();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
            actionBar.setTitle("");
        }
        navBarSetter = new NavBarSetter(toolbar, activity);
        QASDKEngine.setActivityNavBarSetter(navBarSetter);
        QASDKEngine.setNotificationBarSetter(NotificationBarSetterAdapter.getInstance());
        // -3 is PixelFormat.TRANSLUCENT.
        getWindow().setFormat(-3);
        loadingView = findViewById(R.id.loading_view);
        loadingIcon = (RpkLoadingIcon) findViewById(R.id.loading_icon);
        loadingProgressBar = (RpkLoadingProgressBar) findViewById(R.id.loading_progress_bar);
        if (loadingIcon != null && !TextUtils.isEmpty(iconUrl)) {
            loadingIcon.setIcon(iconUrl, 0);
        }
        View rootView = this.rootView;
        if (rootView != null) {
            rootView.addOnLayoutChangeListener(layoutChangeListener);
        }
        appTitleText = (TextView) findViewById(R.id.loading_app_name);
        if (appTitleText != null && !TextUtils.isEmpty(loadName)) {
            appTitleText.setText(loadName);
        }
        registerDebugReceiver();
        // Syncing starts with a cap of 0, so load progress cannot be shown past the sync.
        if (syncGameData) {
            progressCap = 0;
            syncGameDataFromServer();
        } else {
            progressCap = 99;
        }
        Trace.endSection();
    }

    /**
     * Stores this process's name, pid, time, uri, package and type through
     * FastAppDBManager.insertWidgetInfos on a background thread; any exception is only logged.
     */
    protected void storeAppProcessInfo() {
        AppExecutors.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    AppProcessInfo processInfo = new AppProcessInfo();
                    processInfo.setProcessName(AppLifecycleManager.instance.getProcessName());
                    processInfo.setPid(android.os.Process.myPid());
                    processInfo.setTime(System.currentTimeMillis());
                    processInfo.setPath(BaseLoaderActivity.this.loaderInfo.getUri());
                    processInfo.setAppPackageName(BaseLoaderActivity.this.loaderInfo.getPackageName());
                    processInfo.setType(BaseLoaderActivity.this.loaderInfo.getAppType());
                    FastAppDBManager dbManager = new FastAppDBManager(BaseLoaderActivity.this.activity);
                    List<AppProcessItem> infos = new ArrayList<>();
                    infos.add(new AppProcessItem(processInfo));
                    dbManager.insertWidgetInfos(infos);
                } catch (Exception e) {
                    FastLogUtils.e("BaseLoaderActivity", "storeAppProcessInfo throw exception.");
                }
            }
        });
    }

    /**
     * Unregisters the debug receiver, USB detector and H5 receiver; onDestroy calls it.
     */
    public void releaseReceivers() {
        if (debugReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(debugReceiver);
            debugReceiver = null;
        }
        UsbStateDetector detector = this.usbDetector;
        if (detector != null) {
            detector.unregister();
        }
        if (fastAppReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(fastAppReceiver);
            fastAppReceiver = null;
        }
    }

    public boolean queryNeedBack(FastSDKInstance.ResultCallback2 callback) {
        return QuickGameLoader.getInstance().queryNeedBack(callback);
    }

    /**
     * Restarts the load on the IO executor, off the callback's thread.
     */
    protected void onRpkShared(@NonNull RpkShareData result) {
        FastLogUtils.iF("BaseLoaderActivity", "procGameRpkUpdate");
        AppExecutors.getIoExecutorService().execute(() -> procGameRpkUpdate(result));
    }

    /**
     * Both debug actions reset the instance and load the package again. The USB detector is only
     * added when the APK is not debuggable.
     */
    public void registerDebugReceiver() {
        debugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!"DEBUG_INSTANCE_REFRESH".equals(intent.getAction())
                    && !"js_framework_reload".equals(intent.getAction())) {
                    FastLogUtils.d("BaseLoaderActivity", "Other cases.");
                } else {
                    BaseLoaderActivity.this.resetInstance();
                    BaseLoaderActivity.this.loadRpk();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEBUG_INSTANCE_REFRESH");
        filter.addAction("js_framework_reload");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(debugReceiver, filter);
        if (!QAEnvironment.isApkDebugable()) {
            usbDetector = new UsbStateDetector(this, isConnected -> onUsbConnectionChanged(isConnected));
            usbDetector.register();
        }
    }

    /**
     * Ignores empty ids; otherwise registers the transfer listener and sends this process's pid
     * with the shared binder.
     */
    public void registerTransferListener(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        DistributeClient.getInstance().registerTransferDataListener(id, transferDataListener);
        DistributeClient.getInstance().sendProcessMessage(android.os.Process.myPid(), clientBinder);
    }

    protected void onRenderPrepared() {
    }

    /**
     * A pending missing page restarts its download; otherwise the package reloads on the default
     * executor.
     */
    public void reloadPage() {
        if (!TextUtils.isEmpty(pendingMissPage)) {
            reloadPageLoading();
            return;
        }
        AppExecutors.getDefaultExecutorService().execute(() -> reloadRpk());
    }

    /**
     * Builds the render options and starts rendering on a live instance. In package mode it adds
     * app.js, global data, a new app instance, i18n and the first-render flag; a widget that needs
     * a newer platform finishes the activity instead.
     */
    protected void renderPage(String template, String source, String jsonInitData) {
        String pkgName = getRpkPackageName();
        Trace.beginSection("renderPage  " + pkgName);
        FastLogUtils.iF("BaseLoaderActivity", "renderPage " + pkgName);
        FastSDKInstance instance = getFastSDKInstance();
        if (instance != null && !instance.isDestroy()) {
            Map<String, Object> renderOptions = createRenderOptions();
            // The bundle URL is cut to start one character before the package name. Example:
            // "/data/x/com.example.demo/Main/index.js" with package "com.example.demo" becomes
            // "/com.example.demo/Main/index.js". A name found at index 0, or not found, leaves the
            // URL unchanged.
            if (!TextUtils.isEmpty(pkgName)) {
                int index = source.indexOf(pkgName, 1);
                if (index > 0) {
                    source = source.substring(index - 1, source.length());
                }
            }
            renderOptions.put("bundleUrl", source);
            if (isRpk) {
                renderOptions.put("appCode", QAFileUtils.loadFileOrAsset(
                    instance.getPackageInfo().getAppPath() + File.separator + "app.js", this));
                AppInfo appInfo = this.appInfo;
                JSONObject appGlobalData;
                if (appInfo != null && appInfo.getConfig() != null) {
                    appGlobalData = appInfo.getConfig().getData();
                } else {
                    appGlobalData = null;
                }
                if (appGlobalData != null) {
                    renderOptions.put("appGlobalData", appGlobalData);
                }
                // App instance ids put "1000" in front of the generated id.
                String appInstanceId = "1000" + QASDKManager.getInstance().generateInstanceId();
                renderOptions.put("appInstanceId", appInstanceId);
                FastSDKInstance appInstance = new FastSDKInstance(this, appInstanceId);
                AppPackageInfo appPackageInfo = instance.getPackageInfo();
                if (widgetsEnabled) {
                    WidgetsInfo widgetInfo = findWidgetConfig();
                    if (widgetInfo != null) {
                        int currentApiLevel = getApiLevel();
                        int widgetMinVersion = widgetInfo.getMinPlatformVersion();
                        FastLogUtils.i("BaseLoaderActivity", "widgets minPlatformVersion:" + widgetMinVersion);
                        // A platform older than the widget hides loading, shows a toast and
                        // finishes. A widget minimum above 0 and below the platform level lowers
                        // the package's minimum to it.
                        if (currentApiLevel < widgetMinVersion) {
                            setLoadingBarVisible(false);
                            Toast.makeText(this, getString(R.string.platform_version_too_low), Toast.LENGTH_SHORT)
                                .show();
                            finish();
                            Trace.endSection();
                            return;
                        }
                        if (widgetMinVersion > 0 && widgetMinVersion < currentApiLevel) {
                            appPackageInfo.setMinPlatformVersion(widgetMinVersion);
                        }
                    }
                }
                appInstance.setPackageInfo(appPackageInfo);
                QASDKManager.getInstance().getFastDomManager().registerAppInstance(appInstance);
                OperationDataReporter.getInstance().setJsExecStartTime("" + System.currentTimeMillis());
                I18nProvider.setLastPkgName(pkgName);
                I18nProvider appConfiguration = new I18nProvider();
                if (appConfiguration.hasI18nFiles()) {
                    renderOptions.put("i18n", appConfiguration.buildLocaleJsonWithoutDefaults());
                }
                // Only the first package render after creation asks the app to run its onRequest.
                if (firstRender) {
                    renderOptions.put("callAppOnRequest", Boolean.TRUE);
                    firstRender = false;
                }
            }
            renderOptions.put("language", com.huawei.fastapp.app.utils.DeviceUtils.getLocale(this));
            // Without a package name, the current time in milliseconds goes under "packageName".
            renderOptions.put("packageName",
                TextUtils.isEmpty(pkgName) ? Long.valueOf(System.currentTimeMillis()) : (Object) pkgName);
            renderOptions.put("pageName", getPageName());
            String v8Path = QAEnvironment.getFilesDir(getApplicationContext()) + File.separator + "v8"
                + File.separator;
            renderOptions.put("codeCachePath", v8Path);
            ChunkConfig chunkConfig = ChunkConfig.getInstance();
            if (chunkConfig.hasAppChunks()) {
                renderOptions.put("appChunks", chunkConfig.getAppChunks());
            }
            if (chunkConfig.hasPageChunks()) {
                renderOptions.put("pageChunks", chunkConfig.getPageChunks());
            }
            instance.setTrackComponent(true);
            startRender(instance, template, renderOptions, jsonInitData);
            Trace.endSection();
            return;
        }
        FastLogUtils.d("BaseLoaderActivity", "instance is destroy,render error");
    }

    /**
     * The base options hold "appCreate", which is true in package mode; the map grows as
     * renderPage adds entries.
     */
    protected Map<String, Object> createRenderOptions() {
        Map<String, Object> result = new HashMap<>(1);
        result.put("appCreate", isRpk);
        return result;
    }

    /**
     * Entering full screen hides a visible menu and remembers that it was visible; leaving full
     * screen shows it again only in that case.
     */
    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        super.onFullScreenChanged(isFullScreen);
        AppMenuViewManager menuView = this.menuView;
        if (menuView != null) {
            if (isFullScreen) {
                if (menuView.getVisibility() == View.GONE) {
                    return;
                }
                menuVisibleBeforeHide = isMenuVisible();
                this.menuView.setVisibility(View.GONE);
            } else {
                if (menuView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (!menuVisibleBeforeHide) {
                    return;
                }
                this.menuView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setAppType(String type) {
        appType = type;
    }

    protected void setProgressAnimated(int process) {
        RpkLoadingProgressBar bar = loadingProgressBar;
        if (bar != null) {
            bar.setProgressWithAnimation(process);
        }
    }

    protected void releaseDistribute() {
        DistributeClient.getInstance().unbindRemoteService();
    }

    public void setInputKeywordsFlag(boolean shouldInputKeywords) {
        mInputKeywordsOnResume = shouldInputKeywords;
    }

    @Override
    public boolean finishPage() {
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public String getComponent() {
        PageInfo pageInfo = this.pageInfo;
        return pageInfo != null ? pageInfo.getComponent() : null;
    }

    @Override
    public String getPageName() {
        PageInfo pageInfo = this.pageInfo;
        return pageInfo != null ? pageInfo.getPageName() : null;
    }

    @Override
    public String getPagePath() {
        PageInfo pageInfo = this.pageInfo;
        return pageInfo != null ? pageInfo.getPath() : null;
    }

    @Override
    public String getPageRouterAction() {
        PageInfo pageInfo = this.pageInfo;
        return pageInfo != null ? pageInfo.getRouterAction() : null;
    }

    @Override
    public String getPageRouterUri() {
        PageInfo pageInfo = this.pageInfo;
        return pageInfo != null ? pageInfo.getRouterUri() : null;
    }

    @Override
    public String getScreenOrientation() {
        FastSDKInstance instance = getFastSDKInstance();
        if (instance != null) {
            return instance.getWindowStyle().getOrientation();
        }
        return null;
    }

    /**
     * Raising the cap shows the remembered progress again, limited by the new cap.
     */
    protected void setProgressCap(int process) {
        progressCap = process;
        setProgressAnimated(Math.min(currentProgress, process));
    }

    @Override
    public void onImageLoaded(String pkgName, String iconPath, Bitmap icon, boolean isActivityStop) {
        RpkLoadDataBase.updateAppIcon(this, appInfo, pkgName, iconPath, icon, isActivityStop, loaderManager);
    }

    public AppMenuViewManager getMenuView() {
        return menuView;
    }

    public ResidentEntranceView getResidentEntranceView() {
        return residentEntranceView;
    }

    public WelfareEntranceView getWelfareEntranceView() {
        return welfareEntranceView;
    }

    public AdEntranceView getAdEntranceView() {
        return adEntranceView;
    }

    public String getRpkPackageName() {
        AppInfo appInfo = this.appInfo;
        return appInfo != null ? appInfo.getPackageName() : "";
    }

    protected void onRpkCertificateConflict(String packageName) {
    }

    /**
     * 1024 with RESULT_FIRST_USER quits. 2001 is a password check: OK marks the check as done with
     * result 1001 and loads, anything else quits, and it returns without forwarding. All other
     * codes go to the game loader and then to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FastLogUtils.e("BaseLoaderActivity", "RpkLoaderActivity resultCode" + resultCode + "requestCode" + requestCode);
        if (requestCode == 1024) {
            if (resultCode == Activity.RESULT_FIRST_USER) {
                quitApp();
            }
        } else {
            if (requestCode == 2001) {
                if (resultCode == RESULT_OK) {
                    loaderInfo.setNeedCheck(false);
                    loaderInfo.setVerifyResult(1001);
                    loadPage(true);
                } else {
                    FastLogUtils.e("BaseLoaderActivity", "password error");
                    quitApp();
                }
                return;
            }
            FastLogUtils.d("BaseLoaderActivity", "other case");
        }
        QuickGameLoader.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ActivityLifecycleObserver lifecycleHook = QuickAppManager.getInstance().getInitConfig().getActivityDelegate();
        if (lifecycleHook != null) {
            lifecycleHook.onAttachedToWindow(this, loaderInfo.getPackageName());
        }
    }

    /**
     * Refreshes media queries. For package, game or web apps, a change in the locale's layout
     * direction refreshes the union menu. Web apps stop before the cached layout values and the
     * orientation latch are updated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnitedAdPopViewManager.setConfigurationChanged(true);
        if (getFastSDKInstance() != null) {
            MediaQueryUtils.onConfigurationChanged(getFastSDKInstance());
        }
        FastLogUtils.d("BaseLoaderActivity", "onConfigurationChanged");
        if ((isRpkApp() || isGameApp() || isWebApp()) && this.menuView != null) {
            int newDirection = TextUtils.getLayoutDirectionFromLocale(newConfig.locale);
            int oldDirection = layoutDirection;
            layoutDirection = newDirection;
            if (newDirection != oldDirection) {
                FastLogUtils.d("BaseLoaderActivity", "menu btn need reset background.");
                this.menuView.refreshUnionMenu();
            }
        }
        AppMenuViewManager menuView = this.menuView;
        if (menuView != null) {
            menuView.onConfigurationChanged(newConfig);
        }
        if (loaderInfo != null && "webapp".equals(loaderInfo.getAppType())) {
            FastLogUtils.d("BaseLoaderActivity", "webapp not need recreate activity");
            return;
        }
        int newScreenLayout = newConfig.screenLayout;
        int newSmallestWidthDp = newConfig.smallestScreenWidthDp;
        screenLayout = newScreenLayout;
        smallestScreenWidthDp = newSmallestWidthDp;
        CountDownLatch latch = orientationLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Steps before super.onCreate set window transparency, theme and the cached configuration and
     * wait for QuickAppInitializer's init group; the intent extras are read after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace.beginSection("BaseLoaderActivity onCreate");
        SystemBarUtils.makeNavigationTransparent(this);
        if (savedInstanceState != null && savedInstanceState.getBundle("isInRpkJump") != null) {
            firstRender = false;
        }
        if (DeviceUtils.isKidPad()) {
            setInputKeywordsFlag(getIntent().getBooleanExtra("jump_for_bloom", false));
        }
        Configuration configuration = getResources().getConfiguration();
        if (configuration != null) {
            screenLayout = configuration.screenLayout;
            smallestScreenWidthDp = configuration.smallestScreenWidthDp;
            layoutDirection = TextUtils.getLayoutDirectionFromLocale(configuration.locale);
            uiMode = configuration.uiMode;
        }
        QuickAppInitializer.getInstance().awaitInitGroup();
        DynamicPermission.onActivityChange();
        SystemDynamicPermission.onActivityChange();
        checkCloudTestEnv();
        AppLifecycleManager.instance.setProcessName(packageNameKey);
        ThemeUtils.setThemeForContext(this);
        // A host package with window mode applies WindowModeUtils to the window; any other case
        // applies the theme for the SDK level.
        if (ProcessUtils.isHostPackage(packageName) && WindowModeUtils.isEnabled()) {
            WindowModeUtils.apply(getWindow());
        } else {
            ThemeUtils.applyTheme(this, "BaseLoaderActivity", android.os.Build.VERSION.SDK_INT);
        }
        super.onCreate(savedInstanceState);
        ReplacePageState.getInstance().setRecreating(false);
        Intent intent = new SafeIntent(getIntent());
        rpkReopen = intent.getBooleanExtra("rpk_reopen", false);
        callingPkg = intent.getStringExtra("callingPkg");
        syncGameData = intent.getBooleanExtra("sync_game_data", false);
        loaderManager.setReopen(rpkReopen);
        launchType = intent.getStringExtra("rpk_load_type");
        if (TextUtils.isEmpty(launchType)) {
            launchType = "fastapp";
        }
        activityId = "ActivityId_" + System.currentTimeMillis();
        iconUrl = intent.getStringExtra("rpk_load_icon_url");
        loadName = intent.getStringExtra("rpk_load_name");
        Trace.endSection();
        ActivityLifecycleObserver lifecycleHook = QuickAppManager.getInstance().getInitConfig().getActivityDelegate();
        if (lifecycleHook != null) {
            lifecycleHook.onActivityCreate(this, loaderInfo.getPackageName());
        }
    }

    /**
     * cancelOpenReport runs before and after super.onDestroy. For games, a background task clears
     * the guest cache, restarts an upgraded game, waits 500 ms and kills this process.
     */
    @Override
    public void onDestroy() {
        cancelOpenReport();
        super.onDestroy();
        FastLogUtils.i("BaseLoaderActivity", "onDestroy called.");
        OperationDataReporter.getInstance().onAppClosed(this);
        DurationReporter.report(getApplicationContext(), ReportSession.getSessionId(), 1);
        cancelOpenReport();
        dismissDialogs();
        DialogTracker.getInstance().dismiss(this);
        pendingJumpMode = 0;
        releaseReceivers();
        if (gameReceiver != null) {
            unregisterGameReceiver();
            gameReceiver = null;
        }
        if (notifyMessageReceiver != null) {
            unregisterReceiver(notifyMessageReceiver);
            notifyMessageReceiver = null;
        }
        if (gameLifecycleHelper != null) {
            getLifecycle().removeObserver(gameLifecycleHelper);
            gameLifecycleHelper = null;
        }
        dismissProgressBar();
        releaseLoadingMenu();
        backPressed = false;
        AppActivityBroaderCastReceiver.getInstance().unRegisterBroadCastReceive(getApplicationContext(), packageName);
        ActivityLifecycleObserver lifecycleHook = QuickAppManager.getInstance().getInitConfig().getActivityDelegate();
        if (lifecycleHook != null) {
            lifecycleHook.onActivityDestroy(this, loaderInfo.getPackageName());
        }
        AntiAddictionHelper.INSTANCE.reset();
        DynModuleManager.getModule().release();
        if ("fastgame".equals(appType)) {
            AppExecutors.execute2(new Runnable() {
                @Override
                public void run() {
                    BaseLoaderActivity activity = BaseLoaderActivity.this;
                    if (activity.appInfo != null) {
                        GameCacheManager.cleanGuestGameCache(activity.getApplicationContext(),
                            BaseLoaderActivity.this.appInfo.getPackageName());
                    }
                    BaseLoaderActivity.this.restartGame();
                    try {
                        Thread.sleep(500L);
                    } catch (Exception e) {
                        FastLogUtils.e("BaseLoaderActivity", "thread sleep interrupted.");
                    }
                    FastLogUtils.i("BaseLoaderActivity", "gameRestart 111killProcess.");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
    }

    /**
     * Hides every loading view, replaces the exception dialog, and for FastSDKInstance pages
     * reports a JS exception and a render error.
     */
    @Override
    public void onException(QASDKInstance qasdkInstance, String errCode, String msg) {
        super.onException(qasdkInstance, errCode, msg);
        setLoadingBarVisible(false);
        setLoadingLayoutVisible(false);
        showLoading(false, 0);
        AlertDialog dialog = this.exceptionDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.exceptionDialog = ExceptionHelper.showExceptionDialog(qasdkInstance, msg);
        CloudTestAnalyzer.reportRuntimeErrorForInstance(qasdkInstance, errCode, msg);
        if (qasdkInstance instanceof FastSDKInstance) {
            FastSDKInstance instance = (FastSDKInstance) qasdkInstance;
            String pagePath = instance.getActivityPageInfoSetter() != null
                ? instance.getActivityPageInfoSetter().getPagePath() : null;
            BiReportApi.getInstance().reportError(instance.getContext(),
                instance.getPackageInfo().getPackageName(), pagePath, "JSException", errCode, msg, true);
            AppStartRate.INSTANCE.reportEventWithOpenType(loaderInfo.getPackageName(), "renderCommonError",
                loaderInfo.getIsGame(), loaderManager.getLoadRecord().getOpenType());
        }
    }

    /**
     * The back key marks backPressed and clears the recreating mark; games are also told about the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FastLogUtils.d("BaseLoaderActivity", "onKeyDown : " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
            ReplacePageState.getInstance().setRecreating(false);
            if ("fastgame".equals(appType)) {
                QuickGameLoader.getInstance().onKeyDown(keyCode);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        ActivityLifecycleObserver lifecycleHook = QuickAppManager.getInstance().getInitConfig().getActivityDelegate();
        if (lifecycleHook != null) {
            lifecycleHook.onMultiWindowModeChanged(this, loaderInfo.getPackageName(), isInMultiWindowMode);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyNewIntent(intent);
    }

    /**
     * Pauses reporting and the loading animations; kid pads also drop the keyword flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        OperationDataReporter.getInstance().onAppPaused(this);
        ErrorReporter.getInstance().onPause(this);
        if (DeviceUtils.isKidPad()) {
            setInputKeywordsFlag(false);
        }
        pauseLoading();
        ActivityLifecycleObserver lifecycleHook = QuickAppManager.getInstance().getInitConfig().getActivityDelegate();
        if (lifecycleHook != null) {
            lifecycleHook.onActivityPause(this, loaderInfo.getPackageName());
        }
    }

    /**
     * For first package loads, records the render finish time and the app start. Runs the route
     * check, then loads united ads unless the app mode is 1 or the EmuiVersion level is 15 or
     * lower.
     */
    @Override
    public void onRenderSuccess(QASDKInstance qasdkInstance) {
        FastLogUtils.d("BaseLoaderActivity", "onRenderSuccess");
        Trace.beginSection("onRenderSuccess");
        showLoading(false, 0);
        super.onRenderSuccess(qasdkInstance);
        if (!rpkReopen && isRpk) {
            OperationDataReporter.getInstance().setRenderFinishTime("" + System.currentTimeMillis());
            OperationDataReporter.getInstance().reportPageStart(qasdkInstance.getContext());
            String traceId = AppTraceImpl.getInstance().getTraceId();
            AppLifetimeManager.getInstance().sendAppStarted(this, getRpkPackageName(), packageName,
                loaderInfo == null ? "" : loaderInfo.getAppId(), traceId);
        }
        H5GameManager.onRenderSuccess(this, rpkReopen, isRpk);
        if (appInfo != null) {
            routeChanged(qasdkInstance.getPackageName(), qasdkInstance.getPageName(),
                appInfo.getRouter().getErrorPage());
        }
        if (appInfo != null && appInfo.getAppMode() != 1 && !isEmuiTooLow()) {
            FastLogUtils.iF("BaseLoaderActivity", "" + EmuiVersion.getInstance().getApiLevel());
            loadUnitedAd(activity, loaderInfo.getDetailId(), loaderInfo.getAdShow());
        } else {
            FastLogUtils.wF("game type is not supported");
        }
        Trace.endSection();
    }

    /**
     * 258 is the storage request from loadRpk: granted loads the package, denied shows a toast.
     * Other codes go to the game loader.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 258) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadRpk();
            } else {
                Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_SHORT).show();
            }
        } else {
            QuickGameLoader.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityLifecycleObserver lifecycleHook = QuickAppManager.getInstance().getInitConfig().getActivityDelegate();
        if (lifecycleHook != null) {
            lifecycleHook.onActivityRestart(this, loaderInfo.getPackageName());
        }
    }

    /**
     * Reports shown center or game dialogs, reinstalls the engine setters, reapplies full screen,
     * marks the app as recently used, and restarts the menu and progress animation.
     */
    @Override
    public void onResume() {
        super.onResume();
        AlertDialog centerDialog = this.quickAppCenterDialog;
        if (centerDialog != null && centerDialog.isShowing()) {
            HookManager.getInstance().getShortcutHook().report(this, "quickappCenter", "display");
        }
        AlertDialog gameDialog = petalGameDialog;
        if (gameDialog != null && gameDialog.isShowing()) {
            HookManager.getInstance().getShortcutHook().report(this, "petalLiteGame", "display");
        }
        OperationDataReporter.getInstance().onAppResumed();
        QASDKEngine.setActivityNavBarSetter(navBarSetter);
        QASDKEngine.setNotificationBarSetter(NotificationBarSetterAdapter.getInstance());
        if (fullScreen) {
            renderHandler.sendEmptyMessage(0);
        }
        updateInstallAppItem();
        AppMenuViewManager menuView = this.menuView;
        if (menuView != null) {
            menuView.onResume2(this);
        }
        RpkLoadingProgressBar bar = loadingProgressBar;
        if (bar != null) {
            bar.startThumbAnimation();
        }
        ActivityLifecycleObserver lifecycleHook = QuickAppManager.getInstance().getInitConfig().getActivityDelegate();
        if (lifecycleHook != null) {
            lifecycleHook.onActivityResume(this, loaderInfo.getPackageName());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        savedFontScale = getResources().getConfiguration().fontScale;
    }

    /**
     * Uses the "packagename" extra while the manifest package is not known yet.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerScriptListener();
        String rpkPackageName = getRpkPackageName();
        String startPackageName = TextUtils.isEmpty(rpkPackageName)
            ? getIntent().getStringExtra("packagename") : rpkPackageName;
        AppLifecycleManager.instance.recordActivityStart(startPackageName, false);
        ActivityLifecycleObserver lifecycleHook = QuickAppManager.getInstance().getInitConfig().getActivityDelegate();
        if (lifecycleHook != null) {
            lifecycleHook.onActivityStart(this, loaderInfo.getPackageName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterScriptListener();
        AppLifecycleManager.instance.recordActivityStop(getRpkPackageName());
        ActivityLifecycleObserver lifecycleHook = QuickAppManager.getInstance().getInitConfig().getActivityDelegate();
        if (lifecycleHook != null) {
            lifecycleHook.onActivityStop(this, loaderInfo.getPackageName());
        }
        stopMenu();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Sets progress to 75 and hides the error views before passing the view to the base class.
     */
    @Override
    public void onViewCreated(QASDKInstance qasdkInstance, View view) {
        setLoadProgress(75);
        FastLogUtils.iF("BaseLoaderActivity", "onViewCreated");
        showLoading(false, 0);
        super.onViewCreated(qasdkInstance, view);
        onRenderPrepared();
    }

    /**
     * Games only forward focus and window mode only reapplies. Otherwise bars that were changed
     * are reapplied, and with focus the full-screen message is sent again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FastLogUtils.i("BaseLoaderActivity", "onWindowFocusChanged hasFocus =" + hasFocus);
        if (isGameApp()) {
            QuickGameLoader.getInstance().onWindowFocusChanged(hasFocus);
            return;
        }
        if (WindowModeUtils.isEnabled() && ProcessUtils.isHostPackage(packageName)) {
            WindowModeUtils.apply(getWindow());
            return;
        }
        if (navBarVisibleChanged || statusBarVisibleChanged) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowStyleConfig info = getFastSDKInstance().getWindowStyle();
            DisplayBarHelper.setPageStatusBar(this, info);
            DisplayBarHelper.setNavigationBar(this, info);
        }
        if (hasFocus) {
            if (fullScreen) {
                renderHandler.sendEmptyMessage(0);
            } else {
                renderHandler.sendEmptyMessage(1);
            }
        }
    }

    public AppMenuViewManager getMenuViewRef() {
        return menuView;
    }

    /**
     * Fills the error page with the record's name and icon when a record is given, hides the
     * action bar, and shows the error page in place of loading.
     */
    public void setProcessInfoItem(InstalledAppItem item) {
        if (item != null) {
            String appName = item.getAppName();
            Bitmap appIcon = BitmapUtils.base64ToBitmap(item.getIcon());
            ImageView iconView = this.appIconView;
            if (iconView != null) {
                iconView.setImageBitmap(appIcon);
            }
            if (!TextUtils.isEmpty(appName)) {
                TextView view = appNameText;
                if (view != null) {
                    view.setText(appName);
                }
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        showPageView();
    }

    /**
     * Games are removed from recents and exit through the game loader; success and failure both
     * finish the activity.
     */
    @Override
    public void quitApp() {
        if ("fastgame".equals(appType)) {
            FastLogUtils.i("BaseLoaderActivity", "finish activity for game.");
            excludeGameTaskFromRecents();
            FastLogUtils.i("BaseLoaderActivity", "exitGame game.");
            QuickGameLoader.getInstance().exitGame(new GameExitCallback() {
                @Override
                public void onFailure(Throwable error) {
                    BaseLoaderActivity.this.finishGameActivity();
                }

                @Override
                public void onSuccess() {
                    BaseLoaderActivity.this.finishGameActivity();
                }
            });
        } else {
            super.quitApp();
        }
    }

    /**
     * Only with exactly one unfinished activity: the ContextDelegate may take over and call
     * dispatchBackKey later, and if it does not, a grid ad dialog may handle the key. Every other
     * case returns false.
     */
    @Override
    public boolean dispatchBackPress(FastAppBaseActivity.BackPressType mode, int keyCode, KeyEvent event) {
        boolean handled = false;
        String message;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            message = "keyCode not KEYCODE_BACK";
        } else {
            if (FastActivityManager.getInstance().getUnfinishedActivityCount() == 1) {
                ContextDelegate loadHook = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
                if (loadHook != null) {
                    handled = loadHook.checkPermission(this, loaderInfo.getPackageName(),
                        () -> dispatchBackKey(mode, keyCode, event));
                }
                FastLogUtils.d("BaseLoaderActivity", "interceptionBackKey handled = " + handled);
                return !handled ? handleGridAdDialog(this) : handled;
            }
            message = "getAvailableActivitiesCount not one";
        }
        FastLogUtils.e("BaseLoaderActivity", message);
        return false;
    }

    /**
     * Page mode loads a single uri unless RpkLoader is in rpk mode; package mode fills a missing
     * app id and starts the full load. The loading screen is posted first.
     */
    public void loadPage(final boolean isRpk) {
        Trace.beginSection("load");
        this.isRpk = isRpk;
        RpkLoadCallback loadCallback = new RpkLoadCallback(loaderInfo.getExtraParams());
        runOnUiThread(() -> showLoadingInitial());
        if (!isRpk && !loaderManager.isRpkMode()) {
            FastLogUtils.iF("BaseLoaderActivity", "load page begin.");
            loaderManager.loadPage(this, loaderInfo, loaderInfo.getUri(), loadCallback);
        } else {
            FastLogUtils.iF("BaseLoaderActivity", "load rpk begin.");
            if (TextUtils.isEmpty(loaderInfo.getAppId())) {
                updateInstalledAppItem();
            }
            loaderManager.startLoad(this, packageName, loaderInfo, loadCallback);
        }
        Trace.endSection();
    }

    protected void showContentView() {
        View view = pageView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            LinearLayout layout = pageContainer;
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This override never recreates web apps or games; other pages are marked as recreating unless
     * back was pressed.
     */
    @Override
    public void recreate() {
        String message;
        if (isWebApp()) {
            message = "WebApp does not need to recreate activity";
        } else {
            if (!isGameApp()) {
                if (!backPressed) {
                    ReplacePageState.getInstance().setRecreating(true);
                }
                super.recreate();
                return;
            }
            message = "GameRpk does not need to recreate activity";
        }
        FastLogUtils.d("BaseLoaderActivity", message);
    }

    protected <E> void onLoadError(int errorCode, E param) {
    }

    /**
     * The error text joins error_load_refused and install_fail_error_code; e.g. code 12 gives the
     * refusal text followed by the code message holding 12.
     */
    protected void showLoadError(int errorCode, TextView loadErrorText) {
        if (errorPageView != null) {
            throw null;
        }
        // The error page names the app and says that it cannot be opened, with the error code.
        if (appNameText != null) {
            appNameText.setText(loadName);
        }
        if (loadErrorText != null) {
            loadErrorText.setText(getString(R.string.error_load_refused) + " "
                + getString(R.string.install_fail_error_code, errorCode));
        }
    }

    /**
     * A non-empty param returns true even when parsing fails. A "menu" value of true builds a menu
     * only when none exists, and false rebuilds or removes it. Since activity is this, realInfo is
     * this appInfo.
     */
    @Override
    public boolean setNavBarTitle(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            String navText = jsonObject.getString("appName");
            Activity currentActivity = this.activity;
            AppInfo realInfo;
            if (currentActivity != null) {
                realInfo = ((BaseLoaderActivity) currentActivity).getAppInfo();
            } else {
                realInfo = new AppInfo();
            }
            if (navText != null && !navText.equals("")) {
                realInfo.setAppName(navText);
            }
            RpkLoadDataBase.updateAppInfoFromData(this, appInfo, jsonObject, loaderManager);
            Boolean isMenu = jsonObject.getBoolean("menu");
            if (isMenu != null) {
                boolean menu = isMenu;
                BaseLoaderActivity loaderActivity = (BaseLoaderActivity) currentActivity;
                if (loaderActivity != null) {
                    if (menu && loaderActivity.menuView == null) {
                        openOverflowMenuWithInstance(loaderActivity, true, realInfo,
                            ((BaseLoaderActivity) currentActivity).getPageInfo(),
                            ((BaseLoaderActivity) currentActivity).getDisplayConfig());
                    }
                    if (!menu) {
                        openOverflowMenuWithInstance(loaderActivity, false, realInfo,
                            ((BaseLoaderActivity) currentActivity).getPageInfo(),
                            ((BaseLoaderActivity) currentActivity).getDisplayConfig());
                    }
                }
            }
            setNavTitleStyle(jsonObject, navText);
        } catch (Exception e) {
            FastLogUtils.e("[WXModalUIModule] confirm param parse error ", e);
        }
        return true;
    }

    /**
     * Returns false without a non-empty "visible" value; otherwise sets navigation bar visibility
     * and marks it as changed. Parse errors still return true.
     */
    @Override
    public boolean setNavigationBar(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            WindowStyleConfig windowInfo = getFastSDKInstance().getWindowStyle();
            if (!jsonObject.containsKey("visible") || TextUtils.isEmpty(jsonObject.getString("visible"))) {
                return false;
            }
            windowInfo.setNavigationBarVisible(Attributes.getBoolean(
                jsonObject.getString("visible").toLowerCase(Locale.ROOT), Boolean.TRUE));
            getFastSDKInstance().setWindowStyle(windowInfo);
            navBarVisibleChanged = true;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DisplayBarHelper.setNavigationBar(this, windowInfo);
        } catch (JSONException e) {
            FastLogUtils.e("BaseLoaderActivity", "[WXModalUIModule] set navigation bar parse params error");
        }
        return true;
    }

    /**
     * A non-empty param always returns true; parse and opacity errors are only logged, each with
     * its own message.
     */
    @Override
    public boolean setStatusBar(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        String message = "[WXModalUIModule] set status bar format opacity error";
        try {
            setStatusBarStyle(JSON.parseObject(param));
            return true;
        } catch (JSONException e) {
            message = "[WXModalUIModule] set status bar parse params error";
        } catch (NumberFormatException e) {
        }
        FastLogUtils.e(message);
        return true;
    }

    /**
     * Load Rpk(BaseLoaderActivity)
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void loadRpk() {
        Trace.beginSection("loadRpk");
        FastLogUtils.iF("BaseLoaderActivity", "loadRpk " + loaderInfo.getLocationType()
            + ",isOnConfigurationChangedCalled:" + UnitedAdPopViewManager.isConfigurationChanged());
        // A non-zero location type outside the internal path needs read storage permission; the
        // request uses code 258, and onRequestPermissionsResult calls loadRpk again once it is
        // granted.
        if (loaderInfo.getLocationType() != 0 && !AppUtils.isInternalPath(loaderInfo.getUri())
            && !PermissionUtils.checkPermission("android.permission.READ_EXTERNAL_STORAGE", this)) {
            requestPermissions(new String[] {"android.permission.READ_EXTERNAL_STORAGE"}, 258);
        } else {
            SafeIntent intent = new SafeIntent(getIntent());
            routeIntent(intent);
            PpsAppEventReporter.report(this, intent);
            // A configuration change only clears its own flag; otherwise the popup's shown flag is
            // reset so the popup may appear again.
            if (UnitedAdPopViewManager.isConfigurationChanged()) {
                UnitedAdPopViewManager.setConfigurationChanged(false);
            } else {
                UnitedAdPopViewManager.setShowed(false);
            }
            // An installed copy with a readable manifest goes through the update check instead of
            // loading directly.
            InstalledAppItem item = new FastAppDBManager(this).queryInstalledAppByName(loaderInfo.getPackageName());
            if (item != null) {
                AppInfo parsedInfo = ParserRpk.parseAppInfo(this,
                    QAFileUtils.loadFileOrAsset(item.getLoadCachePath() + File.separator + "manifest.json", this));
                if (parsedInfo != null) {
                    appInfo = parsedInfo;
                    checkRpkUpdate(parsedInfo);
                    Trace.endSection();
                    return;
                }
            }
            loadPage(true);
            notifyLoadEnd();
        }
        Trace.endSection();
    }

    /**
     * With a CardViewFactory the error views come from it; otherwise the built-in stubs are used.
     * In phone mode, code 12 shows the refusal and an optional retry, and other codes fetch the
     * installed record. Hiding only hides the page and the panel.
     */
    public void showLoading(boolean isShow, int errorCode) {
        QuickAppConfig hostConfig = QuickAppManager.getInstance().getInitConfig();
        if (hostConfig != null && hostConfig.getCardViewFactory() != null) {
            if (isShow) {
                if (loadingPageView != null) {
                    throw null;
                }
                showErrorPage(errorCode);
            } else {
                clearPendingDialogs();
            }
        } else if (isShow) {
            inflateLoadingViews();
            if (UiHelper.isPhoneMode(this)) {
                if (pageView != null) {
                    View panel = errorPanel;
                    if (panel != null) {
                        panel.setVisibility(View.GONE);
                    }
                    if (errorCode == 12) {
                        TextView text = errorText;
                        if (text != null) {
                            text.setText(R.string.error_load_refused);
                        }
                        reloadView.setClickable(false);
                        TokenRefreshHook tokenRefreshHook = QuickAppManager.getInstance().getInitConfig()
                            .getTokenRefreshHook();
                        if (tokenRefreshHook != null && tokenRefreshHook.canRetry()) {
                            retryButton.setVisibility(View.VISIBLE);
                        }
                        setProcessInfoItem(null);
                    } else {
                        sendAppInfoMessage(errorCode);
                    }
                }
            } else if (errorPanel != null) {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
                errorPanel.setVisibility(View.VISIBLE);
                LinearLayout layout = errorBackLayout;
                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                }
            }
            showLoadError(errorCode, errorText);
        } else {
            hideLoadingViews();
        }
    }

    /**
     * A page counts as the error page when it is named "*error_page", or when it equals the
     * configured error page while a page uri was requested; that reports code 33. Anything else
     * finishes the render normally, and a null page name does nothing.
     */
    protected void routeChanged(String packageName, String pageName, String errorPage) {
        if (pageName == null) {
            return;
        }
        if (!"*error_page".equals(pageName) && (!pageName.equals(errorPage) || loaderInfo.getPageUri() == null)) {
            notifyRenderDone();
        } else {
            FastLogUtils.eF("BaseLoaderActivity", "PageNoFound");
            reportErrorEvent(33, pageName + " PageNoFound");
            FastBridgeManager.getInstance().callPageNotFound(packageName, getPageRouterUri());
            onLoadFailed(33, "PageNotFound");
        }
    }

    /**
     * Showing the bar also hides a visible action bar.
     */
    public void setLoadingBarVisible(boolean isShow) {
        FastLogUtils.d("BaseLoaderActivity", "BaseLoaderActivity onShowLoading is showOrHideLoading:" + isShow);
        int visibility = isShow ? View.VISIBLE : View.GONE;
        ActionBar actionBar = getSupportActionBar();
        if (isShow && actionBar != null && actionBar.isShowing()) {
            FastLogUtils.d("BaseLoaderActivity", "hide actionbar when loading rpk");
            actionBar.hide();
        }
        View view = loadingView;
        if (view != null) {
            view.setVisibility(visibility);
            if (loadingPageView != null && visibility == View.VISIBLE) {
                throw null;
            }
        }
    }

    protected boolean interceptLoadSuccess(PageInfo pageInfo, AppInfo appInfo) {
        return false;
    }

    /**
     * Ends loading: progress goes to 99 with a finish listener, then the ContextDelegate
     * permission request gets an orientation. "landscape" gives 2, "auto" the current
     * configuration, and anything else 1, matching Configuration's landscape and portrait values.
     */
    protected void notifyRenderDone() {
        FastLogUtils.d("BaseLoaderActivity", "notifyRenderSuccess");
        loadingProgressBar.setOnProcessFinishListener(() -> onLoadingFinished());
        setLoadProgress(99);
        if (loaderInfo == null) {
            FastLogUtils.eF("BaseLoaderActivity", "loaderInfo is none.");
            return;
        }
        ContextDelegate loadHook = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
        if (loadHook != null) {
            AppInfo appInfo = this.appInfo;
            int orientation;
            if (appInfo != null && appInfo.getDisplay() != null) {
                String displayOrientation = this.appInfo.getDisplay().getOrientation();
                FastLogUtils.i("BaseLoaderActivity",
                    "notifyRenderSuccess(), use displayOrientation orientation: " + displayOrientation);
                if (TextUtils.equals("landscape", displayOrientation)) {
                    orientation = 2;
                } else if (!TextUtils.equals("auto", displayOrientation)) {
                    orientation = 1;
                } else {
                    orientation = getResources().getConfiguration().orientation;
                }
            } else {
                FastLogUtils.i("BaseLoaderActivity", "notifyRenderSuccess(), use systemOrientation");
                orientation = getResources().getConfiguration().orientation;
            }
            loadHook.requestPermission(this, loaderInfo.getPackageName(), orientation);
        }
        reportDeepLinkEvent(0, null);
        AppStartUpMonitor.getTask("Render").markEnd();
        AppStartUpMonitor.stop();
        AppStartRate.INSTANCE.reportEventWithOpenType(loaderInfo.getPackageName(), "renderSuccess", loaderInfo.getIsGame(),
            loaderManager.getLoadRecord().getOpenType());
    }

    /**
     * Nav bar setter the engine calls; most item methods return false, and push carries out router
     * jumps through the weakly held activity.
     */
    private class NavBarSetter implements IActivityNavBarSetter {
        WeakReference<Activity> activityRef;

        public NavBarSetter(Toolbar toolbar, Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Drops the launch flag parameter before the params reach the page.
         */
        private Intent buildJumpIntent(String uri, JSONObject jsonObject) {
            Intent intent = new Intent();
            intent.putExtra("uri", uri);
            StringBuilder hash = new StringBuilder(uri);
            Object paramsObj = jsonObject.get("params");
            if (paramsObj instanceof JSONObject) {
                JSONObject params = (JSONObject) paramsObj;
                params.remove("___PARAM_LAUNCH_FLAG___");
                intent.putExtra("params", params.toJSONString());
                hash.append(params.toJSONString());
            }
            FastActivityManager.getInstance().setLastActivityInfo(hash.toString());
            return intent;
        }

        /**
         * "clearTask" in the params overrides the page's own launch mode.
         */
        private String resolveLaunchMode(JSONObject jsonObject, String staticMode) {
            Object paramsObj = jsonObject.get("params");
            return paramsObj instanceof JSONObject
                && "clearTask".equals(((JSONObject) paramsObj).getString("___PARAM_LAUNCH_FLAG___")) ? "clearTask"
                : staticMode;
        }

        /**
         * Special landscape devices always use "landscape".
         */
        private String resolveOrientation(Display display) {
            if (DisplayModeUtils.isSpecialDevice(BaseLoaderActivity.this)
                && DisplayModeUtils.isLandscapeDevice(BaseLoaderActivity.this)) {
                return "landscape";
            }
            return display != null ? display.getOrientation() : null;
        }

        /**
         * An empty parsed uri becomes the active app's entry page.
         */
        private String parsePageUri(JSONObject rawParams, String uri) {
            String pageUri = RouterModule.parseUri(rawParams, uri, true);
            if ("".equals(pageUri)) {
                AppInfo appInfo = AppManager.getInstance().getActiveApp();
                if (appInfo != null && appInfo.getRouter() != null) {
                    FastLogUtils.iF("RouterModule", "the empty uri will be cast to entry page");
                    pageUri = appInfo.getRouter().getEntry();
                }
            }
            return pageUri;
        }

        /**
         * Lets the broadcast receiver pick an existing page activity and fill the finish list;
         * otherwise picks a loader class from the process and the page orientation.
         */
        private Class findTargetClass(String pageName, String launchMode, Intent intent,
            List<Activity> needFinishList, String processName) {
            Class targetClass = AppActivityBroaderCastReceiver.getInstance().getPageActivity(pageName, launchMode, intent,
                needFinishList);
            if (targetClass == null) {
                AppInfo appInfo = AppManager.getInstance().getActiveApp();
                Display display = LoaderHelper.getPageDisplay(BaseLoaderActivity.this, pageName, appInfo);
                targetClass = ProcessUtils.getPageLoaderClass(processName,
                    display != null ? display.getOrientation() : null);
            }
            return targetClass;
        }

        /**
         * A missing js file starts the wait and returns true. A present file hides a pending
         * loading layout (message 4) and clears the pending jump.
         */
        private boolean handleMissingPage(String param, boolean replace, PageInfo page) {
            String jsPath = BaseLoaderActivity.this.loaderManager
                .getPagePath(AppManager.getInstance().getActiveApp(), page);
            if (!jsFileExists(jsPath)) {
                waitForMissingPage(jsPath, param, replace);
                return true;
            }
            if (!TextUtils.isEmpty(BaseLoaderActivity.this.pendingMissPage)) {
                Message message = BaseLoaderActivity.this.messageHandler.obtainMessage();
                message.what = 4;
                BaseLoaderActivity.this.messageHandler.sendMessage(message);
                BaseLoaderActivity.this.pendingMissPage = "";
                BaseLoaderActivity.this.pendingJumpMode = 0;
            }
            return false;
        }

        /**
         * Records the jump (mode 2 replace, mode 1 push). Message 3 shows loading while the
         * download continues and message 5 shows the error when it has already ended; RpkLoader
         * calls onMissPageUpdate when done.
         */
        private void waitForMissingPage(String path, String param, boolean replace) {
            BaseLoaderActivity.this.pendingMissPage = param;
            BaseLoaderActivity.this.pendingJumpMode = replace ? 2 : 1;
            Message message;
            if (!BaseLoaderActivity.this.loaderManager.isLoadComplete()) {
                FastLogUtils.eF("BaseLoaderActivity", "rpk is downloading. wait rpk download end.");
                message = BaseLoaderActivity.this.messageHandler.obtainMessage();
                message.what = 3;
            } else {
                FastLogUtils.eF("BaseLoaderActivity", "rpk download finished, but page not exist, reload it.");
                message = BaseLoaderActivity.this.messageHandler.obtainMessage();
                message.what = 5;
            }
            BaseLoaderActivity.this.messageHandler.sendMessage(message);
            BaseLoaderActivity activity = BaseLoaderActivity.this;
            activity.loaderManager.setMissPageCallback(path, isSuccess -> activity.onMissPageUpdate(isSuccess));
        }

        /**
         * Empty paths and paths that cannot be resolved count as missing.
         */
        private boolean jsFileExists(String pagePath) {
            if (TextUtils.isEmpty(pagePath)) {
                return false;
            }
            String canonicalPath;
            try {
                canonicalPath = new File(pagePath).getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.eF("RouterModule", "check js file failed: js file canonical Path is invalid");
                return false;
            }
            return new File(canonicalPath).exists();
        }

        /**
         * Uris without a scheme are inner; the others are inner only when RpkLoader matches them
         * to a page.
         */
        private boolean isOuterUri(String uri) {
            if (Uri.parse(uri).getScheme() == null) {
                FastLogUtils.iF("RouterModule", "the uri will be used to jump inside");
                return false;
            }
            return !BaseLoaderActivity.this.loaderManager.matchInnerPage(uri);
        }

        private void jumpInner(JSONObject jsonObject, String uri, boolean replace) {
            Activity activity = activityRef.get();
            if (activity != null) {
                launchPage(activity, jsonObject, uri, replace);
            }
        }

        /**
         * Picks the page name and launch mode: a replace is always standard, and an unknown uri
         * uses the home page or standard. Standard mode starts a new loader activity; other modes
         * may finish other activities.
         */
        private void launchPage(Activity activity, JSONObject jsonObject, String uri, boolean replace) {
            String pageName = uri;
            String errorMessage;
            if (jsonObject != null && !TextUtils.isEmpty(uri) && activity != null) {
                String processName = AppLifecycleManager.instance.getProcessName();
                String targetProcess = TextUtils.isEmpty(processName)
                    ? ProcessUtils.getCurrentProcessName(activity.getApplicationContext()) : processName;
                PageInfo routerInfo = AppManager.getInstance().getPageInfoByUri(uri);
                String launchMode;
                if (!replace) {
                    if (routerInfo != null) {
                        pageName = routerInfo.getPageName();
                        launchMode = resolveLaunchMode(jsonObject, routerInfo.getLaunchMode());
                    } else {
                        PageInfo entryPage = LoaderHelper.getHomePage(AppManager.getInstance().getActiveApp());
                        if (entryPage != null) {
                            pageName = entryPage.getPageName();
                            launchMode = entryPage.getLaunchMode();
                        } else {
                            launchMode = "standard";
                        }
                    }
                } else {
                    launchMode = "standard";
                }
                AppInfo appInfo = AppManager.getInstance().getActiveApp();
                Display display = LoaderHelper.getPageDisplay(BaseLoaderActivity.this, pageName, appInfo);
                FastLogUtils.iF("RouterModule", "inner jump: ready to launch page with mode " + launchMode);
                if ("standard".equals(launchMode)) {
                    BaseLoaderActivity.startPageLoaderActivity(jsonObject, uri, activity,
                        ProcessUtils.getPageLoaderClass(targetProcess, resolveOrientation(display)), replace,
                        appInfo.getPackageName());
                    return;
                }
                Intent intent = buildJumpIntent(uri, jsonObject);
                List<Activity> finishList = new ArrayList<>();
                Class targetClass = findTargetClass(pageName, launchMode, intent, finishList, targetProcess);
                if (targetClass != null) {
                    intent.setClass(activity, targetClass);
                    // When the finish list covers the whole stack, the new page starts before the
                    // others finish, so the task keeps an activity.
                    if (finishList.size() < FastActivityManager.getInstance().getStackSize()) {
                        AppActivityBroaderCastReceiver.getInstance().finishOtherActivity(finishList);
                        BaseLoaderActivity.this.startActivity(intent);
                    } else {
                        BaseLoaderActivity.this.startActivity(intent);
                        AppActivityBroaderCastReceiver.getInstance().finishOtherActivity(finishList);
                    }
                    FastLogUtils.iF("RouterModule", "inner jump: finish to jump page");
                    return;
                }
                errorMessage = "inner jump failed: cannot find the destination page process";
            } else {
                errorMessage = "inner jump failed: the uri is empty";
            }
            FastLogUtils.eF("RouterModule", errorMessage);
        }

        /**
         * Exits full screen on the root component and restores the menu; always returns true.
         */
        @Override
        public boolean baseExitFullScreen() {
            QAComponent rootComponent = BaseLoaderActivity.this.getFastSDKInstance().getRootComponent();
            if (rootComponent != null) {
                rootComponent.getRootComponent().exitFullscreen();
            } else {
                FastLogUtils.d("BaseLoaderActivity", "wxComponent = null");
            }
            BaseLoaderActivity.this.onFullScreenChanged(false);
            return true;
        }

        @Override
        public boolean clearNavBarLeftItem(String param) {
            return false;
        }

        @Override
        public boolean clearNavBarMoreItem(String param) {
            return false;
        }

        @Override
        public boolean clearNavBarRightItem(String param) {
            return false;
        }

        /**
         * Lists the name and path of every live loader or web view page, in stack order.
         */
        @Override
        public JSONObject[] getAllPages() {
            Stack<Activity> stack = FastActivityManager.getInstance().getActivityStack();
            List<JSONObject> pages = new ArrayList<>();
            for (Activity activity : stack) {
                String pagePath = null;
                String pageName;
                if (activity instanceof BaseLoaderActivity && !activity.isFinishing()) {
                    BaseLoaderActivity loaderActivity = (BaseLoaderActivity) activity;
                    pagePath = loaderActivity.getPagePath();
                    pageName = loaderActivity.getPageName();
                } else if (activity instanceof WebViewActivity && !activity.isFinishing()) {
                    WebViewActivity webViewActivity = (WebViewActivity) activity;
                    pagePath = webViewActivity.getPagePath();
                    pageName = webViewActivity.getPageName();
                } else {
                    FastLogUtils.d("BaseLoaderActivity", "This is not a quickapp page");
                    pageName = null;
                }
                if (pagePath != null && pageName != null) {
                    JSONObject page = new JSONObject();
                    page.put("name", pageName);
                    page.put("path", pagePath);
                    pages.add(page);
                }
            }
            return pages.toArray(new JSONObject[pages.size()]);
        }

        @Override
        public boolean pop(String param) {
            return false;
        }

        /**
         * False lets the caller jump outside (empty param, parse failure, outer uri, activity
         * gone). Undefined pages still jump. A missing page returns true for push and false for
         * replace.
         */
        @Override
        public boolean push(String param, boolean replace) {
            BaseLoaderActivity.this.pendingReplace = replace;
            String errorMessage;
            if (!TextUtils.isEmpty(param)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(param);
                } catch (Exception e) {
                    FastLogUtils.e("BaseLoaderActivity", "parse push param error");
                }
                if (jsonObject != null) {
                    String uri = jsonObject.getString("uri");
                    // Falls back to "name", then to an empty uri.
                    if (uri == null) {
                        uri = jsonObject.getString("name");
                    }
                    if (uri == null) {
                        jsonObject.put("uri", "");
                        uri = "";
                    }
                    if (isOuterUri(uri)) {
                        FastLogUtils.iF("BaseLoaderActivity", "the uri is not inner router index, jump outside");
                        return false;
                    }
                    JSONObject rawParams = new JSONObject();
                    String pageUri = parsePageUri(rawParams, uri);
                    FastLogUtils.iF("BaseLoaderActivity", "replace uri after page uri:" + pageUri);
                    PageInfo routerInfo = BaseLoaderActivity.this.loaderManager.findPage(pageUri);
                    if (routerInfo == null) {
                        FastLogUtils.eF("BaseLoaderActivity",
                            "inner jump failed: the uri is not defined in manifest files");
                        jumpInner(jsonObject, pageUri, replace);
                        return true;
                    }
                    FastLogUtils.iF("RouterModule", "inner jump: the page uri is registered");
                    if (handleMissingPage(param, replace, routerInfo)) {
                        FastLogUtils.eF("BaseLoaderActivity", "inner jump failed: the js file is not exist");
                        return !replace;
                    }
                    FastLogUtils.iF("RouterModule", "inner jump: the js file of page uri is exist");
                    DeeplinkUtils.normalizeParams(jsonObject, rawParams);
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        launchPage(activity, jsonObject, pageUri, replace);
                        return true;
                    }
                    errorMessage = "inner jump failed: base activity is close";
                } else {
                    errorMessage = "inner jump failed: params cannot be parsed as json object";
                }
            } else {
                errorMessage = "inner jump failed: with empty content";
            }
            FastLogUtils.eF("RouterModule", errorMessage);
            return false;
        }

        @Override
        public boolean setNavBarLeftItem(String param) {
            return false;
        }

        @Override
        public boolean setNavBarMoreItem(String param) {
            return false;
        }

        @Override
        public boolean setNavBarRightItem(String param) {
            return false;
        }
    }

    /**
     * Listener handed to RpkLoader; holds the extra params that are merged into each page's init
     * data.
     */
    private class RpkLoadCallback implements LoadEventListener {
        private final JSONObject params;

        RpkLoadCallback(JSONObject params) {
            this(params, false);
        }

        RpkLoadCallback(JSONObject params, boolean isGameUpdate) {
            this.params = params;
        }

        private void preloadInBackground() {
            PreloadHelper.checkCacheStrategy();
        }

        private void registerForApp(AppInfo appInfo) {
            BaseLoaderActivity.this.registerH5ResumeReceiver(0, null);
            String processName = ProcessUtils.getCurrentProcessName(BaseLoaderActivity.this.getBaseContext());
            AppActivityBroaderCastReceiver.getInstance().registerBroadCastReceive(BaseLoaderActivity.this.getApplicationContext(),
                processName, appInfo);
        }

        /**
         * While a sync runs, waits for it to switch files on the IO executor and then returns here
         * on the main thread.
         */
        final void loadGame(final PageInfo pageInfo, @NonNull final AppInfo appInfo) {
            String pkgName = appInfo.getPackageName();
            if (SyncClient.isSyncing(pkgName)) {
                AppExecutors.getIoExecutorService().execute(() -> finishSyncAndLoad(pkgName, pageInfo, appInfo));
                return;
            }
            BaseLoaderActivity.this.setLoadProgress(75);
            FastLogUtils.iF("BaseLoaderActivity", "load game page:" + appInfo.getPackageName());
            BaseLoaderActivity.this.registerGameResumeReceiver();
            applyPackageInfo(pageInfo, appInfo);
            if (BaseLoaderActivity.this.isRpk) {
                OperationDataReporter.getInstance().setJsExecStartTime("" + System.currentTimeMillis());
            }
            GameInfo launchInfo = BaseLoaderActivity.this.buildPackageRequest(appInfo);
            AppExecutors.getInstance().getSingleThreadExecutor()
                .execute(() -> PreloadHelper.checkCacheStrategy());
            QuickGameLoader gameLoader = QuickGameLoader.getInstance();
            AbstractWeexActivity activity = BaseLoaderActivity.this;
            gameLoader.launchGame(activity, activity.getFastSDKInstance(), launchInfo, new GameRunListener() {
                // An engine failure with code 1 shows error 38.
                private void showEngineError() {
                    BaseLoaderActivity.this.showLoading(true, 38);
                }

                // Opens the app detail with request code 65003: special devices build an
                // InstalledAppItem intent, and other devices use HistoryAppInfoActivity.
                private void openAppDetail() {
                    BaseLoaderActivity activity = BaseLoaderActivity.this;
                    if (activity.appInfo == null) {
                        FastLogUtils.e("BaseLoaderActivity", "mAppInfo == null");
                        return;
                    }
                    Intent intent;
                    if (DisplayModeUtils.isSpecialDevice(activity)) {
                        InstalledAppItem item = new InstalledAppItem();
                        item.setIcon(BaseLoaderActivity.this.appInfo.getIcon());
                        item.setAppName(BaseLoaderActivity.this.appInfo.getAppName());
                        item.setPackageName(BaseLoaderActivity.this.appInfo.getPackageName());
                        item.setAppType(BaseLoaderActivity.this.appInfo.getAppType());
                        item.setCertificateHash(BaseLoaderActivity.this.appInfo.getCertificate());
                        intent = ActivityUtil.getDetailIntent(BaseLoaderActivity.this, item);
                        if (intent == null) {
                            return;
                        }
                    } else {
                        Intent detailIntent = new Intent(BaseLoaderActivity.this, HistoryAppInfoActivity.class);
                        detailIntent.putExtra("app_icon", BaseLoaderActivity.this.appInfo.getIcon());
                        detailIntent.putExtra("app_name", BaseLoaderActivity.this.appInfo.getAppName());
                        detailIntent.putExtra("app_package_name", BaseLoaderActivity.this.appInfo.getPackageName());
                        detailIntent.putExtra("app_type", BaseLoaderActivity.this.appInfo.getAppType());
                        BaseLoaderActivity loaderActivity = BaseLoaderActivity.this;
                        intent = AppUtils.putRpkDetailExtras(detailIntent, loaderActivity.detailType,
                            loaderActivity.showDetailUrl, loaderActivity.exemptionType);
                    }
                    BaseLoaderActivity.this.startActivityForResult(intent, 65003);
                }

                private void onInitProgress() {
                    BaseLoaderActivity.this.setLoadProgress(80);
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    FastLogUtils.eF("BaseLoaderActivity", "game run failure: " + errorMsg);
                    if (code == 1) {
                        BaseLoaderActivity.this.runOnUiThread(() -> showEngineError());
                    }
                }

                // Adds the game view hidden until onSuccess and attaches a lifecycle helper for
                // the package.
                @Override
                public void onViewCreated(GameRootView gameRootView) {
                    BaseLoaderActivity.this.setLoadProgress(95);
                    ViewGroup container = BaseLoaderActivity.this.renderContainer;
                    if (container != null) {
                        container.addView(gameRootView);
                        if (BaseLoaderActivity.this.loadingPageView != null) {
                            throw null;
                        }
                        gameRootView.setVisibility(View.INVISIBLE);
                    } else {
                        FastLogUtils.eF("BaseLoaderActivity", "game view container is null.");
                    }
                    BaseLoaderActivity loaderActivity = BaseLoaderActivity.this;
                    loaderActivity.gameLifecycleHelper = new GameLifecycleHelper(loaderActivity,
                        appInfo.getPackageName());
                    BaseLoaderActivity.this.getLifecycle().addObserver(BaseLoaderActivity.this.gameLifecycleHelper);
                    QuickGameLoader.getInstance().setOnOpenDetailListener(() -> openAppDetail());
                }

                @Override
                public void onInitSuccess() {
                    UiHandler.post(() -> onInitProgress());
                }

                // Shows the game view, reports the start for first loads, checks the mini game
                // install or the shortcut, and ends loading.
                @Override
                public void onSuccess() {
                    ViewGroup container = BaseLoaderActivity.this.renderContainer;
                    if (container != null) {
                        View childAt = container.getChildAt(0);
                        if (childAt != null) {
                            childAt.setVisibility(View.VISIBLE);
                        }
                    }
                    OperationDataReporter.getInstance().init4(BaseLoaderActivity.this, appInfo.getPackageName());
                    BaseLoaderActivity loaderActivity = BaseLoaderActivity.this;
                    if (!loaderActivity.rpkReopen && loaderActivity.isRpk) {
                        OperationDataReporter.getInstance().setRenderFinishTime("" + System.currentTimeMillis());
                        OperationDataReporter.getInstance().reportPageStart(BaseLoaderActivity.this);
                        String traceId = AppTraceImpl.getInstance().getTraceId();
                        BaseLoaderActivity current = BaseLoaderActivity.this;
                        AppLifetimeManager.getInstance().sendAppStarted(current, appInfo.getPackageName(),
                            current.packageName, current.loaderInfo != null ? current.loaderInfo.getAppId() : "",
                            traceId);
                        LaunchTimeRecorder.record(BaseLoaderActivity.this);
                    }
                    HostShortcutHook shortcutHook = HookManager.getInstance().getShortcutHook();
                    if (shortcutHook != null) {
                        BaseLoaderActivity current = BaseLoaderActivity.this;
                        if (current.isMiniGameInstallNeeded()) {
                            FastLogUtils.iF("BaseLoaderActivity", " checkNeedInstallMiniGames");
                            shortcutHook.checkInstallMiniGame(current, current.loaderInfo.getPackageName());
                        } else {
                            FastLogUtils.iF("BaseLoaderActivity", " checkNeedCreateShortcut");
                            shortcutHook.checkCreateShortcut(current, current.loaderInfo.getPackageName());
                        }
                    }
                    BaseLoaderActivity.this.notifyRenderDone();
                }
            });
        }

        /**
         * Games set up the sandbox and the game loader first. It then picks the template, merges
         * page and extra params, and renders; an empty template fails with 33.
         */
        private void loadFastAppPage(PageInfo pageInfo, AppInfo appInfo) {
            if (BaseLoaderActivity.this.loaderInfo.getIsGame() == 1) {
                SandboxManager.init(BaseLoaderActivity.this.getApplication());
                AppExecutors.getInstance().getSingleThreadExecutor().execute(() -> preloadInBackground());
                GameInfo launchInfo = BaseLoaderActivity.this.buildPackageRequest(appInfo);
                QuickGameLoader.getInstance().setupGame(BaseLoaderActivity.this, launchInfo);
                if (BaseLoaderActivity.this.gameLifecycleHelper == null) {
                    BaseLoaderActivity activity = BaseLoaderActivity.this;
                    activity.gameLifecycleHelper = new GameLifecycleHelper(activity, appInfo.getPackageName());
                    BaseLoaderActivity.this.getLifecycle().addObserver(BaseLoaderActivity.this.gameLifecycleHelper);
                }
            }
            applyPackageInfo(pageInfo, appInfo);
            boolean isErrorPage = "*error_page".equals(pageInfo.getPageName());
            String templatePath = "error_page.js";
            String pageFile;
            if (isErrorPage) {
                pageFile = "error_page.js";
            } else {
                String appPath = appInfo.getAppPath();
                String separator = File.separator;
                // Example: app path "/apps/demo", page "Main" and component "index" give
                // "/apps/demo/Main/index.js".
                templatePath = appPath + separator + pageInfo.getPageName() + separator + pageInfo.getComponent()
                    + ".js";
                pageFile = pageInfo.getPageName() + separator + pageInfo.getComponent() + ".js";
            }
            JSONObject pageParams = pageInfo.getParams();
            JSONObject mergedParams;
            if (pageParams != null) {
                mergedParams = CommonUtils.checkedCast(pageParams.clone(), JSONObject.class, false);
            } else {
                mergedParams = new JSONObject();
            }
            JSONObject extra = params;
            if (extra != null) {
                JsonParamUtils.copyEntries(mergedParams, extra);
            }
            BaseLoaderActivity activity = BaseLoaderActivity.this;
            activity.mergePageParams(pageInfo, activity.appInfo, mergedParams);
            // Empty params become "{}".
            String initData = mergedParams.size() == 0 ? "{}" : QAJsonUtils.fromObjectToJSONString(mergedParams);
            FastLogUtils.eF("BaseLoaderActivity", "loadPage page " + MaskUtil.mask(templatePath, 5, 30));
            String template = QAFileUtils.loadFileOrAsset(templatePath, BaseLoaderActivity.this);
            if (TextUtils.isEmpty(template)) {
                FastLogUtils.eF("BaseLoaderActivity", "loadPage template isEmpty");
                onError(33, appInfo, "loadPage template isEmpty with page:" + pageFile);
                return;
            }
            // The error page placeholder is filled with the localized detail text.
            String renderTemplate = "*error_page".equals(pageInfo.getPageName())
                ? template.replace("__error_page_detail__",
                BaseLoaderActivity.this.getResources().getString(R.string.error_page_detail_text)) : template;
            BaseLoaderActivity.this.renderPage(renderTemplate, templatePath, initData);
            OperationDataReporter.getInstance().init4(BaseLoaderActivity.this, appInfo.getPackageName());
            if (QAEnvironment.isApkLoader()) {
                ViewGroup container = BaseLoaderActivity.this.renderContainer;
                if (container != null) {
                    container.setContentDescription(pageInfo.getPath());
                }
            }
            BaseLoaderActivity.this.createShortcutAsync();
        }

        /**
         * Progress goes to 65 and the "Render" task starts. With the sandbox enabled, loadGame
         * waits for the sandbox listener, and a failure shows error 38.
         */
        private void realLoadGame(final PageInfo pageInfo, @NonNull final AppInfo appInfo) {
            BaseLoaderActivity.this.setLoadProgress(65);
            AppStartUpMonitor.getTask("Render").markStart();
            FastLogUtils.iF("BaseLoaderActivity", "real load page.");
            if (!QAEnvironment.isSandboxFeatureDisabled()) {
                FastLogUtils.iF("BaseLoaderActivity", "sandbox is enabled.");
                QASDKEngine.setLoadGameListener(new LoadGameListener() {
                    @Override
                    public void success() {
                        BaseLoaderActivity.this.runOnUiThread(() -> loadGame(pageInfo, appInfo));
                    }

                    @Override
                    public void onFailure() {
                        FastLogUtils.e("BaseLoaderActivity", "sandbox failed to start the game engine.");
                        BaseLoaderActivity.this.runOnUiThread(() -> BaseLoaderActivity.this.showLoading(true, 38));
                    }
                });
                SandboxManager.reset();
                SandboxManager.start(BaseLoaderActivity.this.getApplication());
            } else {
                FastLogUtils.iF("BaseLoaderActivity", "sandbox is disabled.");
                BaseLoaderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RpkLoadCallback.this.loadGame(pageInfo, appInfo);
                    }
                });
            }
        }

        private void registerAppAsync(final AppInfo appInfo) {
            TaskRunner.instance.execute4(() -> registerForApp(appInfo));
        }

        /**
         * Uses the display background color when one is set, otherwise page_background; parse
         * errors are only logged.
         */
        private void applyBackground(Display display) {
            if (display != null && !TextUtils.isEmpty(display.getBackgroundColor())) {
                try {
                    setPageBackground(new ColorDrawable(Color.parseColor(display.getBackgroundColor())));
                } catch (Exception e) {
                    FastLogUtils.e("BaseLoaderActivity", "setBackground parseColor exception.");
                }
                return;
            }
            try {
                setPageBackground(new ColorDrawable(
                    BaseLoaderActivity.this.getResources().getColor(R.color.page_background)));
            } catch (Exception e) {
                FastLogUtils.e("BaseLoaderActivity", "setBackground emui background.");
            }
        }

        /**
         * Copies manifest data into a new AppPackageInfo and into the platform config, then sets
         * the page path; does nothing without an instance.
         */
        private void applyPackageInfo(PageInfo pageInfo, AppInfo appInfo) {
            FastSDKInstance instance = BaseLoaderActivity.this.getFastSDKInstance();
            if (instance == null) {
                return;
            }
            instance.setPageInfoSetter(BaseLoaderActivity.this.getPageInfoSetter());
            Config config = appInfo.getConfig();
            AppPackageInfo packageInfo = new AppPackageInfo();
            packageInfo.setMinPlatformVersion(appInfo.getMinPlatformVersion());
            packageInfo.setAppPath(appInfo.getAppPath());
            if (config != null) {
                packageInfo.setDebugFlag(config.getDebugFlag());
                packageInfo.setLogLevel(config.getLogLevel());
                packageInfo.setRequestConfig(config.getRequestConfig());
                packageInfo.setNetWork(config.getNetWork());
                for (Object feature : config.getFeatures()) {
                    if (feature instanceof JSONObject) {
                        packageInfo.addFeature((JSONObject) feature);
                    }
                }
            }
            packageInfo.setName(appInfo.getAppName());
            packageInfo.setOriginName(appInfo.getAppName());
            packageInfo.setVendor(appInfo.getVendor());
            packageInfo.setVersionCode((int) appInfo.getVersionCode());
            packageInfo.setVersionName(appInfo.getVersionName());
            packageInfo.setPackageName(appInfo.getPackageName());
            packageInfo.setDescription(appInfo.getDescription());
            packageInfo.setIconUrl(appInfo.getIcon());
            packageInfo.setCertificateHash(appInfo.getCertificateHash());
            packageInfo.setCertificate(appInfo.getCertificate());
            packageInfo.setSignature(appInfo.getSignature());
            packageInfo.setTargetPlatformVersion(appInfo.getTargetPlatformVersion());
            packageInfo.setCategory(appInfo.getCategory());
            packageInfo.setSubCategory(appInfo.getSubCategory());
            packageInfo.setPermissions(appInfo.getPermissions());
            packageInfo.setAppKey(appInfo.getAppKey());
            packageInfo.setAppType(appInfo.getAppType());
            packageInfo.setAgDetailId(BaseLoaderActivity.this.loaderInfo.getDetailId());
            instance.setPackageInfo(packageInfo);
            // The modules (storage, notification, fetch...) read the app from the platform config.
            AppInfo2 platformConfig = instance.getPlatformConfig();
            platformConfig.setPackageName(appInfo.getPackageName());
            platformConfig.setName(appInfo.getAppName());
            platformConfig.setMinPlatformVersion(appInfo.getMinPlatformVersion());
            platformConfig.setVersionCode((int) appInfo.getVersionCode());
            platformConfig.setVersionName(appInfo.getVersionName());
            platformConfig.setCertificate(appInfo.getCertificate());
            platformConfig.setSignature(appInfo.getSignature());
            platformConfig.setPageConfigs(appInfo.getFeature());
            instance.setPlatformConfig(platformConfig);
            FastLogUtils.d("BaseLoaderActivity", "packageInfo:" + JSON.toJSONString(packageInfo));
            String pagePath = appInfo.getAppPath() + File.separator + pageInfo.getPageName();
            instance.getAppContext().setPagePath(pagePath);
        }

        /**
         * Window mode paints the root view; otherwise the window background changes.
         */
        private void setPageBackground(Drawable drawable) {
            if (WindowModeUtils.isEnabled()) {
                if (BaseLoaderActivity.this.rootView != null) {
                    BaseLoaderActivity.this.rootView.setBackground(drawable);
                }
            } else {
                BaseLoaderActivity.this.getWindow().setBackgroundDrawable(drawable);
            }
        }

        /**
         * No title bar for fastapp: hide the action bar and style the toolbar. With a title bar:
         * show it and style it with the params.
         */
        private void applyTitleBar(final Display display, final String appType) {
            if (!display.isTitleBar()) {
                if (appType.equals("fastapp")) {
                    ActionBar actionBar = BaseLoaderActivity.this.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.hide();
                    }
                    BaseLoaderActivity activity = BaseLoaderActivity.this;
                    if (activity.loadingPageView != null) {
                        throw null;
                    }
                    DisplayBarHelper.setTitleBar(activity.toolbar, display, BaseLoaderActivity.this);
                }
            } else {
                ActionBar actionBar = BaseLoaderActivity.this.getSupportActionBar();
                if (actionBar != null && !actionBar.isShowing()) {
                    actionBar.show();
                }
                DisplayBarHelper.setTitleBarWithParams(BaseLoaderActivity.this.toolbar, display, params,
                    BaseLoaderActivity.this);
            }
        }

        /**
         * Back icon; when unlocked, toolbar scroll flags 5 are SCROLL_FLAG_SCROLL |
         * SCROLL_FLAG_ENTER_ALWAYS.
         */
        private void applyCoverTitleBar(final Display display) {
            BaseLoaderActivity.this.toolbar.setNavigationIcon(R.drawable.ic_back);
            if (!BaseLoaderActivity.this.actionBarLock.isActionBarLockStatus()) {
                ViewGroup.LayoutParams layoutParams = BaseLoaderActivity.this.toolbar.getLayoutParams();
                if (layoutParams instanceof AppBarLayout.LayoutParams) {
                    ((AppBarLayout.LayoutParams) layoutParams).setScrollFlags(5);
                    BaseLoaderActivity.this.toolbar.setLayoutParams(layoutParams);
                }
            }
            ActionBar actionBar = BaseLoaderActivity.this.getSupportActionBar();
            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
            DisplayBarHelper.setTitleBarWithParams(BaseLoaderActivity.this.toolbar, display, params, BaseLoaderActivity.this);
        }

        private void cacheIcon() {
            if (BaseLoaderActivity.this.appInfo != null) {
                BaseLoaderActivity activity = BaseLoaderActivity.this;
                AppExecutors.getDefaultExecutorService().execute(new IconUpdateThread(activity,
                    activity.appInfo.getAppName(), activity.appInfo.getAppPath(), activity.appInfo.getIcon()));
            }
        }

        private void resetDynamicModules() {
            DynModuleManager.switchModule(null);
        }

        /**
         * 0x10 is SOFT_INPUT_ADJUST_RESIZE and 0x20 is SOFT_INPUT_ADJUST_PAN. Example: mode 0x20
         * with "adjustResize" becomes 0x10, and reverting turns it back to 0x20.
         */
        private void applySoftInputMode(Display display) {
            if ("adjustResize".equals(display.getWindowSoftInputMode())) {
                Window window = BaseLoaderActivity.this.getWindow();
                window.setSoftInputMode(window.getAttributes().softInputMode & ~0x20 | 0x10);
                BaseLoaderActivity.this.adjustResize = true;
            } else {
                if (!BaseLoaderActivity.this.adjustResize) {
                    return;
                }
                Window window = BaseLoaderActivity.this.getWindow();
                window.setSoftInputMode(window.getAttributes().softInputMode & ~0x10 | 0x20);
                BaseLoaderActivity.this.adjustResize = false;
            }
        }

        /**
         * Maps to ActivityInfo values: landscape 0, auto -1 (unspecified), anything else portrait
         * 1.
         */
        private int toRequestedOrientation(String orientation) {
            if ("landscape".equals(orientation)) {
                return 0;
            }
            if ("auto".equals(orientation)) {
                return -1;
            }
            return 1;
        }

        private void applyActionBar(final Display display, final String appType) {
            Options lock = BaseLoaderActivity.this.actionBarLock;
            if (lock != null && !"default".equals(lock.getActionBarCustomize())) {
                applyCoverTitleBar(display);
            } else {
                applyTitleBar(display, appType);
            }
        }

        private void loadGameOnUi(PageInfo pageInfo, AppInfo appInfo) {
            loadGame(pageInfo, appInfo);
        }

        private void finishSyncAndLoad(String pkgName, PageInfo pageInfo, AppInfo appInfo) {
            SyncClient.switchFile(pkgName);
            BaseLoaderActivity.this.runOnUiThread(() -> loadGameOnUi(pageInfo, appInfo));
        }

        /**
         * On the main thread, reports missing images through the root component and marks the
         * unzip as done.
         */
        public void reportMissingImages() {
            BaseLoaderActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BaseLoaderActivity.this.getFastSDKInstance() == null) {
                        FastLogUtils.w("BaseLoaderActivity", "instance is null after unzipResult");
                        return;
                    }
                    QAComponent rootComponent = BaseLoaderActivity.this.getFastSDKInstance().getRootComponent();
                    if (rootComponent != null) {
                        rootComponent.reportMissingImageError();
                    } else {
                        FastLogUtils.d("BaseLoaderActivity", "image wxComponent = null");
                    }
                    QAComponent.setUnzipStatus(true);
                }
            });
        }

        public void updateMissFile(final Boolean isSuccess) {
            BaseLoaderActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BaseLoaderActivity.this.getFastSDKInstance() == null) {
                        FastLogUtils.w("BaseLoaderActivity", "instance is null after unzipResult");
                        return;
                    }
                    QAComponent rootComponent = BaseLoaderActivity.this.getFastSDKInstance().getRootComponent();
                    if (rootComponent != null) {
                        rootComponent.updateMissFile(isSuccess);
                    } else {
                        FastLogUtils.d("BaseLoaderActivity", "image wxComponent = null");
                    }
                }
            });
        }

        @Override
        public void onCertificateChecked(String certificate, String signature) {
            FastSDKInstance instance = BaseLoaderActivity.this.getFastSDKInstance();
            if (instance != null) {
                instance.getPackageInfo().setCertificate(certificate);
                instance.getPackageInfo().setSignature(signature);
            }
        }

        @Override
        public void onRpkInfoReady(String iconUrl, String rpkName) {
            BaseLoaderActivity.this.updateTitleAndIcon(iconUrl, rpkName);
        }

        /**
         * Shows loading, then loads the game module. Progress goes to the engine part of the bar,
         * and an error shows code 23 if loading is still visible.
         */
        @Override
        public void onLoadStart() {
            final ModuleLoadListener loadListener = new ModuleLoadListener() {
                private void showLoadError() {
                    BaseLoaderActivity.this.setLoadingBarVisible(false);
                    BaseLoaderActivity.this.showLoading(true, 23);
                }

                @Override
                public void onProgress(int progress) {
                    FastLogUtils.d("BaseLoaderActivity", "setEngineProgressWithAnimation " + progress);
                    BaseLoaderActivity.this.loadingProgressBar.setEngineProgressWithAnimation(progress);
                }

                @Override
                public void onLoadError() {
                    FastLogUtils.eF("BaseLoaderActivity", "load error ");
                    if (BaseLoaderActivity.this.loadingView.getVisibility() == View.VISIBLE) {
                        BaseLoaderActivity.this.runOnUiThread(() -> showLoadError());
                    }
                }
            };
            BaseLoaderActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseLoaderActivity.this.setLoadingBarVisible(true);
                    QuickGameSdk.loadModuleWithCallback(loadListener);
                }
            });
        }

        @Override
        public void onPackageError(@Nullable String packageName, int errorCode) {
        }

        @Override
        public void onAppInfoReady(final AppInfo appInfo) {
        }

        /**
         * Ignored once the activity is finishing or destroyed. Registers the H5 receiver, reports
         * and stores process info. Code 31 finishes; other codes hide loading, then handle 9, 27
         * and 34 or show the error page or a toast.
         */
        @Override
        public void onError(final int errorCode, final Object data, final String reason) {
            FastLogUtils.eF("BaseLoaderActivity", "on load failure called. errorcode:" + errorCode);
            if (!BaseLoaderActivity.this.isFinishing() && !BaseLoaderActivity.this.isDestroyed()) {
                BaseLoaderActivity.this.registerH5ResumeReceiver(errorCode, reason);
                BaseLoaderActivity.this.onLoadFailed(errorCode, reason);
                BaseLoaderActivity.this.storeAppProcessInfo();
                if (31 == errorCode) {
                    BaseLoaderActivity.this.onLoadError(errorCode, data);
                    BaseLoaderActivity.this.finish();
                    return;
                }
                BaseLoaderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FastLogUtils.d("BaseLoaderActivity", "loadFailure | callback errorCode:" + errorCode);
                        if (BaseLoaderActivity.this.isFinishing()) {
                            FastLogUtils.d("BaseLoaderActivity", "loadFailure,activity is destroy");
                            return;
                        }
                        ActionBar actionBar = BaseLoaderActivity.this.getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.hide();
                        }
                        BaseLoaderActivity.this.setLoadingBarVisible(false);
                        BaseLoaderActivity.this.showLoading(false, 0);
                        if (9 == errorCode) {
                            IPlatformVersionHook hook = QuickAppManager.getInstance().getInitConfig()
                                .getPlatformVersionHook();
                            if (hook != null) {
                                if (data instanceof AppInfo) {
                                    RpkCheckResult result = new RpkCheckResult();
                                    result.setAppName(((AppInfo) data).getAppName());
                                    result.setAppIcon(((AppInfo) data).getIconUrl());
                                    result.setAppPath(((AppInfo) data).getAppPath());
                                    result.setCurrPlatformVersion(1104);
                                    result.setMinPlatformVersion(((AppInfo) data).getMinPlatformVersion());
                                    hook.rpkPlatformChecked(BaseLoaderActivity.this, result);
                                }
                            } else {
                                FastLogUtils.iF("BaseLoaderActivity", "Engine version is too low and no call back");
                                BaseLoaderActivity.this.finish();
                            }
                        } else if (27 == errorCode && QAEnvironment.isApkLoader()) {
                            if (data instanceof String) {
                                BaseLoaderActivity.this.onRpkCertificateConflict((String) data);
                            }
                        } else {
                            if (34 == errorCode) {
                                FastLogUtils.iF("BaseLoaderActivity", "Anti_addiction onBreak");
                                if (data instanceof AntiAddictionHelper.AntiBreakMsg) {
                                    BaseLoaderActivity.this.showAntiBreakDialog(
                                        (AntiAddictionHelper.AntiBreakMsg) data);
                                }
                            } else {
                                if (27 == errorCode) {
                                    BaseLoaderActivity activity = BaseLoaderActivity.this;
                                    BiReportApi.getInstance().reportUpdateFailure(activity,
                                        activity.loaderInfo.getPackageName(), 27,
                                        "rpk check update certificate conflict");
                                } else {
                                    BaseLoaderActivity.this.reportErrorEvent(errorCode, reason);
                                }
                                if (ErrorCodeMapper.INSTANCE.shouldShowErrorPage(errorCode)) {
                                    BaseLoaderActivity.this.showLoading(true, errorCode);
                                } else {
                                    Toast.makeText(BaseLoaderActivity.this, R.string.load_failed_toast,
                                        Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
                return;
            }
            FastLogUtils.w("BaseLoaderActivity", "activity not alive, load failure ignored.");
        }

        /**
         * Stores the page and app, activates the app and resolves its type. On the main thread it
         * sets progress 60, design width, title and loader info; fastapp pages and widgets render
         * and other types load as games, followed by menu, anti-addiction and shortcut.
         */
        @Override
        public void onPageInfoReady(final PageInfo pageInfo, final AppInfo appInfo) {
            FastLogUtils.i("BaseLoaderActivity", "load success callback.");
            if (appInfo == null) {
                FastLogUtils.eF("BaseLoaderActivity", "param appInfo is null!");
                return;
            }
            BaseLoaderActivity.this.pageInfo = pageInfo;
            BaseLoaderActivity.this.appInfo = appInfo;
            AppManager.getInstance().activeApp(appInfo);
            String loadedType;
            if (TextUtils.isEmpty(appInfo.getAppType())) {
                loadedType = "fastapp";
            } else {
                loadedType = appInfo.getAppType();
            }
            BaseLoaderActivity.this.launchType = loadedType;
            OperationDataReporter.getInstance().setAppType(loadedType);
            resetDynamicModules();
            final String appTypeValue = loadedType;
            BaseLoaderActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseLoaderActivity.this.setLoadProgress(60);
                    FastSDKInstance instance = BaseLoaderActivity.this.getFastSDKInstance();
                    BaseLoaderActivity.this.applyDesignWidth(instance, pageInfo, appInfo);
                    BaseLoaderActivity.this.updateAppTitleAndIcon();
                    if (!BaseLoaderActivity.this.isFinishing() && !BaseLoaderActivity.this.isDestroyed()) {
                        BaseLoaderActivity.this.loaderInfo.setAppType(appTypeValue);
                        if (TextUtils.isEmpty(BaseLoaderActivity.this.loaderInfo.getAppId())) {
                            BaseLoaderActivity.this.loaderInfo.setAppId(appInfo.getPackageName());
                        }
                        BaseLoaderActivity.this.loaderInfo.setPackageName(appInfo.getPackageName());
                        Trace.beginSection("loadSuccess");
                        if (BaseLoaderActivity.this.interceptLoadSuccess(pageInfo, appInfo)) {
                            return;
                        }
                        RpkLoadCallback.this.registerAppAsync(appInfo);
                        BaseLoaderActivity activity = BaseLoaderActivity.this;
                        activity.setAppType(activity.appInfo.getAppType());
                        RpkLoadCallback.this.cacheIcon();
                        // Web apps stop here; other non-fastapp types take the game path.
                        if (!appTypeValue.equals("fastapp") && !pageInfo.isWidget()) {
                            if (appTypeValue.equals("webapp")) {
                                FastLogUtils.iF("BaseLoaderActivity", "not support webapp");
                                return;
                            }
                            FastLogUtils.iF("BaseLoaderActivity", "fast game type entry " + appInfo.getAppType());
                            RpkLoadCallback.this.realLoadGame(pageInfo, appInfo);
                            boolean isMenu = instance != null ? instance.getWindowStyle().isMenu() : false;
                            BaseLoaderActivity loaderActivity = BaseLoaderActivity.this;
                            BaseLoaderActivity.openOverflowMenuWithInstance(loaderActivity, isMenu,
                                loaderActivity.appInfo, loaderActivity.pageInfo,
                                BaseLoaderActivity.this.actionBarLock);
                        } else {
                            RpkLoadCallback.this.loadFastAppPage(pageInfo, appInfo);
                        }
                        AntiAddictionHelper antiAddictionHelper = AntiAddictionHelper.INSTANCE;
                        if (antiAddictionHelper.needAntiAddiction(BaseLoaderActivity.this.loaderInfo.getPackageName())
                            && appInfo.getAppMode() == 1 && !antiAddictionHelper.isAntiAddictionEnabled()) {
                            FastLogUtils.d("BaseLoaderActivity", "Anti_addiction listen app status");
                            antiAddictionHelper.startLifecycleListening(BaseLoaderActivity.this, appInfo.getPackageName(),
                                appInfo.getAgeRating());
                        }
                        if (BaseLoaderActivity.this.isRpk) {
                            AppLifecycleManager.instance.recordActivityStart(appInfo.getPackageName(), true);
                        }
                        if (instance != null) {
                            OperationDataReporter.getInstance().init4(BaseLoaderActivity.this,
                                instance.getPackageInfo().getPackageName());
                        }
                        BaseLoaderActivity.this.createShortcutAsync();
                        Trace.endSection();
                        return;
                    }
                    FastLogUtils.w("BaseLoaderActivity", "activity not alive, load success ignored.");
                }
            });
        }

        @Override
        public void onLoadFinished() {
            updateMissFile(Boolean.TRUE);
            reportMissingImages();
        }

        /**
         * Kid pads get a latch when the orientation changes. Non-webapp renders build the window
         * style and apply input mode, background, lock, menu, bars, full screen and orientation;
         * webapp renders are locked to portrait.
         */
        @Override
        public void onDisplayReady(final Display display, final String renderType) {
            if (DeviceUtils.isKidPad() && BaseLoaderActivity.this.getRequestedOrientation()
                != toRequestedOrientation(display.getOrientation())) {
                BaseLoaderActivity.this.orientationLatch = new CountDownLatch(1);
            }
            BaseLoaderActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FastSDKInstance instance = BaseLoaderActivity.this.getFastSDKInstance();
                    if (!BaseLoaderActivity.this.isFinishing() && !BaseLoaderActivity.this.isDestroyed()
                        && instance != null) {
                        instance.setBizType(renderType);
                        if (!renderType.equals("webapp")) {
                            FastLogUtils.d("BaseLoaderActivity", "onDisplayRender update progress");
                            WindowStyleConfig windowStyle = new WindowStyleConfig();
                            windowStyle.setTitleBar(display.isTitleBar());
                            windowStyle.setTitleBarBackgroundColor(display.getTitleBarBackgroundColor());
                            windowStyle.setTitleBarTextColor(display.getTitleBarTextColor());
                            windowStyle.setTitleBarText(display.getTitleBarText());
                            windowStyle.setTitleBarBackgroundColorOpacity(display.getTitleBarBackgroundOpacity());
                            Boolean immersive = display.getStatusBarImmersive();
                            boolean isMenu = false;
                            windowStyle.setStatusBarImmersive(immersive == null ? false : immersive.booleanValue());
                            windowStyle.setStatusBarBackgroundColor(display.getStatusBarBackgroundColor());
                            windowStyle.setStatusBarBackgroundOpacity(display.getStatusBarBackgroundOpacity());
                            windowStyle.setStatusBarTextStyle(display.getStatusBarTextStyle());
                            windowStyle.setFullScreen(display.isFullScreen());
                            windowStyle.setOrientation(display.getOrientation());
                            windowStyle.setStatusBarMode(display.getStatusBarMode());
                            windowStyle.setCutoutMode(display.getCutoutMode());
                            Boolean menuEnabled = display.getMenu();
                            if (menuEnabled != null) {
                                isMenu = menuEnabled;
                            }
                            windowStyle.setMenu(isMenu);
                            windowStyle.setMenuBarStyle(display.getMenuBarStyle());
                            windowStyle.setWindowSoftInputMode(display.getWindowSoftInputMode());
                            windowStyle.setThemeMode(display.getThemeMode());
                            instance.setWindowStyle(windowStyle);
                            RpkLoadCallback.this.applySoftInputMode(display);
                            RpkLoadCallback.this.applyBackground(display);
                            FastLogUtils.d("BaseLoaderActivity", "onDisplayRender end progress");
                            Options lockOptions = AppLifecycleManager.instance.getOptions();
                            if (lockOptions != null) {
                                Options lock = BaseLoaderActivity.this.actionBarLock;
                                lock.setActionBarLockStatus(lockOptions.isActionBarLockStatus());
                                lock.setActionBarCustomize(lockOptions.getActionBarCustomize());
                            }
                            AppInfo appInfo = BaseLoaderActivity.this.appInfo;
                            if (appInfo != null && appInfo.getAppType().equals("fastapp")) {
                                BaseLoaderActivity activity = BaseLoaderActivity.this;
                                BaseLoaderActivity.openOverflowMenuWithInstance(activity, isMenu, activity.appInfo,
                                    activity.pageInfo, BaseLoaderActivity.this.actionBarLock);
                            }
                            BaseLoaderActivity.this.applyDisplayBar(display);
                            RpkLoadCallback.this.applyActionBar(display, renderType);
                            BaseLoaderActivity.this.fullScreen = display.isFullScreen();
                            UnionMenuSupport.setFullScreen(BaseLoaderActivity.this.fullScreen);
                            UnionMenuSupport.setMenuBarEnabled(display.getMenuBar());
                            BaseLoaderActivity.this.setOrientation(
                                RpkLoadCallback.this.toRequestedOrientation(display.getOrientation()));
                            if (DisplayModeUtils.isSpecialDevice(BaseLoaderActivity.this)
                                && display.getThemeMode() == 0) {
                                new RecommendSection(BaseLoaderActivity.this).applyLayoutMode(display.getThemeMode());
                            }
                            return;
                        }
                        BaseLoaderActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        return;
                    }
                    FastLogUtils.w("BaseLoaderActivity", "activity not alive, display render ignored.");
                }
            });
        }
    }

    private class RenderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Every message also passes fullScreen to the status bar container.
            if (what != 0) {
                if (what != 1) {
                    FastLogUtils.e("BaseLoaderActivity", " not handle ");
                } else {
                    FastLogUtils.d("BaseLoaderActivity", "game not fullscreen handler");
                }
            } else {
                FastLogUtils.d("BaseLoaderActivity", "game fullscreen handler");
                BaseLoaderActivity.this.enterFullScreen();
            }
            BaseLoaderActivity activity = BaseLoaderActivity.this;
            SystemBarUtils.setFullScreen(activity, activity.statusBarContainer,
                BaseLoaderActivity.this.fullScreen);
        }
    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what != 1) {
                if (what != 3) {
                    if (what != 4) {
                        if (what != 5) {
                            FastLogUtils.e("BaseLoaderActivity", " not handle ");
                        } else {
                            BaseLoaderActivity.this.setLoadingLayoutVisible(false);
                            BaseLoaderActivity.this.showLoading(true, 24);
                            BaseLoaderActivity.this.reportErrorEvent(24, "MISS_PAGE_UPDATE_FAIL");
                            BaseLoaderActivity.this.setBackgroundWhite();
                        }
                    } else {
                        BaseLoaderActivity.this.setLoadingLayoutVisible(false);
                    }
                } else {
                    BaseLoaderActivity.this.setLoadingLayoutVisible(true);
                }
            } else {
                // Message 1: a record fills the error page with its name and icon, while no record
                // shows the content with the plain error.
                Object payload = msg.obj;
                BaseLoaderActivity activity = BaseLoaderActivity.this;
                if (activity.errorPageView != null) {
                    if (payload instanceof InstalledAppItem) {
                        InstalledAppItem item = (InstalledAppItem) payload;
                        item.getAppName();
                        BitmapUtils.base64ToBitmap(item.getIcon());
                        throw null;
                    }
                    activity.showLoadError(msg.arg1, activity.errorText);
                } else if (payload instanceof InstalledAppItem) {
                    InstalledAppItem item = (InstalledAppItem) payload;
                    activity.inflateLoadingViews();
                    BaseLoaderActivity.this.setProcessInfoItem(item);
                } else {
                    activity.showContentView();
                    BaseLoaderActivity loaderActivity = BaseLoaderActivity.this;
                    loaderActivity.showLoadError(msg.arg1, loaderActivity.errorText);
                }
            }
        }
    }

    /**
     * Prepares the engine for the package under sourceRootDir and tells the callback whether
     * rendering may go on. This base needs no preparation, so it reports ready at once; loader
     * activities that check the engine first override it.
     */
    public void loadEngineAsync(String sourceRootDir, RenderReadyCallback renderReadyCallback) {
        renderReadyCallback.onResult(true);
    }

    /**
     * Told by loadEngineAsync whether the engine is ready to render.
     */
    public interface RenderReadyCallback {
        void onResult(boolean isReady);
    }

    /**
     * Told by Loader to refresh the missing page once its package update has ended.
     */
    public interface MissPageCallBack {
        void updatePage();
    }
}
