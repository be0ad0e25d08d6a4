/*
 * Shows the drawn games as a horizontally scrolling row of fixed-size cards, each drawn with the
 * background SortitionCardBg picks for its position. readCards turns the intent's JSON into beans,
 * falling back to an empty list when the extra is missing, empty or unparsable, and onCreate
 * finishes at once on an empty list. Each card keeps its own turned flag: the first tap shows the
 * name and raises the shared flipCount, and later taps report and pass the card to
 * ClickPlayCardHelper.openCard.
 */
package com.huawei.appmarket.service.sortition;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.appmarket.service.sortition.bean.BaseDistDrawCardBean;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ClickPlayCardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw-card screen: the drawn games lie face down on their card backs; a tap turns a card and
 * shows its game, a tap on a turned card opens that game. The cards come as a JSON list under
 * {@link #EXTRA_SORTITION}; with none the screen closes.
 */
public class SortitionRotateAcitivity extends Activity {

    /**
     * Intent extra holding the drawn cards as a JSON list of {@link BaseDistDrawCardBean}.
     */
    public static final String EXTRA_SORTITION = "SORTITION";

    private static final String TAG = "SortitionRotateAcitivity";

    private static final int CARD_WIDTH_DP = 160;

    private static final int CARD_HEIGHT_DP = 240;

    private static final int CARD_MARGIN_DP = 8;

    /**
     * Receives the turn and open events for this screen; one instance per activity.
     */
    private final CardShowBiReportManager reportManager = new CardShowBiReportManager();

    /**
     * Starts empty and is replaced in onCreate; card positions index into this list.
     */
    private List<BaseDistDrawCardBean> cards = new ArrayList<>();

    /**
     * How many cards have been turned so far; sent with a game opening as its flip count.
     */
    private int flipCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cards = readCards();
        if (cards.isEmpty()) {
            AppLogger2.logWarning(TAG, "no draw cards, finish");
            finish();
            return;
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        LinearLayout cardRow = new LinearLayout(this);
        cardRow.setOrientation(LinearLayout.HORIZONTAL);
        cardRow.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < cards.size(); i++) {
            cardRow.addView(createCardView(i));
        }
        scrollView.addView(cardRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(scrollView);
    }

    private List<BaseDistDrawCardBean> readCards() {
        String json = new SafeIntent(getIntent()).getStringExtra(EXTRA_SORTITION);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<BaseDistDrawCardBean> list = JSON.parseArray(json, BaseDistDrawCardBean.class);
            // parseArray can return null, which becomes an empty list so the isEmpty check in
            // onCreate holds.
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            AppLogger2.logError(TAG, "parse draw cards failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    private View createCardView(final int position) {
        final TextView cardView = new TextView(this);
        float density = getResources().getDisplayMetrics().density;
        // Card size is given in dp and scaled by screen density; at density 2.0 a card is 320 by
        // 480 pixels with 16-pixel margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (CARD_WIDTH_DP * density),
                (int) (CARD_HEIGHT_DP * density));
        int margin = (int) (CARD_MARGIN_DP * density);
        params.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params);
        cardView.setGravity(Gravity.CENTER);
        cardView.setBackground(SortitionCardBg.getSortitionCardBg(this, position));
        cardView.setOnClickListener(new View.OnClickListener() {
            // State held inside the listener, so each card turns once, while flipCount counts
            // across all cards.
            private boolean turned = false;

            @Override
            public void onClick(View v) {
                BaseDistDrawCardBean card = cards.get(position);
                if (!turned) {
                    turned = true;
                    // flipCount only rises, so an opened game reports how many cards had been
                    // turned on this screen by then, e.g. 3 after three cards were turned.
                    flipCount++;
                    cardView.setText(card.getName_());
                    reportManager.reportRotateDrawCard(position);
                    return;
                }
                // Opening happens on every tap after the first, so tapping a turned card twice
                // reports and opens twice.
                reportManager.reportClickOpenGame(position, flipCount, card.getAppid_(), card.getPackage_(),
                        card.getDetailId_());
                ClickPlayCardHelper.openCard(SortitionRotateAcitivity.this, card);
            }
        });
        return cardView;
    }
}
