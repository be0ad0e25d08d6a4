/*
 * Builds a search bar in code. init makes a single-line text box, makes a tap on it call
 * openSearch and applies the plain style. While the view is attached to a window, a local receiver
 * takes hot-word broadcasts for this view's task. A valid keyword becomes the hint and is
 * remembered, and openSearch passes it to the search page. The receiver is registered in
 * onAttachedToWindow and unregistered in onDetachedFromWindow, so it only works between those two
 * calls.
 */
package com.huawei.appmarket.framework.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.search.api.ISearchActivityProtocol;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

/**
 * Search bar fixed at the top of a page: a box showing the rolling hot word that opens the search
 * page when tapped. The hot word follows the broadcasts that {@link KeywordCarousel} sends for
 * the task of the hosting activity.
 */
public class FixedSearchView extends LinearLayout {
    private static final String HOT_WORD_CHANGE_ACTION = "com.huawei.appmarket.fixedsearchview.hotword.change";

    private TextView mSearchView;

    /**
     * Stays null until the first valid broadcast arrives; until then the search page opens without
     * a keyword.
     */
    private KeywordInfo currentKeyword;

    private final BroadcastReceiver hotWordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the carousel of this view's own task may change its hot word.
            Context host = getContext();
            // If the host context is not an Activity, the task check is skipped and every
            // broadcast is taken. A broadcast without TaskId compares as -1.
            if (host instanceof Activity && intent.getIntExtra("TaskId", -1) != ((Activity) host).getTaskId()) {
                return;
            }
            KeywordInfo keyword = intent.getParcelableExtra("keyWord");
            // A null or empty keyword is ignored, so the previous hint and keyword stay.
            if (keyword != null && !TextUtils.isEmpty(keyword.getKeyword_())) {
                currentKeyword = keyword;
                mSearchView.setHint(keyword.getKeyword_());
            }
        }
    };

    public FixedSearchView(Context context) {
        super(context);
        init(context);
    }

    public FixedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Lets senders build their intents with the same action this receiver filters on.
     */
    public static String getHotWordChangeBoradCaseAction() {
        return HOT_WORD_CHANGE_ACTION;
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mSearchView = new TextView(context);
        mSearchView.setSingleLine(true);
        mSearchView.setEllipsize(TextUtils.TruncateAt.END);
        mSearchView.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels, truncating the result. For example, density 3 gives 36 px on
        // the sides and 18 px on the top and bottom.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mSearchView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(mSearchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSearchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        // Starts in the plain style; callers may switch to the immersive style later.
        setImmersiveStyle(false);
    }

    private void openSearch() {
        // If the Search module yields no UI module, the tap does nothing.
        UIModule module = ComponentRepository.getRepository().lookup("Search").createUIModule("Search");
        if (module == null) {
            return;
        }
        if (currentKeyword != null) {
            // The keyword and its detail id go on the module's protocol before launch, so the
            // search page opens with that word.
            ISearchActivityProtocol protocol = (ISearchActivityProtocol) module.createProtocol();
            protocol.setIntentKeyword(currentKeyword.getKeyword_());
            protocol.setIntentDetailId(currentKeyword.getDetailId_());
        }
        Launcher.getLauncher().startActivity(getContext(), module);
    }

    /**
     * Over an immersive (image) header the box is translucent white with light text; otherwise it
     * is light grey with dark text.
     */
    public void setImmersiveStyle(boolean immersiveStyle) {
        GradientDrawable background = new GradientDrawable();
        // Each call builds a new background, with an 18 dp corner radius kept as a float, so
        // switching styles replaces the previous one.
        background.setCornerRadius(18 * getResources().getDisplayMetrics().density);
        if (immersiveStyle) {
            background.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
            mSearchView.setTextColor(Color.WHITE);
            mSearchView.setHintTextColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
        } else {
            background.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
            mSearchView.setTextColor(Color.BLACK);
            mSearchView.setHintTextColor(Color.GRAY);
        }
        mSearchView.setBackground(background);
    }

    public View getmSearchView() {
        return mSearchView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The local broadcast manager only delivers broadcasts sent within this process.
        LocalBroadcastManager.getInstance(getContext())
            .registerReceiver(hotWordReceiver, new IntentFilter(HOT_WORD_CHANGE_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the parent's detach, balancing the registration made on attach.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(hotWordReceiver);
        super.onDetachedFromWindow();
    }
}
