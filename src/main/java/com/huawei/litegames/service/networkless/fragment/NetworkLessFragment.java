/*
 * Shows the games supplied by NetworkLessGameRepository as a grid of cover cards, with two action
 * buttons at the bottom. onCreateView inflates the layout and applies the screen-edge margins. It
 * adjusts the status bar depending on whether the Emui theme resource exists, then asks the
 * repository to load games. The load callback posts rendering to the main looper, and rendering
 * happens only while the activity is alive. While the fragment is resumed, video playback is
 * paused and the floating window is hidden; both are restored in onDestroyView. Tapping a card
 * reports an event and launches the game as a quick app.
 */
package com.huawei.litegames.service.networkless.fragment;

import android.content.Context;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.fragment.LoadingFragment;
import com.huawei.appmarket.framework.widget.RenderButton;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BiReporter;
import com.tortetia.litegames.AccessibilityUtils;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.GridLayoutUtils;
import com.tortetia.litegames.FloatingWindow;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.NetworkLessButtonHandler;
import com.tortetia.litegames.NetworkLessGame;
import com.tortetia.litegames.NetworkLessGameRepository;
import com.tortetia.litegames.NetworkLessResourceManager;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.tortetia.litegames.R;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.ThemeUtils;
import com.tortetia.litegames.UiHelper;

import java.util.Date;
import java.util.List;

public class NetworkLessFragment extends LoadingFragment {
    private static final float OUTLINE_ALPHA = 0.08f;
    /**
     * Set in onCreateView. The render, click and outline code all use it later, so it must not be
     * read before onCreateView runs.
     */
    private Context context;
    private View rootView;
    /**
     * Written in onResume and read in onDestroyView to decide whether playback is resumed.
     */
    private boolean hasActiveSession = false;

    private LinearLayout zoneGameRoot;
    private NetworkLessGameRepository dataManager;

    @Override
    public void onResume() {
        super.onResume();
        // Whether a session was active is read before pausing, so onDestroyView resumes only a session that
        // was running here.
        hasActiveSession = VideoPlayerManager.getInstance().getPlayingKey() != null;
        VideoPlayerManager.getInstance().pause();
        FloatingWindow.getInstance().hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        dataManager = NetworkLessGameRepository.getInstance();
        rootView = inflater.inflate(R.layout.network_less_fragment_with_data, container, false);
        // These start and end margins are reused for the scroll padding, the banner margins and
        // the bottom button wrapper, so all three line up with the screen edges.
        int horizontalDynRange = ScreenUiHelper.getDefaultStartMargin(context);
        int horizontalCardRange = ScreenUiHelper.getDefaultEndMargin(context);

        LinearLayout scrollLayout = (LinearLayout) rootView.findViewById(com.huawei.fastapp.R.id.sq);
        scrollLayout.setPadding(horizontalDynRange, scrollLayout.getPaddingTop(), horizontalCardRange,
                scrollLayout.getPaddingBottom());

        // getIdentifier returns 0 when no such style exists. In that case the scroll layout is
        // pushed down by the status bar height. Otherwise the themes are applied and the status
        // bar is tinted instead.
        int id = getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        if (id == 0) {
            int topPx = UiHelper.getStatusBarHeightByIdentifier();
            // This cast requires the scroll layout's parent in the inflated layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollLayout.getLayoutParams();
            layoutParams.topMargin = topPx;
            scrollLayout.setLayoutParams(layoutParams);
        } else {
            this.context.setTheme(com.huawei.fastapp.R.style.Yu);
            // The two setTheme calls run in this order, so the Emui theme is applied last.
            this.context.setTheme(id);
            StatusBarStyler.changeStatusBarColor(getActivity(), R.color.appgallery_color_sub_background,
                    R.color.appgallery_color_sub_background);
            // Passes 1 when dark mode is on and 0 otherwise.
            StatusBarStyler.setLightStatusBar(getActivity().getWindow(), ThemeUtils.isDarkMode() ? 1 : 0);
        }

        View include = rootView.findViewById(R.id.banner_include);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) include.getLayoutParams();
        layoutParams.setMarginStart(horizontalDynRange);
        layoutParams.setMarginEnd(horizontalCardRange);
        include.setLayoutParams(layoutParams);

        zoneGameRoot = rootView.findViewById(R.id.network_less_zone_game_root);
        setupBottomButtons(horizontalDynRange, horizontalCardRange);

        // onDataLoaded posts its work to the main looper, so the views are touched on the UI
        // thread whichever thread calls back.
        dataManager.loadGames(this::onDataLoaded);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // dataManager is set only in onCreateView, so the resource manager is released only when a
        // view was created.
        if (dataManager != null) {
            NetworkLessResourceManager.getInstance().release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (hasActiveSession) {
            VideoPlayerManager.getInstance().resumePlay();
        }
        FloatingWindow.getInstance().show();
    }

    private void onDataLoaded(List<NetworkLessGame> gameItems) {
        // An empty list posts nothing, which leaves the zone in the visibility the layout gave it.
        if (!CollectionUtils.isEmpty(gameItems)) {
            new Handler(Looper.getMainLooper())
                    .post(() -> this.renderIfAlive(gameItems));
        }
    }

    private void renderIfAlive(List<NetworkLessGame> gameItems) {
        // Skips rendering when the post runs after the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        renderGameCards(gameItems);
    }

    private void renderGameCards(List<NetworkLessGame> gameItems) {
        zoneGameRoot.setVisibility(View.VISIBLE);
        // Clearing first means a repeated load replaces the grid instead of appending to it.
        zoneGameRoot.removeAllViews();

        // rowNum is the number of cards per row and must be positive, because both the modulo
        // below and calculateCardWidth divide by it.
        int rowNum = context.getResources().getInteger(R.integer.network_less_game_card_row_num);
        int cardMarginBetweenPx = UiHelper.dpToPx(context, 12);
        int cardMarginBottomPx = UiHelper.dpToPx(context, 8);
        // Half of the gap between cards is taken from each side padding
        int safeAreaPaddingStartPx = ScreenUiHelper.getDefaultStartMargin(context) - cardMarginBetweenPx / 2;
        int safeAreaPaddingEndPx = ScreenUiHelper.getDefaultEndMargin(context) - cardMarginBetweenPx / 2;
        int cardWidth = calculateCardWidth(context, rowNum, safeAreaPaddingStartPx, safeAreaPaddingEndPx,
                cardMarginBetweenPx);

        LinearLayout lastRow = null;
        for (int i = 0; i < gameItems.size(); i++) {
            // A new row starts at every multiple of rowNum. For example, with rowNum 4 and 10
            // games, rows start at indices 0, 4 and 8, giving rows of 4, 4 and 2 cards.
            if (i % rowNum == 0) {
                lastRow = createRow(cardMarginBottomPx, safeAreaPaddingStartPx, safeAreaPaddingEndPx);
                zoneGameRoot.addView(lastRow);
            }
            NetworkLessGame gameItem = gameItems.get(i);
            View gameCard = createGameCard(lastRow, cardWidth, gameItem);
            lastRow.addView(gameCard);
        }
    }

    private View createGameCard(ViewGroup parent, int cardWidth, NetworkLessGame gameItem) {
        View gameCard = LayoutInflater.from(context).inflate(R.layout.network_less_zone_game_card, parent, false);
        AccessibilityUtils.setupAccessibility(gameCard);
        ImageView gameIcon = gameCard.findViewById(R.id.network_less_zone_game_bg);
        ViewGroup.LayoutParams layoutParams = gameIcon.getLayoutParams();
        layoutParams.width = cardWidth;
        // The height keeps a 3:4 width-to-height ratio, rounded. A 219 px width gives
        // Math.round(292.0) = 292 px.
        layoutParams.height = Math.round(cardWidth * 4f / 3f);
        gameIcon.setLayoutParams(layoutParams);
        applyRoundedOutline(gameIcon);
        ImageLoader.loadImage(gameIcon, gameItem.getIconUrl(), "image_default_icon");
        // The lambda captures this card's own gameItem, so each card launches its own game.
        gameCard.setOnClickListener(v -> onGameCardClick(gameItem, v));
        return gameCard;
    }

    private LinearLayout createRow(int marginBottomPx, int marginStartPx, int marginEndPx) {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // setMargins takes left, top, right, bottom. Top and bottom both get marginBottomPx, so
        // adjacent rows end up two bottom margins apart.
        layoutParams.setMargins(marginStartPx, marginBottomPx, marginEndPx, marginBottomPx);
        row.setLayoutParams(layoutParams);
        row.setGravity(Gravity.START);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Subtracts both side paddings and one gap per card from the screen width, then divides by
     * rowNum, with the remainder dropped by integer division. For example, take a 1080 px screen,
     * a 36 px gap and side margins of 48 px minus a half gap of 18 px, so 30 px each. With rowNum
     * 4, the total is 30 + 30 + 36 × 4 = 204, and the width is (1080 − 204) / 4 = 219 px.
     */
    private int calculateCardWidth(Context context, int rowNum, int marginStartPx, int marginEndPx,
            int cardMarginBetweenPx) {
        int screenWidthPx = ScreenUiHelper.getScreenWidth(context);
        int totalMarginWidthPx = marginStartPx + marginEndPx + cardMarginBetweenPx * rowNum;
        return (screenWidthPx - totalMarginWidthPx) / rowNum;
    }

    private void onGameCardClick(NetworkLessGame gameItem, View view) {
        launchGame(gameItem);
    }

    private void launchGame(NetworkLessGame gameItem) {
        // The report is sent before the launch attempt, so it is recorded even when the launch
        // throws.
        BiReporter.report(context, "1620200201", new Date(),
                gameItem.getAppInfo().getAppId());
        try {
            BaseCardBean cardBean = new BaseCardBean();
            cardBean.setPackage_(gameItem.getAppInfo().getPackageName());
            cardBean.setAppid_(gameItem.getAppInfo().getAppId());
            QuickAppLauncher.launchQuickApp(context.getApplicationContext(), gameItem.getAppInfo().getPackageName(),
                    cardBean, 0, null);
        } catch (Exception e) {
            AppLogger2.logErrorException("NetworkLessFragment", "Launch game failed: " + gameItem.getAppInfo().getPackageName(), e);
        }
    }

    private void setupBottomButtons(int horizontalDynRange, int horizontalCardRange) {

        LinearLayout bottomWrapper = rootView.findViewById(R.id.bottom_buttons);
        RenderButton leftButton = rootView
                .findViewById(com.huawei.fastapp.R.id.xn);
        RenderButton rightButton = rootView
                .findViewById(com.huawei.fastapp.R.id.U8);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomWrapper.getLayoutParams();
        layoutParams
                .setMarginStart(horizontalDynRange);
        layoutParams
                .setMarginEnd(horizontalCardRange);
        bottomWrapper.setLayoutParams(layoutParams);

        // The column margin is rounded to whole pixels and then scaled by grid column count. 4
        // columns give no padding, 8 keep the margin as is, and any other count triples it. For
        // example, a 24.4 px margin with 12 columns becomes 72 px.
        int paddingForEmui = Math.round(GridLayoutUtils.getColumnMargin(context));
        int typeForEmui = GridLayoutUtils.getColumnCount(context);

        if (typeForEmui == 4) {
            paddingForEmui = 0;
        } else if (typeForEmui != 8) {
            paddingForEmui *= 3;
        }

        bottomWrapper.setPadding(paddingForEmui, bottomWrapper.getPaddingTop(), paddingForEmui,
                bottomWrapper.getPaddingBottom());

        leftButton.setOnClickListener(v -> onFirstButtonClick(v));
        rightButton.setOnClickListener(v -> onSecondButtonClick(v));
    }

    private void onFirstButtonClick(View view) {
        // Clicks that arrive after the fragment has detached are ignored.
        if (getActivity() != null) {
            NetworkLessButtonHandler.handleLeftButton(getActivity());
        }
    }

    private void onSecondButtonClick(View view) {
        if (getActivity() != null) {
            NetworkLessButtonHandler.handleRightButton(getActivity());
        }
    }

    private void applyRoundedOutline(final View gameIcon) {
        gameIcon.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle is built from the view's current size each time the outline is
                // queried, so the rounded corners follow layout changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        context.getResources().getDimension(com.huawei.fastapp.R.dimen.wb));
                // Outline alpha sets the opacity of the shadow cast from this outline.
                outline.setAlpha(OUTLINE_ALPHA);
            }
        });
        // Without clipping, the image would draw past the rounded corners; the outline alone only
        // shapes the shadow.
        gameIcon.setClipToOutline(true);
    }
}
