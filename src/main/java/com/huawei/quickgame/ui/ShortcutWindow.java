/*
 * Shows a one-time prompt window at the bottom of the screen, added through WindowManager, that
 * invites the player to add a home-screen shortcut to the running game, and creates the shortcut
 * on request. One shared instance is used. scheduleShortcutWindow checks the skip conditions and
 * posts the window to appear after 8 seconds; once shown, it removes itself after another 5
 * seconds unless the add or close button is pressed first. mHandler, the two pending runnables and
 * the current view are shared across these paths, and cancelCallbacks and removeShortcutView clear
 * them. reset also re-arms the first-check flag so a later schedule can show the prompt again.
 * Shortcuts are pinned through ShortcutManager on API 26 and above, and through the
 * install-shortcut broadcast below that.
 */
package com.huawei.quickgame.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickgame.api.QuickGameLoader;
import com.huawei.quickgame.bireport.api.OperationDataReporter;
import com.huawei.quickgame.module.shortcut.ShortcutCommonUtils;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.tortetia.litegames.ImageLoader6;
import com.tortetia.litegames.ColorRes3;
import com.tortetia.litegames.DialogColors;
import com.tortetia.litegames.FileUtils;
import com.tortetia.litegames.GameInfo;
import com.tortetia.litegames.LayoutIds5;
import com.tortetia.litegames.ScreenUtils;
import com.tortetia.litegames.ViewIds2;

import java.io.File;
import java.io.IOException;

public class ShortcutWindow implements View.OnClickListener {

    private static final String TAG = "ShortcutWindow";

    /**
     * Set when the prompt view is inflated and cleared on removal; dismissIfShowing uses it to
     * decide whether a prompt is up.
     */
    private View mShortcutView;

    /**
     * Created by scheduleShortcutWindow on the calling thread's Looper; showShortcutView reuses it
     * for the auto-remove timer.
     */
    private Handler mHandler;

    private Runnable mRemoveRunnable;

    private static final ShortcutWindow sInstance = new ShortcutWindow();

    /**
     * Only the first schedule after construction or reset may show the prompt; shouldSkipShortcut
     * clears this flag on that call even if a later check then skips.
     */
    private boolean mFirstCheck = true;

    private Runnable mShowRunnable;

    private ShortcutWindow() {
    }


    private Context getAppContext() {
        return QuickGameLoader.getInstance().getAppContext();
    }

    /**
     * Returns true to skip when there is no context, when this is not the first check, when the
     * game's shortcut option is "0", when shortcut creation is already recorded for the package,
     * or when a shortcut for it already exists.
     */
    private boolean shouldSkipShortcut(Context context) {
        if (context == null) {
            FastLogUtils.iF(TAG, "context is null");
            return true;
        }

        if (mFirstCheck) {
            mFirstCheck = false;
        } else {
            FastLogUtils.iF(TAG, "is not first login");
            return true;
        }

        GameInfo gameInfo = QuickGameLoader.getInstance().getGameInfo();
        // getGameInfo is used without a null check, so the loader must already hold the game info
        // when this runs.
        String mShowDetailPage = gameInfo.getShortcutOption();
        FastLogUtils.iF(TAG, "shortcutOption value: " + mShowDetailPage);
        // 快游戏不显示图标弹框
        if ("0".equalsIgnoreCase(mShowDetailPage)) {
            return true;
        }

        // check shortcut is created
        String packageName = gameInfo.getPackageName();
        boolean alreadyCalledCreateShortcut = ShortcutCommonUtils.getCreateShortcut(packageName);
        FastLogUtils.iF(TAG, "alreadyCalledCreateShortcut: " + alreadyCalledCreateShortcut);
        if (alreadyCalledCreateShortcut) {
            return true;
        }

        boolean isShortcutExist = ShortcutCommonUtils.isRPKShortcutExist(context, packageName);
        FastLogUtils.iF(TAG, "isShortcutExist: " + isShortcutExist);
        return isShortcutExist;
    }

    public void scheduleShortcutWindow() {
        if (shouldSkipShortcut(getAppContext())) {
            FastLogUtils.i(TAG, "do not display add shortcut window");
            return;
        }
        // new Handler() binds to the current thread's Looper, so this method must run on a thread
        // that has one; both the show and the remove runnables run there.
        mHandler = new Handler();

        mShowRunnable = new Runnable() {
            @Override
            public void run() {
                FastLogUtils.iF(TAG, "createShortcutView");
                showShortcutView(getAppContext());
                // Clearing the reference lets cancelCallbacks skip a runnable that has already
                // run.
                mShowRunnable = null;
            }
        };
        // postDelayed takes milliseconds, so the prompt appears 8 seconds after scheduling.
        mHandler.postDelayed(mShowRunnable, 8000);
    }

    public static ShortcutWindow getInstance() {
        return sInstance;
    }

    /**
     * Re-arms the first-check flag and tears down any shown window and pending show or remove
     * callbacks.
     */
    public void reset() {
        FastLogUtils.i(TAG, "clearShortcutData");
        mFirstCheck = true;
        removeShortcutView();
        cancelCallbacks();
    }

    public void dismissIfShowing() {
        // mShortcutView is set only when the show runnable runs, so this does nothing while the
        // prompt is still only scheduled.
        if (mShortcutView != null) {
            FastLogUtils.iF(TAG, "close window");
            cancelCallbacks();
            removeShortcutView();
            OperationDataReporter.getInstance().reportCreateShortCut(getAppContext(), OperationDataReporter.ShortCutSource.FROM_START_DIALOG,
                    "auto_cancel");
        }
    }

    private void showShortcutView(Context context) {
        if (context == null) {
            FastLogUtils.iF(TAG, "createShortcutView is null");
            return;
        }

        GameInfo gameInfo = QuickGameLoader.getInstance().getGameInfo();
        String packageName = gameInfo.getPackageName();
        // Checks the created-shortcut record again at display time, because it may have changed
        // during the delay.
        if (ShortcutCommonUtils.getCreateShortcut(packageName)) {
            FastLogUtils.iF(TAG, "shortcut window exists");
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the view becomes the root of its own window.
        mShortcutView = inflater.inflate(LayoutIds5.shortcut_window, null);
        TextView titleView = mShortcutView.findViewById(ViewIds2.shortcut_title);
        TextView appTextView = mShortcutView.findViewById(ViewIds2.shortcut_content);

        TextView addShortcutButton = mShortcutView.findViewById(ViewIds2.shortcut_add);
        addShortcutButton.setOnClickListener(this);

        ImageView closeButton = mShortcutView.findViewById(ViewIds2.shortcut_close);
        closeButton.setOnClickListener(this);

        ImageView iconImageView = mShortcutView.findViewById(ViewIds2.shortcut_icon);

        // Only an Activity context is checked for finishing and gets the game icon through Glide;
        // any other context leaves the icon view as inflated.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                FastLogUtils.iF(TAG, "activity is finishing");
                return;
            }
            String iconUrl = QuickGameLoader.getInstance().getGameInfo().getIconUrl();
            Glide.with(context).load(iconUrl).into(iconImageView);
        }
        // Dark-theme drawables and colours are applied only when SystemUtils does not report an
        // SDK above 28.
        if (SystemUtils.isDarkTheme(context) && !SystemUtils.isSdkAbove28()) {
            addShortcutButton.setBackgroundResource(DialogColors.shortcut_add_background_dark);
            closeButton.setImageResource(DialogColors.shortcut_close_dark);
            titleView.setTextColor(context.getResources().getColor(ColorRes3.text_color_primary));
            appTextView.setTextColor(context.getResources().getColor(ColorRes3.text_color_secondary));
            addShortcutButton.setTextColor(context.getResources().getColor(ColorRes3.button_text_color));
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(mShortcutView, createLayoutParams(context));
        mRemoveRunnable = new Runnable() {
            @Override
            public void run() {
                FastLogUtils.iF(TAG, "removeShortcutRunnable");
                removeShortcutView();
                OperationDataReporter.getInstance().reportCreateShortCut(context, OperationDataReporter.ShortCutSource.FROM_START_DIALOG,
                        "auto_cancel");
                mRemoveRunnable = null;
            }
        };
        // The prompt closes itself 5 seconds after it is shown and reports auto_cancel, just as
        // dismissIfShowing does.
        mHandler.postDelayed(mRemoveRunnable, 5000);
    }


    /**
     * Does nothing when no view is held; the reference is cleared even when no context is
     * available to remove the view.
     */
    public void removeShortcutView() {
        if (mShortcutView != null) {
            Context context = getAppContext();
            if (context != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(mShortcutView);
                FastLogUtils.iF(TAG, "remove shortcut view");
            }
            mShortcutView = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewIds2.shortcut_close == id) {
            removeShortcutView();
            cancelCallbacks();
            OperationDataReporter.getInstance().reportCreateShortCut(getAppContext(), OperationDataReporter.ShortCutSource.FROM_START_DIALOG,
                    "false");
        } else if (ViewIds2.shortcut_add == id) {
            createShortcut();
            removeShortcutView();
            cancelCallbacks();
            OperationDataReporter.getInstance().reportCreateShortCut(getAppContext(), OperationDataReporter.ShortCutSource.FROM_START_DIALOG,
                    "true");
        }
    }

    /**
     * Uses the full screen width, wrapped height and bottom gravity, lifted 12dp above the bottom
     * edge. With a navigation bar the lift is added to the bar height: a 126px bar at density 3
     * gives y = 126 + 36 = 162.
     */
    private WindowManager.LayoutParams createLayoutParams(Context context) {
        int layoutWidth = ScreenUtils.getScreenWidth(context);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(layoutWidth,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                296, PixelFormat.TRANSPARENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL;
        layoutParams.x = 0;
        if (ScreenUtils.hasNavigationBar(context)) {
            layoutParams.y = ScreenUtils.getNavigationBarHeight(context) + QAViewUtils.dip2px(12);
        } else {
            layoutParams.y = QAViewUtils.dip2px(12);
        }

        return layoutParams;
    }

    private Intent createShortcutIntent(Context context) {
        GameInfo gameInfo = QuickGameLoader.getInstance().getGameInfo();

        // Targets the loader activity inside this app and carries the game's load path, hash, IDs,
        // source, types, detail URL, icon URL and name as extras.
        Intent intent = new Intent("com.huawei.fastapp.app.RpkShortAction");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setClassName(context.getPackageName(), "com.huawei.fastapp.app.processManager"
                + ".RpkLoaderActivityEntry");
        intent.putExtra("rpk_load_path", gameInfo.getLoadPath());
        intent.putExtra("rpk_load_hash", gameInfo.getLoadHash());
        intent.putExtra("rpk_load_app_id", gameInfo.getAppId());
        intent.putExtra("rpk_load_package", gameInfo.getPackageName());
        intent.putExtra("rpk_load_source", gameInfo.getOpenSource());
        intent.putExtra("rpk_load_type", gameInfo.getLoadType());
        intent.putExtra("rpk_detail_type", gameInfo.getDetailType());
        intent.putExtra("rpk_show_detail_url", gameInfo.getShowDetailUrl());
        intent.putExtra("rpk_exemption_type", gameInfo.getExemptionType());
        intent.putExtra("rpk_load_icon_url", gameInfo.getIconUrl());
        intent.putExtra("rpk_load_name", gameInfo.getAppName());
        return intent;
    }

    /**
     * Decodes the current app's icon file, then, for H5-generated packages with an icon URL,
     * switches to the remote icon when the local file's SHA-256 matches either listed hash. The
     * result is bordered and rounded, and the bundled default icon is used if that leaves null.
     */
    private Bitmap loadShortcutIcon(Context context) {
        Bitmap bitmap = null;
        String iconUrl;
        AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
        String iconPath = appInfo.getAppId();
        String iconName = appInfo.getIcon();
        try {
            // The file path is the app ID and icon name joined directly, with no separator added.
            File iconFile = new File(iconPath + iconName);
            bitmap = BitmapFactory.decodeFile(iconFile.getCanonicalPath());
        } catch (IOException ex) {
            FastLogUtils.e(TAG, "addShortcut IOException");
        } catch (OutOfMemoryError ex) {
            FastLogUtils.e(TAG, "[renderLocalInfo] decodeFile OutOfMemoryError");
        }

        GameInfo gameInfo = QuickGameLoader.getInstance().getGameInfo();
        if (ProcessUtils.isH5GeneratedPackage(context.getPackageName()) && !TextUtils.isEmpty(gameInfo.getIconUrl())) {
            FastLogUtils.i(TAG, "game is h5 load icon Bitmap ");
            iconUrl = gameInfo.getIconUrl();
            String defaultIconSha256 = FileUtils.getFileHash(iconPath + iconName, "SHA-256");
            // the local icon is a default placeholder, so load the game's own icon instead
            if ("3e7decba4386a4223f876d81263acc87fd5b36cd178b4283c00f6d5f9a9b7".equals(defaultIconSha256)
                    || "6d2c298cb450dba46b8384d778a75873f170c7bf8f9d1d4990721589d93b2".equals(defaultIconSha256)) {
                bitmap = ImageLoader6.loadBitmap(iconUrl);
            }
        }
        bitmap = BitmapUtils.roundBitmapWithType(context, BitmapUtils.roundBitmapWithBorder(context, bitmap), BitmapUtils.TYPE_SMALL_ICON);
        // If rounding yields null, the bundled default icon is decoded instead.
        if (bitmap == null) {
            Resources resources = context.getResources();
            bitmap = BitmapFactory.decodeResource(resources, DialogColors.default_icon);
        }
        return bitmap;
    }

    /**
     * Removes only the callbacks still pending; runnables that have already run nulled their own
     * references.
     */
    private void cancelCallbacks() {
        if (mHandler != null) {
            FastLogUtils.iF(TAG, "handler remove runnable");
            if (mShowRunnable != null) {
                mHandler.removeCallbacks(mShowRunnable);
            }
            if (mRemoveRunnable != null) {
                mHandler.removeCallbacks(mRemoveRunnable);
            }
        }
    }

    /**
     * Asks the launcher to add a shortcut to the running game.
     *
     * @return false when the icon could not be loaded or the launcher refused to pin it
     */
    public boolean createShortcut() {
        GameInfo gameInfo = QuickGameLoader.getInstance().getGameInfo();

        Context context = getAppContext();
        Bitmap bitmap = loadShortcutIcon(context);
        // loadShortcutIcon already falls back to the bundled icon, so null here means even that
        // decode failed.
        if (bitmap == null) {
            FastLogUtils.iF(TAG, "shortcut icon Bitmap is null");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // The game's package name is the shortcut ID, so repeated requests for the same game
            // share one ID.
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, gameInfo.getPackageName())
                    .setShortLabel(gameInfo.getAppName())
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setIntent(createShortcutIntent(context))
                    .setActivity(new ComponentName(context.getPackageName(),
                            "com.huawei.fastapp.app.processManager.RpkLoaderActivityEntry"))
                    .build();
            // The boolean says whether the launcher accepted the request; the null callback means
            // no intent is sent back once the shortcut is pinned.
            boolean result = shortcutManager.requestPinShortcut(shortcut, null);
            FastLogUtils.i(TAG, "add shortcut result " + result);
            return result;
        } else {
            // Below API 26 the legacy launcher broadcast is used. duplicate=false asks launchers
            // not to add a second copy, and true is returned because the broadcast gives no
            // result.
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", gameInfo.getAppName());
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
            addShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", createShortcutIntent(context));
            context.sendBroadcast(addShortcutIntent);
            return true;
        }
    }

}
