/*
 * Shows an overlay with a title, a subtitle, a play button and a close button, and turns button
 * clicks into calls on an optional DirectlyPlayEventHandler. initView inflates the layout and
 * wires the buttons. When the caller recorded in the shared DirectPlayParamManager singleton
 * matches one fixed package, it reads the source game's installed manifest.json to find its icon
 * and puts that on the close button. A play click builds a deeplink from the singleton's values
 * plus the package in DirectlyPlayInfo and starts an ACTION_VIEW activity.
 */
package com.huawei.quickgame.ad.directlyplay.api.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.quickgame.ad.directlyplay.api.bean.DirectPlayReferrerInfo;
import com.huawei.quickgame.ad.directlyplay.api.bean.DirectlyPlayInfo;
import com.huawei.quickgame.ad.directlyplay.api.bean.QueryRpkInfo;
import com.huawei.quickgame.quickmodule.api.module.directplay.DirectPlayParamManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.JsonUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.DeepLinkHelper;
import com.tortetia.litegames.DirectlyPlayEventHandler;
import com.tortetia.litegames.ButtonIconLoader;
import com.tortetia.litegames.LiteGamesResources;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DirectlyPlayAdOverView extends LinearLayout {

    private static final String LOG_TAG = "DirectlyPlayOverView";

    private HwButton closeButton;

    /**
     * Set through setEventHandler and may stay null; every callback site checks for null, so a
     * click made before it is set still launches the game but reports nothing.
     */
    private DirectlyPlayEventHandler eventHandler;
    private DirectlyPlayInfo directlyPlayInfo;

    private HwButton playButton;
    private TextView subtitleText;
    private TextView titleText;
    /**
     * Assigned first in initView because getAppIconPath, which initView also calls, passes it to
     * AppFileUtils.
     */
    private Context hostContext;

    /**
     * All constructors share initView, which stores directlyPlayInfo without a null check; a null
     * there makes buildDeeplink throw, and jumpToGame's catch reports that as a launch failure.
     */
    public DirectlyPlayAdOverView(Context context, DirectlyPlayInfo directlyPlayInfo) {
        super(context);
        initView(context, directlyPlayInfo);
    }

    public DirectlyPlayAdOverView(Context context, DirectlyPlayInfo directlyPlayInfo, AttributeSet attrs) {
        super(context, attrs);
        initView(context, directlyPlayInfo);
    }

    public DirectlyPlayAdOverView(Context context, DirectlyPlayInfo directlyPlayInfo, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, directlyPlayInfo);
    }

    /**
     * 获取RPK的图标路径
     *
     * @param packageName 包名
     * @return 图标路径
     */
    private String getAppIconPath(String packageName) {
        // This check returns null silently, while every later failure logs first; a null result
        // makes initView skip loading the icon.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // 获取安装路径
        File rpkDir = AppFileUtils.getResourceEngineDir(hostContext, packageName, false);
        if (rpkDir == null || !rpkDir.exists() || !rpkDir.isDirectory()) {
            FastLogUtils.w(LOG_TAG, "getGameIconPath RPK not installed, packageName: " + packageName);
            return null;
        }
        // 读取manifest.json
        String installPath;
        try {
            // The canonical path resolves links and relative parts, and every later path is built
            // by appending to it.
            installPath = rpkDir.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(LOG_TAG, "getGameIconPath getCanonicalPath IOException: " + e.getMessage());
            return null;
        }
        String manifestPath = installPath + File.separator + "manifest.json";
        File manifestFile = new File(manifestPath);
        if (!manifestFile.exists()) {
            FastLogUtils.e(LOG_TAG, "getGameIconPath manifest.json not found: " + manifestPath);
            return null;
        }
        String manifestContent = readFileContent(manifestFile);
        if (TextUtils.isEmpty(manifestContent)) {
            FastLogUtils.e(LOG_TAG, "getGameIconPath manifest.json is empty");
            return null;
        }
        // 解析icon字段
        String iconPathInManifest = parseIconFromManifest(manifestContent);
        if (TextUtils.isEmpty(iconPathInManifest)) {
            FastLogUtils.e(LOG_TAG, "getGameIconPath icon path not found in manifest");
            return null;
        }
        // 拼接完整路径
        String fullIconPath;
        // Example: with installPath /d/g, ./img/i.png drops its leading dot to give
        // /d/g/img/i.png, and img/i.png gets a separator added to give the same /d/g/img/i.png.
        if (iconPathInManifest.startsWith("./")) {
            fullIconPath = installPath + iconPathInManifest.substring(1);
        } else if (iconPathInManifest.startsWith(".")) {
            fullIconPath = installPath + iconPathInManifest;
        } else {
            fullIconPath = installPath + File.separator + iconPathInManifest;
        }
        // 检查文件是否存在
        File iconFile = new File(fullIconPath);
        if (!iconFile.exists()) {
            FastLogUtils.w(LOG_TAG, "getGameIconPath icon file not exists: " + fullIconPath);
            return null;
        }
        try {
            return iconFile.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(LOG_TAG, "getGameIconPath getCanonicalPath IOException: " + e.getMessage());
            return null;
        }
    }

    private void initView(Context context, DirectlyPlayInfo directlyPlayInfo) {
        hostContext = context;
        this.directlyPlayInfo = directlyPlayInfo;
        // Inflating with this view as root attaches the layout to it, so the findViewById calls
        // below have to follow.
        View view = LayoutInflater.from(context)
                .inflate(LiteGamesResources.layout.directly_play_ad_over_view, this);
        playButton = view.findViewById(LiteGamesResources.id.play_button);
        closeButton = view.findViewById(LiteGamesResources.id.close_button);
        titleText = view.findViewById(LiteGamesResources.id.title_text);
        subtitleText = view.findViewById(LiteGamesResources.id.subtitle_text);
        // The container itself is not clickable, so touches outside the two buttons are not
        // consumed by it.
        setClickable(false);
        playButton.setClickable(true);
        closeButton.setClickable(true);
        // Runs only after the four fields are assigned, because it reads each view's current text
        // size.
        setLimitTextSize(context);
        playButton.setOnClickListener(v -> jumpToGame(context, v));
        DirectPlayParamManager instance = DirectPlayParamManager.getInstance();
        // The close button gets the source game's installed icon only when DirectPlayParamManager
        // reports this one fixed caller package; otherwise it keeps its look from the layout.
        if ("com.huawei.fastapp".equals(instance.getRealCallerPackage())) {
            String iconPath = getAppIconPath(instance.getFromMiniGamePackage());
            if (!TextUtils.isEmpty(iconPath)) {
                ButtonIconLoader.load(context, iconPath, closeButton);
            }
        }
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    private void jumpToGame(Context context, View v) {
        FastLogUtils.iF(LOG_TAG, "click goto game");
        // onLaunchGameClick fires first, then exactly one of onLaunchGameSuccess or
        // onLaunchGameFail, each only if a handler is set.
        if (eventHandler != null) {
            eventHandler.onLaunchGameClick();
        }
        // Any exception thrown while building the deeplink or starting the activity is caught and
        // reported with its message, and nothing is rethrown to the click listener.
        try {
            String deeplink = buildDeeplink();
            FastLogUtils.iF(LOG_TAG, "jump by deeplink:" + deeplink);
            // An implicit ACTION_VIEW intent; startActivity throws when no activity can handle the
            // link, and that lands in the catch below.
            Intent intent = new Intent().setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deeplink));
            context.startActivity(intent);
            if (eventHandler != null) {
                eventHandler.onLaunchGameSuccess();
            }
        } catch (Exception e) {
            FastLogUtils.wF(LOG_TAG, "Jump to game error");
            if (eventHandler != null) {
                eventHandler.onLaunchGameFail(e.getMessage());
            }
        }
    }

    private void onCloseClick(View view) {
        if (eventHandler != null) {
            eventHandler.onCloseClick();
        }
    }

    /**
     * 从manifest.json内容中解析icon字段
     *
     * @param manifestContent manifest.json内容
     * @return icon字段值
     */
    private String parseIconFromManifest(String manifestContent) {
        if (TextUtils.isEmpty(manifestContent)) {
            return null;
        }
        // Malformed JSON is caught and logged, and a manifest with no icon key gives null from
        // getString; the caller treats either case as having no icon.
        try {
            JSONObject jsonObject = JSON.parseObject(manifestContent);
            if (jsonObject != null) {
                return jsonObject.getString("icon");
            }
        } catch (Exception e) {
            FastLogUtils.e(LOG_TAG, "parseIconFromManifest error: " + e.getMessage());
        }
        return null;
    }

    /**
     * 读取文件内容为字符串
     *
     * @param file 文件对象
     * @return 文件内容字符串，读取失败返回null
     */
    private String readFileContent(File file) {
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
            // The buffer is sized from the file length, so readFully fills it in one call, and the
            // bytes are then decoded as UTF-8.
            byte[] buffer = new byte[(int) randomAccessFile.length()];
            randomAccessFile.readFully(buffer);
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            FastLogUtils.e(LOG_TAG, "readFileContent IOException: " + e.getMessage());
            return null;
        }
    }

    /**
     * Applies TextSizeUtils.limitTextSize to all four views, each starting from its own current
     * size and passing the same last argument, 1.
     */
    private void setLimitTextSize(Context context) {
        TextSizeUtils.limitTextSize(context, titleText,
                titleText.getTextSize(), 1);
        TextSizeUtils.limitTextSize(context, subtitleText,
                subtitleText.getTextSize(), 1);
        TextSizeUtils.limitTextSize(context, playButton, playButton.getTextSize(), 1);
        TextSizeUtils.limitTextSize(context, closeButton, closeButton.getTextSize(), 1);
    }

    public String buildDeeplink() {
        // Each call builds a fresh map with two entries: a fixed providerToken and the JSON text
        // of a new referrer object.
        Map<String, String> deeplinkParams = new HashMap<>();
        deeplinkParams.put("providerToken", "directlyPlayAds");
        DirectPlayParamManager instance = DirectPlayParamManager.getInstance();
        DirectPlayReferrerInfo referrer = new DirectPlayReferrerInfo();
        referrer.setGameRunMode(instance.getGameRunMode());
        referrer.setSubFrom("continuePlay");
        referrer.setRealCallerPackage(instance.getRealCallerPackage());
        referrer.setFromMiniGamePackage(instance.getFromMiniGamePackage());
        deeplinkParams.put("referrer", JsonUtil.toJson(referrer));
        return DeepLinkHelper.createFastAppDeeplink(directlyPlayInfo.getGamePackageName(), deeplinkParams);
    }

    /**
     * Can be set or replaced at any time, because clicks read the field when they happen; setting
     * null turns the callbacks off.
     */
    public void setEventHandler(DirectlyPlayEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setRpkInfo(QueryRpkInfo info) {
        // Null info is ignored; only the icon field is used, and it is loaded onto the play
        // button.
        if (info == null) {
            return;
        }
        Context context = getContext();
        // Skips loading when ActivityUtil reports the view's context as unavailable.
        if (ActivityUtil.isActivityUnavailable(context)) {
            return;
        }
        if (!TextUtils.isEmpty(info.getIcon())) {
            ButtonIconLoader.load(context, info.getIcon(), playButton);
        }
    }
}
