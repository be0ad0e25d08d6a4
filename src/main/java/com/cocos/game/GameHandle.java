/*
 * Starts a game runtime inside an activity the host supplies and routes the host's listeners and
 * lifecycle events to it. loadBanner checks the run options and loads the native engine library.
 * It then builds the GL surface and the layout on the host activity and turns the options Bundle
 * into a flat key/value string array for the engine. Success is reported later, from the renderer
 * callback. The setters store host listeners in fields that the dispatch and result methods read
 * later. requestAuthorization queues an exit only when the appId matches and no exit is pending,
 * and onDestroy unregisters receivers before it clears the per-run references.
 */
package com.cocos.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cocos.game.utils.CustomPhoneStateUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.ImmersiveModeHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.CanvasRenderingContext2DImpl;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxAudioFocusManager;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJsEngine;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.Cocos2dxVideoHelper;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.cocos2dx.lib.O000000;
import org.cocos2dx.lib.O0000000000;

/**
 * One object is both the engine activity and the API the host calls; its fields hold per-run state
 * from loadBanner until onDestroy.
 */
public class GameHandle extends Cocos2dxActivity
        implements GameHostListener, PermissionApi, Cocos2dxHelper.O0000000 {
    /**
     * A script counts when its file name contains one of these names, so a script directory must
     * yield exactly two matches, one per entry.
     */
    public static final String[] jsScriptNames = new String[] {
            "_jsb-builtin.js", "_jsb-runtime.js",
    };

    /**
     * A file counts when its name contains this text, so "libcocos2djs.so" matches. Without a
     * library directory option, these bare names are passed to System.loadLibrary.
     */
    public static final String[] soLibNames = new String[] {
        "cocos2djs",
    };

    /**
     * App ids listed here get a 1 GiB user data limit in loadBanner instead of the 200 MiB
     * default.
     */
    public static final List<String> largeDataPackages = Arrays.asList(new String[] {
        "com.rivergame1.topwar.huawei",
        "com.junhai.shjxyx.huawei",
        "com.jmxy.huawei",
        "com.yj.gghjmx.huawei",
        "com.yyxx.fmmini.huawei",
    });

    /**
     * Process-wide, keyed by the path or name that was loaded, so a library loaded by an earlier
     * run is not loaded again; an entry is only put after the load call returns.
     */
    public static HashMap<String, Boolean> loadedLibraries = new HashMap<>();
    /**
     * Weak, so it does not keep the object alive; the constructor overwrites it each time.
     */
    public static WeakReference<GameHandle> instance = null;

    public String appId; // 游戏包名
    /**
     * Query options kept while a storage permission request is pending; onRequestPermissionsResult
     * replays them through dispatchCountQuery when the permission is granted.
     */
    public Bundle pendingBundle;
    /**
     * When true, the next result that includes WRITE_EXTERNAL_STORAGE resolves the pending query
     * and clears this flag.
     */
    public boolean pendingStoragePermission = false;
    /**
     * Set only when both the debugger option and the debugger-waiting option are true; cleared in
     * onDestroy.
     */
    public boolean debuggerWaitRequested;

    public CustomPhoneStateUtil phoneStateUtil; // 自定义电话状态工具
    public NetworkStateReceiver networkReceiver; // 网络状态接收器

    /**
     * setEventListener sets both fields; the strong field keeps the listener reachable, which the
     * weak reference alone would not.
     */
    public WeakReference<PermissionManager> listenerRef = new WeakReference<>(null);
    public PermissionManager listener = null;

    /**
     * While true, requestAuthorization refuses to exit.
     */
    public boolean waitingDebuggerConnect;

    /**
     * Non-null marks an exit in progress; both loadBanner and requestAuthorization fail while it
     * is set.
     */
    public ActionCallback exitCallback; // exit callback

    /**
     * Weak, so the host must keep its own strong reference or the callback can be collected.
     */
    public WeakReference<StringCallback> callbackRef = new WeakReference<>(null); // string callback
    public WeakReference<Activity> activityRef; // activity

    public WeakReference<PermissionRequestListener> cacheRef; // permission request listener
    public PermissionConstants extraHelper;  // permission constants
    public PlayerIdListener loadingListener = null; // player id listener

    public ResultCallback runCallback; // result callback
    public CustomCommandListener gameListener; // game listener
    public BackListener fallbackCountHandler = null; // back count listener
    public ChooseImageListener imageV2Handler = null; // choose image v2 listener
    public PreviewImageListener errorListener = null; // preview image listener
    public JsPermissionHandler activityResultHandler; // js permission handler
    public ImageSource sessionConfig;
    public PermissionHandler permissionHandler; // permission handler
    public FpsListener fpsListener; // fps listener
    /**
     * Tracks the last focus change; onResume drains queued work only when this is true.
     */
    public boolean windowFocused;

    public GameHandle() {
        new WeakReference<>(null);
        cacheRef = new WeakReference<>(null);
        new WeakReference<>(null);
        windowFocused = false;
        // Each construction replaces the static instance, so getInstance returns the most recently
        // constructed object.
        instance = new WeakReference<>(this);
    }

    /**
     * set whether the game waits for a debugger to connect
     * @param handle game handle
     * @param waiting waiting state
     * @return the state that was set
     */
    public static boolean setWaitingDebuggerConnect(GameHandle handle, boolean waiting) {
        // Returns its argument unchanged, so a caller can use the assignment inline.
        handle.waitingDebuggerConnect = waiting;
        return waiting;
    }

    public static GameHandle getInstance() {
        // Throws only before any construction; once the object is collected, get() yields null
        // instead of throwing.
        if (instance == null) {
            throw new IllegalStateException("uninitialized GameHandle");
        }

        return instance.get();
    }

    /**
     * register player id listener
     * @param listener player id listener
     */
    @Override
    public final void registerPlayerIdListener(PlayerIdListener listener) {
        loadingListener = listener;
    }

    /**
     * set the custom command listener
     * @param listener game listener
     */
    @Override
    public final void addResultHandler(CustomCommandListener listener) {
        gameListener = listener;
    }

    /**
     * forwards to the native done call
     */
    @Override
    public final void init() {
        JNI.done();
    }

    /**
     * set a string callback
     * @param callback string callback
     */
    @Override
    public final void setCallback(StringCallback callback) {
        // Each call replaces the previous weak reference.
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * set the preview image listener
     * @param listener preview image listener
     */
    @Override
    public final void setPermissionListListener(PreviewImageListener listener) {
        errorListener = listener;
    }

    /**
     * run the game
     * @param activity activity
     * @param appId game package name appId
     * @param options run options
     * @param callback receives the game view or the failure
     */
    @Override
    public final void loadBanner(@NonNull final Activity activity,
                                @NonNull String appId,
                                @NonNull final Bundle options,
                                @NonNull BannerCallback callback) {
        FastLogUtils.i("GameHandle", "run game for:" + appId);
        // b_4 is assigned the GL surface view further down, so non-null means a run already built
        // its view; a second loadBanner before exit fails here with "runGame.isRunning".
        if (b_4 != null) {
            callback.onFailure(new IllegalStateException("runGame.isRunning"));
            return;
        }

        if (exitCallback != null) {
            callback.onFailure(new IllegalStateException("runGame.isExiting"));
            return;
        }

        // Stored before validation, so a failed run still leaves this appId for getAppID and
        // requestAuthorization.
        this.appId = appId;
        activityRef = new WeakReference<>(activity);
        // 设置数据库存储路径
        Cocos2dxLocalStorage.setDatabaseName(options.getString("_rt_local_storage_path"));

        List<String> libPaths = new ArrayList<>();
        String appNameStr = "";
        // When this option is absent, the else branch loads the bare names from soLibNames.
        String soDirPath = options.getString("_rt_core_so_dir_path");
        if (soDirPath != null) {
            File dir = new File(soDirPath);
            if (!dir.exists()) {
                appNameStr = String.format("invalid so dir: %s", soDirPath);
                callback.onFailure(new FileNotFoundException(appNameStr));
                return;
            }

            // listFiles returns null on an I/O error; libPaths then stays empty and the size check
            // below fails the run.
            File[] libs = dir.listFiles();
            if (libs != null) {
                for (File lib : libs) {
                    if (lib.isDirectory()) {
                        // 如果是文件夹，跳过检查动态链接库
                        continue;
                    }
                    String libName = lib.getName();
                    for (String target : soLibNames) {
                        if (libName.contains(target)) {
                            try {
                                libPaths.add(lib.getCanonicalPath());
                            } catch (IOException e) {
                                FastLogUtils.e("GameHandle", "getAbsoluteBackupDir---getCanonicalPath IOException");
                            }
                        }
                    }
                }
            }

            // Exactly one match is required. Zero matches, or two files such as "libcocos2djs.so"
            // and "libcocos2djs_old.so", both fail. If the canonical path cannot be read, the
            // exception message stays empty.
            if (libPaths.size() != 1) {
                try {
                    appNameStr = String.format("missing so lib under: %s", dir.getCanonicalPath());
                } catch (IOException e) {
                    FastLogUtils.e("GameHandle", "getAbsoluteBackupDir---getCanonicalPath IOException");
                }
                callback.onFailure(new FileNotFoundException(appNameStr));
                return;
            }
        } else {
            // These bare names contain no dot, so the loader loop sends them to
            // System.loadLibrary.
            libPaths.addAll(Arrays.asList(soLibNames));
        }

        Cocos2dxJsEngine engineStandIn = null;
        for (int i = 0; i < libPaths.size(); ++i) {
            String libPath = libPaths.get(i);
            try {
                // A missing key or a stored false both lead to a load attempt.
                if (!loadedLibraries.containsKey(libPath) || !loadedLibraries.get(libPath)) {
                    FastLogUtils.d("GameHandle", "Start loading shared library ( " + libPath + " )...");
                    // For "/data/x/libcocos2djs.so" the suffix is ".so" and System.load gets the
                    // full path. For "cocos2djs" lastIndexOf returns -1, the suffix stays null,
                    // and the name path is taken.
                    int index = libPath.lastIndexOf(".");
                    String endedWithString = null;
                    if (index > 0) {
                        endedWithString = libPath.substring(index);
                    }
                    if (".so".equalsIgnoreCase(endedWithString)) {
                        System.load(libPath);
                    } else {
                        String libName = new File(libPath).getName();
                        // System.loadLibrary adds the platform prefix and suffix itself, so the
                        // name passed has "lib" removed.
                        libName = libName.replace("lib", "");
                        FastLogUtils.d("GameHandle", "libName: " + libName);
                        System.loadLibrary(libName);
                    }
                    // Marked only after a load returns normally, so a failed load is tried again
                    // on the next run.
                    loadedLibraries.put(libPath, true);
                } else {
                    FastLogUtils.d("GameHandle", "Runtime shared library ( " + libPath + " ) has been loaded!");
                }
            } catch (Exception exc) {
                // An ordinary Exception is only logged; the loop moves to the next path and the
                // run continues.
                FastLogUtils.w("GameHandle", "load library failed.", exc);
            } catch (UnsatisfiedLinkError err) {
                // No engine library on this host: the engine's stand-in (stubs) takes its calls below.
                FastLogUtils.wF("GameHandle", "engine library cannot be loaded: " + err.getMessage());
                // Once set, this Cocos2dxJsEngine object takes the log level and app env calls at
                // the end instead of JNI.
                engineStandIn = new Cocos2dxJsEngine();
            }
        }

        // getInt returns 0 for a missing key, so an absent mode passes. Any value other than 0 or
        // i fails before a view is created.
        int orientation = options.getInt("rt_run_opt_screen_mode");
        if (orientation != 0 && orientation != i) {
            appNameStr = orientation + "(invalid KEY_RUN_OPT_SCREEN_MODE option: should 0 or 1)";
            callback.onFailure(new InvalidParameterException(appNameStr));
            return;
        }

        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putInt(h, orientation);

        // attach the hosting activity and set up the engine helpers
        Cocos2dxActivity.q = activity;
        FastLogUtils.d("Cocos2dxActivity", "Cocos2dxActivity onCreate: " + this
                + ", savedInstanceState: " + savedInstanceState);
        // Reads the mode back from the bundle just filled, so useLegacyFlags is true only when the
        // mode equals i.
        boolean useLegacyFlags = savedInstanceState.getInt(h, 0) == i;
        ImmersiveModeHelper.activity = Cocos2dxActivity.q;
        ImmersiveModeHelper.useLegacyFlags = useLegacyFlags;
        ImmersiveModeHelper.applyImmersiveMode();
        // BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns the current battery
        // intent, which goes straight to the same receiver object.
        Intent batteryStatus = Cocos2dxActivity.q.registerReceiver(Cocos2dxHelper.n,
                new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        Cocos2dxHelper.n.a(batteryStatus);
        new O000000(Cocos2dxActivity.q);
        Cocos2dxHelper.init(Cocos2dxActivity.q, this);
        CanvasRenderingContext2DImpl.init(Cocos2dxActivity.q);

        // EGL config attributes
        c_4 = new int[] { 8, 8, 8, 8, 24, 8 };
        ViewGroup.LayoutParams viewGroupParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        a = new RelativeLayout(Cocos2dxActivity.q);
        a.setLayoutParams(viewGroupParams);
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(Cocos2dxActivity.q);
        // Uses the attribute array set just above; the chooser set last is the one the surface
        // view uses.
        glSurfaceView.setEGLConfigChooser(new O0000000000(c_4));
        b_4 = glSurfaceView;
        // Keeps the GL context across pause, so engine GL resources need not be rebuilt on resume.
        b_4.setPreserveEGLContextOnPause(true);
        b_4.setBackgroundColor(Color.TRANSPARENT);
        // When this holds, the chooser is replaced by RGBA 8/8/8/8 with a 16-bit depth buffer and
        // no stencil.
        if (Cocos2dxActivity.b()) {
            b_4.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }

        j = new Cocos2dxRenderer();

        a.addView(b_4);

        FastLogUtils.i("Cocos2dxActivity", "add surface view done.");

        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins are in pixels: 30 on the left, none elsewhere.
        bannerLayoutParams.setMargins(30, 0, 0, 0);
        Cocos2dxHelper.setOnGameInfoUpdatedListener(new org.cocos2dx.lib.O000000000(this, bannerLayoutParams));

        g = new Cocos2dxEditBox(a);

        // Created only once and reused by later runs.
        if (d == null) {
            d = new Cocos2dxVideoHelper(Cocos2dxActivity.q, a);
        }

        if (e == null) {
            e = new Cocos2dxWebViewHelper();
        }

        Cocos2dxActivity.q.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Cocos2dxActivity.q.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Cocos2dxRenderer render = j;

        // skipped frame warning limit
        render.f = options.getInt("rt_run_debug_skipped_frame_warning_limit");

        // A flat list in which every key is followed by its value. The engine receives them in
        // this order, and a key may repeat, as _rt_core_js_path_array does once per script.
        List<String> options_core = new ArrayList<>();

        // app launch options
        {
            String value = options.getString("rt_run_opt_app_launch_options");
            if (!TextUtils.isEmpty(value) && value != null) {
                options_core.add("_rt_app_launch_options");
                options_core.add(value);
            }
        }

        List<String> jsPaths = new ArrayList<>();
        // js paths
        String corePackagePath = options.getString("_rt_file_core_package_path");
        String jsPath = "";
        // With core package path "/data/core", the script directory becomes "/data/core/script".
        if (corePackagePath != null) {
            // script directory under the core package
            jsPath =  String.format("%s%s%s", corePackagePath, File.separator, "script");
            File dir = new File(jsPath);
            if (!dir.exists()) {
                corePackagePath = String.format("invalid js dir: %s", corePackagePath);
                // b_4 was already assigned above, so it is reset here; otherwise the running check
                // would reject every later loadBanner.
                b_4 = null;
                callback.onFailure(new FileNotFoundException(corePackagePath));
                return;
            }

            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        continue;
                    }
                    String fileName = file.getName();
                    for (String script : jsScriptNames) {
                        if (fileName.contains(script)) {
                            try {
                                jsPaths.add(file.getCanonicalPath());
                            } catch (IOException e) {
                                FastLogUtils.e("GameHandle", "getAbsoluteBackupDir---getCanonicalPath IOException");
                            }
                        }
                    }
                }
            }

            // Both scripts must be found. Zero, one, or three matches (for example a stray
            // "_jsb-runtime.js.bak") all fail.
            if (jsPaths.size() != 2) {
                try {
                    corePackagePath = String.format("missing js script under: %s", dir.getCanonicalPath());
                } catch (IOException e) {
                    FastLogUtils.e("GameHandle", "getAbsoluteBackupDir---getCanonicalPath IOException");
                    // If the canonical path cannot be read, the failure carries an empty message.
                    corePackagePath = "";
                }
                // Reset for the same reason as the invalid-directory case, so the next run is not
                // rejected as running.
                b_4 = null;
                callback.onFailure(new FileNotFoundException(corePackagePath));
                return;
            }
        } else {
            for (String script : jsScriptNames) {
                // Gives "@assets/default/_jsb-builtin.js" and then
                // "@assets/default/_jsb-runtime.js", in array order.
                jsPaths.add(String.format("%sdefault/%s", "@assets/", script));
            }
        }

        String certPath = options.getString("rt_run_opt_default_cert_path");
        // isEmpty treats null and "" alike, so either omits the pair.
        if (!TextUtils.isEmpty(certPath)) {
            options_core.add("_rt_core_cert_path");
            options_core.add(certPath);
        }

        String adbpPath = options.getString("rt_game_plugin_path");
        if (!TextUtils.isEmpty(adbpPath)) {
            options_core.add("rt_game_plugin_path");
            options_core.add(adbpPath);
        }

        String adbpValue = options.getString("rt_game_plugin_value");
        if (!TextUtils.isEmpty(adbpValue)) {
            options_core.add("rt_game_plugin_value");
            options_core.add(adbpValue);
        }

        // Each script adds its own pair under the same key, in the order the paths were collected.
        for (int i = 0; i < jsPaths.size(); ++i) {
            options_core.add("_rt_core_js_path_array");
            options_core.add(jsPaths.get(i));
        }

        // set enable debugger option
        if (options.getBoolean("rt_run_debug_enable_debugger")) {
            options_core.add("_rt_enable_debugger");
            options_core.add(String.valueOf(true));
            // The waiting option is read only when the debugger is enabled.
            if (options.getBoolean("rt_run_debug_enable_debugger_waiting")) {
                options_core.add("rt_run_debug_enable_debugger_waiting");
                options_core.add(String.valueOf(true));
                debuggerWaitRequested = true;
            }
        }

        // set print exception log option
        if (options.getBoolean("rt_run_enable_print_exception_log")) {
            options_core.add("rt_run_enable_print_exception_log");
            options_core.add(String.valueOf(true));
        }

        // options core file path
        options_core.add("_rt_file_core_package_path");
        // jsPath is "" when no core package path was given.
        options_core.add(jsPath);

        // options file package path
        options_core.add("_rt_file_app_package_path");
        options_core.add(options.getString("_rt_file_app_package_path"));

        // options temp data options
        options_core.add("_rt_file_user_temp_path");
        options_core.add(options.getString("_rt_file_user_temp_path"));

        // options user data path
        options_core.add("_rt_file_user_data_path");
        options_core.add(options.getString("_rt_file_user_data_path"));
        // options user data  default path
        options_core.add("_rt_file_default_data_path");
        options_core.add(options.getString("_rt_file_default_data_path"));

        // set show debug view option
        if (options.getBoolean("rt_run_debug_show_debug_view")) {
            options_core.add("_rt_show_debug_view");
            options_core.add(String.valueOf(true));
        }

        // set game loading time log option
        if (options.getBoolean("rt_run_debug_show_game_loading_time_log")) {
            options_core.add("_rt_enable_game_loading_time_log");
            options_core.add(String.valueOf(true));
        }

        int pixelRatio = options.getInt("rt_run_opt_pixel_ratio");
        // A missing key reads as 0, so only a positive ratio is passed to the engine.
        if (pixelRatio > 0) {
            options_core.add("rt_run_opt_pixel_ratio");
            options_core.add(String.valueOf(pixelRatio));
        }

        String entry = options.getString("rt_run_opt_custom_js_entry");
        // Uses the same key as the core scripts and comes after them, so the custom entry follows
        // them in the array.
        if (entry != null && entry.length() > 0){
            options_core.add("_rt_core_js_path_array");
            options_core.add(entry);
        }

        // 200 * 1024 * 1024 = 209,715,200 bytes. A listed app instead gets 1024 * 1024 * 1024 =
        // 1,073,741,824. The long literal at the end keeps each product from overflowing int.
        long maxDatabaseSize = 200 * 1024 * 1024L;
        if (largeDataPackages.contains(appId)) {
            maxDatabaseSize = 1024 * 1024 * 1024L;
        }
        FastLogUtils.i("GameHandle", "userDataSize:" + maxDatabaseSize);
        options_core.add("_rt_user_data_size");
        options_core.add(String.valueOf(maxDatabaseSize));

        // 冷启时间起点
        {
            options_core.add("_rt_game_loading_start_time");
            options_core.add(options.getString("_rt_game_loading_start_time"));
        }

        // collect the options into an array
        String[] tmp = new String[options_core.size()];
        // The array keeps the exact list order that the key/value pairing depends on.
        options_core.toArray(tmp);
        if (engineStandIn == null) {
            // The class loader is set before the log level and the app environment.
            JNI.nativeSetClassLoaderFrom(GameHandle.class.getClassLoader());

            // set log level
            JNI.setConsoleLogLevel(options.getInt("_rt_js_console_log_level", 4));
            // Log level 4 is used when the key is absent.
            JNI.nativeSetAppEnv(tmp);
        } else {
            engineStandIn.setConsoleLogLevel(options.getInt("_rt_js_console_log_level", 4));
            engineStandIn.setAppEnv(tmp);
        }

        // Fresh helper objects are created each run; onDestroy sets them back to null.
        runCallback = new ResultCallback();
        sessionConfig = new ImageSource();
        extraHelper = new PermissionConstants();
        phoneStateUtil = new CustomPhoneStateUtil(activity);


        networkReceiver = new NetworkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the application context; onDestroy must unregister from the same context.
        activity.getApplicationContext().registerReceiver(networkReceiver, filter);

        activityResultHandler = new JsPermissionHandler();
        // Kept if setPermissionStateListener already created it, so a result listener set before
        // the run survives.
        if (permissionHandler == null) {
            permissionHandler = new PermissionHandler();
        }
        render.m = new Cocos2dxRenderer.O000000000() {
        };

        // Success is reported only when the renderer invokes this callback, after attach has
        // already handed over the view, so onSuccess arrives later than loadBanner's return.
        render.l = new Cocos2dxRenderer.O00000000() {
            @Override
            public void a() {
                callback.onSuccess();
            }
        };

        Cocos2dxHelper.setEndApplicationListener(this);

        // All renderer callbacks are assigned before the renderer is handed to the surface view.
        b_4.setCocos2dxRenderer(render);

        // The host receives the RelativeLayout that holds the surface view and must add it to its
        // own hierarchy.
        callback.attach(this.a);
        // An activity that already has focus gets no new focus event, so a focus gain is replayed
        // on the host activity.
        if (activity.hasWindowFocus()) {
            activity.onWindowFocusChanged(true);
        }

        FastLogUtils.i("GameHandle", "run game end.");
    }

    /**
     * set the event listener
     * @param listener event listener
     */
    @Override
    public final void setEventListener(PermissionManager listener) {
        listenerRef = new WeakReference<>(listener);
        // The strong copy keeps a listener reachable even when the host drops it.
        this.listener = listener;
    }

    /**
     * returns the appId
     * @return return appId from java layer
     */
    @Override
    public final String getAppID() {
        return appId;
    }

    /**
     * set permission result listener
     * @param listener permission result listener
     */
    @Override
    public final void setPermissionStateListener(PermissionResultListener listener) {
        // Created lazily, so a listener can be set before loadBanner runs.
        if (permissionHandler == null) {
            permissionHandler = new PermissionHandler();
        }
        permissionHandler.resultListener = listener;
    }


    /**
     * Exit the game, Can only exit the application run by this instance.
     * @param appId appId
     * @param callback callback
     */
    @Override
    public final void requestAuthorization(@NonNull String appId, @NonNull ActionCallback callback) {
        FastLogUtils.i("GameHandle", "exit game:" + appId);
        // The order of the checks matters: a foreign appId fails even when nothing is running.
        if (!appId.equals(this.appId)) {
            callback.onFailure(new IllegalArgumentException("exitGame.invalidAppID"));
            return;
        }

        // No surface view means no running game, so the exit succeeds at once.
        if (b_4 == null) {
            callback.onSuccess();
            return;
        }

        if (waitingDebuggerConnect) {
            callback.onFailure(new IllegalStateException("exitGame.waitingDebuggerConnect"));
            return;
        }

        if (exitCallback != null) {
            callback.onFailure(new IllegalStateException("exitGame.isExiting"));
            return;
        }

        // Stored before the task is queued, so a second exit request during shutdown fails with
        // "exitGame.isExiting".
        exitCallback = callback;
        ExitGameTask command = new ExitGameTask();
        a(command);
    }

    /**
     *  set fps listener
     */
    @Override
    public final void setFpsListener(FpsListener listener) {
        fpsListener = listener;
    }

    /**
     * set the listener that answers image/count queries
     * @param listener query listener, the v2 type is used when available
     */
    @Override
    public final void setBackListener(BackListener listener) {
        /*inspect class exists*/
        boolean hasType;
        try {
            // Probes for the nested interface at runtime; when it cannot be loaded, every listener
            // falls back to the count handler.
            Class.forName("com.cocos.game.GameHostListener$ChooseImageListener");
            hasType = true;
        } catch (ClassNotFoundException ignored) {
            FastLogUtils.w("GameHandle", "choose image v2 not exist.");
            hasType = false;
        }

        // Setting one handler leaves the other field untouched, and dispatchCountQuery prefers the
        // v2 handler whenever it is non-null.
        if (hasType && listener instanceof ChooseImageListener) {
            imageV2Handler = (ChooseImageListener) listener;
        } else {
            fallbackCountHandler = listener;
        }
    }

    /**
     * dispatch query
     * @param options query options containing the count
     */
    public final void dispatchCountQuery(Bundle options) {
        // Before loadBanner or after onDestroy, the query is dropped without any result.
        if (runCallback == null) {
            return;
        }
        if (imageV2Handler != null) {
            imageV2Handler.handleQuery(runCallback, options);
        } else if (fallbackCountHandler != null) {
            // A missing "count" key reads as 0.
            int value = options.getInt("count");
            fallbackCountHandler.handleBackQuery(runCallback, value);
        } else {
            // With no handler set, the query still completes, with a null result.
            runCallback.onResult(null);
        }
    }

    /**
     * posts the job to the UI thread
     * @param job update interface command
     */
    public final void postToUi(Runnable job) {
        Activity activity = activityRef.get();
        // Work is dropped silently once the activity has been collected.
        if (activity != null) {
            activity.runOnUiThread(job);
        }
    }

    /**
     * get activity reference
     * @return activity
     */
    public final Activity getActivity() {
        // Covers both states: before a run the reference is unset, and after onDestroy it is
        // cleared.
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                return activity;
            }
        }
        FastLogUtils.e("GameHandle", "Can't get Activity in GameHandle");
        return null;
    }

    /**
     * result of an activity started for result
     * @param requestCode request code
     * @param resultCode result code
     * @param data data
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FastLogUtils.i("GameHandle", "onActivityResult:" + requestCode + ", ret:" + resultCode);
        // Every result reaches the JS permission handler; only request code 65003 also refreshes
        // the permission handler.
        activityResultHandler.onSettingsResult(requestCode);
        if (requestCode == 65003) {
            permissionHandler.refreshPermissions();
        }
    }

    /**
     * releases the receivers and references held for the running game
     */
    @Override
    public final void onDestroy() {
        // Skipped when the activity is gone; getActivity logs an error in that case.
        if (phoneStateUtil != null && getActivity() != null) {
            CustomPhoneStateUtil util = phoneStateUtil;
            Context context = getActivity();
            Cocos2dxAudioFocusManager.O000000000 focusListener = util.focusListener;
            // The focus listener is removed from the shared list before the utility is
            // unregistered as a receiver.
            if (Cocos2dxAudioFocusManager.b.contains(focusListener)) {
                Cocos2dxAudioFocusManager.b.remove(focusListener);
            }
            context.unregisterReceiver(util);
        }

        if (networkReceiver != null && getActivity() != null) {
            Context context = getActivity();
            // Unregistered from the application context, where loadBanner registered it.
            context.getApplicationContext().unregisterReceiver(networkReceiver);
        }

        // Receivers are released first, while the activity reference is still valid; references
        // are cleared only after super.onDestroy.
        super.onDestroy();

        // After this, getAppID returns null and requestAuthorization rejects every appId.
        appId = null;
        debuggerWaitRequested = false;
        waitingDebuggerConnect = false;

        activityRef = null;
        phoneStateUtil = null;
        networkReceiver = null;
        listenerRef = null;

        callbackRef = null;

        extraHelper = null;
        loadingListener = null;
        // With runCallback null, dispatchCountQuery returns early from now on.
        runCallback = null;
        fallbackCountHandler = null;
        imageV2Handler = null;
        errorListener = null;
        activityResultHandler = null;
        cacheRef = null;
        permissionHandler = null;
        fpsListener = null;
    }

    /**
     * Called when the system passivates an activity and the activity is placed
     * in the background
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (phoneStateUtil != null) {
            // Marks the phone-state utility while the activity is in the background; onResume
            // clears the mark.
            phoneStateUtil.suppressed = true;
        }

        // Only sensors flagged enabled are stopped; onResume restarts the same ones.
        if (CompassUtil.enabled) {
            CompassUtil.stop(getActivity(), true);
        }
        if (AccelerometerUtil.enabled) {
            AccelerometerUtil.stop(getActivity(), true);
        }

        // Dispatching pauses here, and queued work is drained again by onResume or by a focus
        // gain.
        ThreadDispatcher.getInstance().paused = true;
    }

    /**
     * request permission result
     * @param requestCode request code
     * @param permissions permission array
     * @param grantResults callback data
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Both handlers see every result before the storage check below.
        activityResultHandler.onRequestPermissionsResult3(requestCode, permissions, grantResults);
        permissionHandler.onRequestPermissionsResult2(requestCode, permissions, grantResults);

        List<String> perList = Arrays.asList(permissions);
        if (perList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (pendingStoragePermission) {
                pendingStoragePermission = false;
                // Reads only the first grant result. For permissions [WRITE_EXTERNAL_STORAGE] with
                // grants [GRANTED], the saved query is replayed; otherwise it completes with null.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchCountQuery(pendingBundle);
                } else {
                    runCallback.onResult(null);
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    /**
     * restores the sensors and dispatching when the activity resumes
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (phoneStateUtil != null) {
            phoneStateUtil.suppressed = false;
        }

        // Sensors restart only while the activity is still reachable.
        if (CompassUtil.enabled && getActivity() != null) {
            CompassUtil.start(getActivity());
        }
        if (AccelerometerUtil.enabled && getActivity() != null) {
            AccelerometerUtil.start(getActivity(), AccelerometerUtil.interval);
        }

        // Drains only when focused; without focus, the drain waits for onWindowFocusChanged(true).
        if (windowFocused) {
            ThreadDispatcher.getInstance().drain();
        }
    }

    /**
     * WindowFocusChanged
     * @param hasFocus
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Immersive mode is reapplied on every focus gain, before the flag is updated and the
            // queue drained.
            ImmersiveModeHelper.applyImmersiveMode();
        }

        windowFocused = hasFocus;
        if (hasFocus) {
            ThreadDispatcher.getInstance().drain();
        }
    }

    /**
     * get the engine version
     * @return engine version
     */
    public final String getEngineVersion() {
        // Locale.US keeps ASCII digits, so this always gives "1.1.21".
        return String.format(Locale.US, "%d.%d.%d", 1, 1, 21);
    }

    /**
     * fetch back count
     * @param callback callback
     */
    @Override
    public final void queryNeedBack(AuthApi.ResultCallback2 callback) {
        super.queryNeedBack(callback);
    }

    /**
     * notify update fps information
     * @param fps fps
     */
    public final void dispatchFpsUpdate(int fps) {
        FpsListener listener;
        listener = this.fpsListener;
        // Updates are ignored while no listener is set.
        if (listener == null) {
            return;
        }

        listener.onFpsUpdate(fps);
    }

    /**
     * set user env
     * @param options options
     */
    @Override
    public final void setUserEnv(String[] options) {
        JNI.nativeSetUserEnv(options);
    }

    @Override
    public final void updateAppEnv(Bundle options) {
        // Log level 4 applies when the key is absent, matching loadBanner.
        int logLevel = options.getInt("_rt_js_console_log_level", 4);
        JNI.setConsoleLogLevel(logLevel);
        FastLogUtils.i("GameHandle", "update loglevel to " + logLevel);

        int orientation = options.getInt("rt_run_opt_screen_mode");
        // Only 0 or i change the flag; any other value keeps the previous flag and is not
        // rejected, unlike in loadBanner.
        if (orientation == 0) {
            ImmersiveModeHelper.useLegacyFlags = false;
        } else if (orientation == i) {
            ImmersiveModeHelper.useLegacyFlags = true;
        }
        // Reapplied after every update, even when the mode did not change.
        ImmersiveModeHelper.applyImmersiveMode();

        String adbpValue = options.getString("rt_game_plugin_value");
        // The plugin value is pushed only when non-empty; null and "" are skipped alike.
        if (!TextUtils.isEmpty(adbpValue)) {
            JNI.setPluginValue(adbpValue);
        }
    }
}
