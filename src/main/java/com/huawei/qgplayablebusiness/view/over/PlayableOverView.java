/*
 * Shows the end screen of a playable: game icon, name, player count or category tag, and up to two
 * buttons chosen by the config's endPageBtn. The host supplies two inputs. setPlayableInfoParams
 * fixes the deeplink that the play button opens, and setSimpleGameInfo fills the labels and
 * provides the shortcut data. The play button notifies the optional PlayableEventHandler, reports
 * the click and starts an ACTION_VIEW intent. The add-to-desktop button builds a ShortcutGameInfo,
 * picks its deeplink by the running package and hands it to AddShortcutTask on a one-off
 * background thread.
 */
package com.huawei.qgplayablebusiness.view.over;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.huawei.qgbase.log.QGLog;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.qgplayablebusiness.api.bean.BasePlayableConfig;
import com.huawei.qgplayablebusiness.api.bean.BasePlayableInfo;
import com.huawei.qgplayablebusiness.api.bean.simplegameinfo.SimpleGameInfo;
import com.huawei.qgplayablebusiness.api.bireport.PlayableReportHelper;
import com.huawei.qgplayablebusiness.api.handler.PlayableEventHandler;
import com.huawei.qgplayablebusiness.api.util.DeepLinkUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.tortetia.litegames.AddShortcutTask;
import com.tortetia.litegames.AppResourceIds;
import com.tortetia.litegames.CountFormatter;
import com.tortetia.litegames.ShortcutGameInfo;
import com.huawei.fastapp.utils.TextSizeUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 炫动卡片游戏结束View
 */
public class PlayableOverView extends LinearLayout {
    private static final String TAG = "PlayableOverView";

    /**
     * Final and read during init, so each constructor assigns it before calling init.
     */
    private final BasePlayableConfig playableConfig;

    private PlayableEventHandler eventHandler;

    private HwButton addDeskButton;

    private HwButton playButton;

    private TextView gameName;

    private TextView gamePlayingCount;

    private ImageView gameIcon;

    private TextView playableTips;

    private View buttonLayout;

    /**
     * GoToGame Deeplink
     */
    private String deeplink;

    /**
     * 游戏信息
     */
    private SimpleGameInfo gameInfo;

    /**
     * Playable信息
     */
    private BasePlayableInfo basePlayableInfo;

    /**
     * 构造函数，不带属性.
     *
     * @param context 上下文
     */
    public PlayableOverView(Context context, BasePlayableConfig playableConfig) {
        super(context);
        this.playableConfig = playableConfig;
        init(context);
    }

    /**
     * 构造函数，带属性.
     *
     * @param context 上下文
     * @param attrs 属性集合
     */
    public PlayableOverView(Context context, BasePlayableConfig playableConfig, AttributeSet attrs) {
        super(context, attrs);
        this.playableConfig = playableConfig;
        init(context);
    }

    /**
     * 构造函数，带属性和属性值ID.
     *
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 属性值ID
     */
    public PlayableOverView(Context context, BasePlayableConfig playableConfig, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.playableConfig = playableConfig;
        init(context);
    }

    /**
     * Copies the package name, icon URL, name and deeplink from the game info; its only caller,
     * the add-to-desktop handler, then overwrites the deeplink from basePlayableInfo.
     */
    private ShortcutGameInfo buildShortCutGameInfo(SimpleGameInfo gameInfo) {
        ShortcutGameInfo info = new ShortcutGameInfo();
        gameInfo.getAppId();
        info.packageName = gameInfo.getPkgName();
        info.iconUrl = gameInfo.getIcon();
        info.name = gameInfo.getName();
        gameInfo.getH5WapUrl();
        info.deeplink = gameInfo.getDeeplink();
        return info;
    }

    private void init(final Context context) {
        View view = LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes2.playableOverView, this);
        playButton = view.findViewById(AppResourceIds.IdRes.playButton);
        addDeskButton = view.findViewById(AppResourceIds.IdRes.addDeskButton);
        gameIcon = view.findViewById(AppResourceIds.IdRes.gameIcon);
        gameName = view.findViewById(AppResourceIds.IdRes.gameName);
        gamePlayingCount = view.findViewById(AppResourceIds.IdRes.gamePlayingCount);
        playableTips = view.findViewById(AppResourceIds.IdRes.playableTips);
        buttonLayout = view.findViewById(AppResourceIds.IdRes.buttonLayout);

        // Text sizes are read right after inflation; the button setup depends on playableConfig
        // being set already.
        setLimitTextSize(context);
        initPlayableOverButton();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QGLog.i(TAG, "click goto game");
                if (eventHandler != null) {
                    eventHandler.onLaunchGameClick();
                }

                PlayableReportHelper.reportPlayableButton(context, 1, basePlayableInfo, "1590300101");
                // deeplink is null until setPlayableInfoParams runs; a null link, or no activity
                // to take the intent, ends in the catch and is only logged.
                try {
                    QGLog.i(TAG, "jump by deeplink:" + deeplink);
                    Intent intent = new Intent().setAction(Intent.ACTION_VIEW);
                    Uri deeplinkUri = Uri.parse(deeplink);
                    intent.setData(deeplinkUri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    QGLog.w(TAG, "Jump to game error");
                }
            }
        });

        addDeskButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler hears every click, including those that go no further because game
                // or playable info is missing.
                if (eventHandler != null) {
                    eventHandler.onAddShortCutClick();
                }
                if (gameInfo == null) {
                    return;
                }
                if (basePlayableInfo != null) {
                    ShortcutGameInfo shortCutGameInfo = buildShortCutGameInfo(gameInfo);
                    // When running as MINI_GAMES_PACKAGE_NAME the shortcut gets the openApp link,
                    // otherwise the fast-app link; unlike createDeeplink, this looks at the
                    // running package rather than at what is installed.
                    if (DeepLinkUtils.MINI_GAMES_PACKAGE_NAME.equals(context.getPackageName())) {
                        shortCutGameInfo.deeplink = DeepLinkUtils.createPetalDeepLink(
                            DeepLinkUtils.MINI_GAMES_DEEPLINK_APP_TYPE,
                            basePlayableInfo.getGamePackageName(), basePlayableInfo.getGepInfo());
                    } else {
                        shortCutGameInfo.deeplink = DeepLinkUtils.createFastAppDeeplink(
                            basePlayableInfo.getGamePackageName(), basePlayableInfo.getGepInfo());
                    }
                    Context context1 = context;
                    // A fresh single-thread executor per click; shutdown lets the submitted task
                    // finish and then lets the thread end.
                    ExecutorService shortcutExecutor = Executors.newSingleThreadExecutor();
                    shortcutExecutor.execute(new AddShortcutTask(context1, shortCutGameInfo));
                    shortcutExecutor.shutdown();
                    PlayableReportHelper.reportPlayableButton(context, 0, basePlayableInfo, "1590400101");
                }
            }
        });
    }

    private void initPlayableOverButton() {
        // 0 shows only the play button and 1 only the add-to-desktop button, each with its own top
        // padding; any other value shows both with no padding.
        switch (playableConfig.getEndPageBtn()) {
            case 0:
                addDeskButton.setVisibility(GONE);
                buttonLayout.setPadding(0, getContext().getResources()
                    .getDimensionPixelSize(AppResourceIds.DimenRes.playButtonPaddingTop), 0, 0);
                break;
            case 1:
                playButton.setVisibility(GONE);
                buttonLayout.setPadding(0, getContext().getResources()
                    .getDimensionPixelSize(AppResourceIds.DimenRes.addDeskButtonPaddingTop), 0, 0);
                break;
            default:
                buttonLayout.setPadding(0, 0, 0, 0);
                break;
        }
    }

    private void setLimitTextSize(Context context) {
        TextSizeUtils.limitTextSize(context, gameName, gameName.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(context, gamePlayingCount, gamePlayingCount.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(context, playButton, playButton.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(context, addDeskButton, addDeskButton.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(context, playableTips, playableTips.getTextSize(), 1.0f);
    }

    /**
     * 设置事件监听handler.
     *
     * @param eventHandler 事件处理
     */
    public void setEventHandler(PlayableEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * @param basePlayableInfo Playable info params
     */
    public void setPlayableInfoParams(@NonNull BasePlayableInfo basePlayableInfo) {
        this.basePlayableInfo = basePlayableInfo;
        // A full-package deeplink supplied with the info wins; otherwise one is built from the
        // package name and gepInfo, checking installed packages at this moment.
        if (TextUtils.isEmpty(basePlayableInfo.getFullPackageDeepLink())) {
            deeplink = DeepLinkUtils.createDeeplink(getContext(), basePlayableInfo);
        } else {
            deeplink = basePlayableInfo.getFullPackageDeepLink();
        }
        QGLog.i(TAG, "deeplink: " + deeplink);
    }

    /**
     * 设置游戏信息.
     *
     * @param gameInfo 应用信息
     */
    public void setSimpleGameInfo(final SimpleGameInfo gameInfo) {
        // Returns without storing anything when the info is null or the activity is unavailable,
        // so the add-to-desktop button keeps the earlier gameInfo, or none.
        if (gameInfo == null) {
            // 入参检查
            return;
        }
        Context context = getContext();
        if (ActivityUtil.isActivityUnavailable(context)) {
            return;
        }
        this.gameInfo = gameInfo;
        if (!TextUtils.isEmpty(gameInfo.getIcon())) {
            Glide.with(context).load(gameInfo.getIcon()).into(gameIcon);

            // Once an icon is loading, its view background is made fully transparent; the name and
            // count views get the same treatment when filled.
            gameIcon.getBackground().setAlpha(0);
        }
        if (!TextUtils.isEmpty(gameInfo.getName())) {
            gameName.setText(gameInfo.getName());

            gameName.getBackground().setAlpha(0);
        }
        // Below 1000 players the category tag replaces the count; with no tag the method returns,
        // leaving the count view's text and background as they were. Example: 999 shows the tag,
        // while 1000 goes to CountFormatter.
        if (gameInfo.getQuickGamePlayerNum() < 1000) {
            // 玩家数不足1000时，显示游戏分类标签
            if (gameInfo.getKindInfo() == null || TextUtils.isEmpty(gameInfo.getKindInfo().getTagName())) {
                return;
            }
            gamePlayingCount.setText(gameInfo.getKindInfo().getTagName());
        } else {
            // 玩家数格式化处理
            gamePlayingCount.setText(CountFormatter.formatCount(context, gameInfo.getQuickGamePlayerNum()));
        }

        gamePlayingCount.getBackground().setAlpha(0);
    }
}
