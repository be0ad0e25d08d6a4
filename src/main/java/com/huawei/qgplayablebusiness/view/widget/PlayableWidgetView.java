/*
 * Shows a floating game card that the user can drag up and down, slide open to reveal the game's
 * name and player count, and tap to open the game through a deeplink. init inflates the layout,
 * caches the child views, and wires the arrow toggle, the drag handling, a five-second auto-expand
 * timer and the play button. expandWidget and shrinkWidget share the isExpand flag and the card's
 * layout params, and each one reverses the other's margin, translation, icon size and visibility
 * changes. Callers should pass data through setPlayableInfoParams and setSimpleGameInfo, then call
 * startAutoExpand; a pending expand is dropped on detach.
 */
package com.huawei.qgplayablebusiness.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.tortetia.litegames.CountFormatter;
import com.tortetia.litegames.R;
import com.huawei.appmarket.support.util.LocalRuleAdapter;
import com.huawei.fastapp.utils.TextSizeUtils;

import java.util.concurrent.TimeUnit;

/**
 * Draggable playable widget that shows game info and launches the game via deeplink.
 */
public class PlayableWidgetView extends RelativeLayout {
    private static final String TAG = "PlayableWidgetView";

    /**
     * Delay in seconds before countDownTimer opens the card on its own, unless a touch or arrow
     * click cancels it first.
     */
    private static final int AUTO_EXPAND_TIME = 5;

    private TextView gameName;

    private TextView gamePlayingCount;

    private ImageView gameIcon;

    private TextView gamePlayingText;

    private ImageView arrowIcon;

    private LinearLayout arrowBtn;

    private BasePlayableConfig playableConfig;

    private BasePlayableInfo basePlayableInfo;

    private HwButton playButton;

    private CountDownTimer countDownTimer;

    private String deeplink;

    private View gameTextLayout;

    /**
     * Bottom margin of the card in pixels when the current touch began; the drag offset is added
     * to it.
     */
    private float initialY;

    /**
     * Raw screen Y of the finger at ACTION_DOWN, so movement is measured against the screen and
     * not against the card as it moves.
     */
    private float initialTouchY;

    /**
     * True after expandWidget and false after shrinkWidget; it picks the arrow click's action and
     * blocks dragging while the card is open.
     */
    private boolean isExpand = false;

    private boolean isDragging = false;

    private View playableWidget;

    private PlayableEventHandler eventHandler;

    public PlayableWidgetView(Context context, BasePlayableConfig config) {
        super(context);
        init(context, config);
    }

    public PlayableWidgetView(Context context, BasePlayableConfig config, AttributeSet attrs) {
        super(context, attrs);
        init(context, config);
    }

    /**
     * Converts dp to pixels with the density of the window's default display. The metrics are
     * filled only when a WindowManager and display are available; otherwise the unfilled
     * DisplayMetrics density is used.
     */
    private static float dp2px(Context context, int dpValue) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
            final WindowManager windowManager = systemService instanceof WindowManager
                ? (WindowManager) systemService
                : null;
            if (windowManager != null && windowManager.getDefaultDisplay() != null) {
                windowManager.getDefaultDisplay().getMetrics(dm);
            }
        }
        // Example: -162 dp at density 3.0 gives -486.0 px.
        return dpValue * (dm.density);
    }

    /**
     * Opens the card by pulling its end edge out with a -162 dp end margin and sliding it sideways
     * by the same distance. It swaps the short playing text for the name and count block, flips
     * the arrow back to normal, and enlarges the icon to 40 dp.
     */
    private void expandWidget() {
        RelativeLayout.LayoutParams expandLayoutParams = (LayoutParams) playableWidget.getLayoutParams();
        expandLayoutParams.setMarginEnd((int) dp2px(getContext(), -162));
        playableWidget.setLayoutParams(expandLayoutParams);
        gamePlayingText.setVisibility(View.GONE);
        gameTextLayout.setVisibility(View.VISIBLE);
        arrowIcon.setScaleX(1.0f);

        // The translation sign is flipped for right-to-left layouts so the card still slides
        // toward the screen's inner side.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(
            playableWidget,
            "translationX",
            0f,
            dp2px(getContext(), LocalRuleAdapter.isRTL(getContext()) ? 162 : -162)
        );

        // The icon scales to 1.25x around its centre, and the listener then resizes it to 40 dp,
        // since ScaleAnimation does not keep its transform by default.
        ScaleAnimation scaleDownAnim = getScaleAnimation(1.25f, 40);
        gameIcon.startAnimation(scaleDownAnim);
        translateAnim.start();

        arrowBtn.setContentDescription(getResources().getString(R.string.playable_widget_expanded_description));
        isExpand = true;
    }

    /**
     * Builds a centred scale animation from 1.0 to the first argument. When it ends, the icon's
     * layout width and height are set to the second argument in dp, so the final size is held by
     * layout and not by the animation.
     */
    @NonNull
    private ScaleAnimation getScaleAnimation(float animation, int scale) {
        ScaleAnimation scaleDownAnim = new ScaleAnimation(
            1.0f, animation, 1.0f, animation,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        );
        scaleDownAnim.setAnimationListener(
            new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewGroup.LayoutParams layoutParams = gameIcon.getLayoutParams();
                    layoutParams.height = (int) dp2px(getContext(), scale);
                    layoutParams.width = (int) dp2px(getContext(), scale);
                    gameIcon.setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            }
        );
        return scaleDownAnim;
    }

    /**
     * Must run from a constructor before any other method, because every other method uses the
     * views cached here. setupDragListener reads playableWidget's layout params, so playableWidget
     * must be assigned before that call.
     */
    private void init(Context context, BasePlayableConfig config) {
        playableConfig = config;

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.playable_widget_view, this);

        arrowBtn = root.findViewById(R.id.arrow_btn);
        arrowIcon = root.findViewById(R.id.arrow_icon);
        gameIcon = root.findViewById(R.id.game_icon);
        gamePlayingText = root.findViewById(R.id.game_playing_text);
        gameName = root.findViewById(R.id.game_name);
        gamePlayingCount = root.findViewById(R.id.game_playing_count);
        gameTextLayout = root.findViewById(R.id.game_text_layout);
        playButton = root.findViewById(R.id.play_button);
        setLimitTextSize(context);
        playableWidget = root.findViewById(R.id.playable_widget);
        setupDragListener(playableWidget);
        if (LocalRuleAdapter.isRTL(context)) {
            playableWidget.setBackgroundResource(R.drawable.playable_widget_bg_rtl);
        }
        // INVISIBLE and not GONE, so the name and count block keeps its space while the card is
        // closed.
        gameTextLayout.setVisibility(INVISIBLE);
        // The arrow toggles between open and closed. It cancels the timer first so a pending
        // auto-expand cannot reopen a card the user just changed.
        arrowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventHandler != null) {
                    eventHandler.onWidgetClick();
                }
                countDownTimer.cancel();
                if (isExpand) {
                    shrinkWidget();
                } else {
                    expandWidget();
                }
            }
        });

        // Counts down five seconds in one-second ticks. Only onFinish acts, opening the card once
        // when startAutoExpand was called and nothing cancelled it.
        countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(AUTO_EXPAND_TIME), TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                expandWidget();
            }
        };

        // Reports the click, tells the handler, then opens the stored deeplink with an ACTION_VIEW
        // intent. basePlayableInfo and deeplink stay null until setPlayableInfoParams runs.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QGLog.i(TAG, "click goto game");
                PlayableReportHelper.reportPlayableButton(context, 0, basePlayableInfo, "1590300101");
                if (eventHandler != null) {
                    eventHandler.onWidgetLaunchGameClick();
                }
                // Any exception from parsing the link or starting the activity, such as no app
                // handling the URI, is logged and dropped so the click cannot crash the host.
                try {
                    QGLog.i(TAG, "jump by deeplink:" + deeplink);
                    Intent intent = new Intent().setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(deeplink));
                    context.startActivity(intent);
                } catch (Exception e) {
                    QGLog.w(TAG, "Jump to game error");
                }
            }
        });
    }


    /**
     * Passes each text view's current size to TextSizeUtils with a factor of 1.0f, right after the
     * views are found.
     */
    private void setLimitTextSize(Context context) {
        TextSizeUtils.limitTextSize(context, gameName, gameName.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(context, gamePlayingCount, gamePlayingCount.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(context, playButton, playButton.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(context, gamePlayingText, gamePlayingText.getTextSize(), 1.0f);
    }

    /**
     * Lets the closed card be dragged vertically by changing its bottom margin. Example: with a
     * 2000 px tall screen the margin is held between 200 and 1600 px.
     */
    private void setupDragListener(View view) {
        // Vertical dragging is kept between 10% and 80% of the screen height
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int minBottomMargin = (int) (screenHeight * 0.10f);
        int maxBottomMargin = (int) (screenHeight * 0.80f);
        view.setOnTouchListener(new OnTouchListener() {
            // Captured once when the listener is created, so each drag changes the same params
            // object that expandWidget and shrinkWidget also change.
            RelativeLayout.LayoutParams layoutParam = (LayoutParams) playableWidget.getLayoutParams();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialY = layoutParam.bottomMargin;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        initialTouchY = event.getRawY();
                        // Any touch-down cancels the auto-expand timer, but dragging is enabled
                        // only while the card is closed.
                        isDragging = !isExpand;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (isDragging) {
                            // Moving the finger up makes deltaY positive and raises the card.
                            // Example: a margin of 500 with the touch going from rawY 1000 to 900
                            // gives 600.
                            float deltaY = initialTouchY - event.getRawY();
                            float targetY = initialY + deltaY;

                            targetY = Math.max(targetY, minBottomMargin);
                            targetY = Math.min(targetY, maxBottomMargin);

                            layoutParam.bottomMargin = (int) targetY;
                            v.setLayoutParams(layoutParam);
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        isDragging = false;
                        return true;
                }
                // Actions not handled above, including ACTION_UP, are not consumed.
                return false;
            }
        });
    }

    /**
     * Closes the card by resetting the end margin to 0 and sliding it back the other way by 162
     * dp. It shows the playing text again, mirrors the arrow, and shrinks the icon to 32 dp.
     */
    private void shrinkWidget() {
        RelativeLayout.LayoutParams schrinkLayoutParams = (LayoutParams) playableWidget.getLayoutParams();

        schrinkLayoutParams.setMarginEnd(0);
        playableWidget.setLayoutParams(schrinkLayoutParams);
        gamePlayingText.setVisibility(View.VISIBLE);
        arrowIcon.setScaleX(-1.0f);

        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(
            playableWidget,
            "translationX",
            0f,
            dp2px(getContext(), LocalRuleAdapter.isRTL(getContext()) ? -162 : 162)
        );

        // The name and count block is hidden only after the slide ends, so it stays visible while
        // the card moves back.
        translateAnim.addListener(
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    gameTextLayout.setVisibility(View.INVISIBLE);
                }
            }
        );

        // The icon scales to 0.8x, and the end listener then fixes its layout size at 32 dp.
        ScaleAnimation scaleUpAnim = getScaleAnimation(0.8f, 32);

        gameIcon.startAnimation(scaleUpAnim);
        translateAnim.start();
        arrowBtn.setContentDescription(getResources().getString(R.string.playable_widget_collapsed_description));
        isExpand = false;
    }


    public void setEventHandler(PlayableEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Stores the info for click reports and picks the launch link. The full package deeplink is
     * used when it is non-empty, otherwise DeepLinkUtils builds one from the context and info.
     */
    public void setPlayableInfoParams(Context context, @NonNull BasePlayableInfo info) {
        this.basePlayableInfo = info;
        this.deeplink = TextUtils.isEmpty(info.getFullPackageDeepLink())
            ? DeepLinkUtils.createDeeplink(context, info)
            : info.getFullPackageDeepLink();
        QGLog.i(TAG, "deeplink: " + deeplink);
    }

    /**
     * Fills the icon, name and count from the game info. Each field is updated only when its value
     * is present, and the field's placeholder background is then made fully transparent.
     */
    public void setSimpleGameInfo(SimpleGameInfo simpleGameInfo) {
        if (simpleGameInfo == null) {
            return;
        }
        Context context = getContext();
        // Returns early when ActivityUtil reports the view's context activity as unavailable, so
        // Glide is not asked to load into it.
        if (ActivityUtil.isActivityUnavailable(context)) {
            return;
        }
        if (!TextUtils.isEmpty(simpleGameInfo.getIcon())) {
            Glide.with(context).load(simpleGameInfo.getIcon()).into(gameIcon);
            gameIcon.getBackground().setAlpha(0);
        }
        if (!TextUtils.isEmpty(simpleGameInfo.getName())) {
            gameName.setText(simpleGameInfo.getName());
            gameName.getBackground().setAlpha(0);
        }
        // Below 1000 players the kind's tag name is shown instead of a number. If there is no kind
        // or tag name, the method returns and the count keeps its placeholder background. At 1000
        // or more, CountFormatter formats the number.
        if (simpleGameInfo.getQuickGamePlayerNum() < 1000) {
            if (simpleGameInfo.getKindInfo() == null) {
                return;
            }
            String tagName = simpleGameInfo.getKindInfo().getTagName();
            if (TextUtils.isEmpty(tagName)) {
                return;
            }
            gamePlayingCount.setText(tagName);
        } else {
            gamePlayingCount.setText(CountFormatter.formatCount(context, simpleGameInfo.getQuickGamePlayerNum()));
        }
        gamePlayingCount.getBackground().setAlpha(0);
    }

    /**
     * Starts the five-second countdown after which the card opens unless a touch or arrow click
     * cancels it.
     */
    public void startAutoExpand() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops onFinish from expanding a view that has left the window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
