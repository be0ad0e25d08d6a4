package com.huawei.litegames.service.guidepage.activity;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.litegames.service.floatwindow.card.FunctionCard;
import com.tortetia.litegames.FunctionWindowDataProvider;
import com.tortetia.litegames.Logger4;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Holds the function cards that the guide layer walks through, and the stack of cards shown so
 * far. Cards are shown in list order; going back pops the last shown card.
 */
public class GuideCardManager {
    private static final String TAG = "GuideCardManager";

    private final List<FunctionCard> functionCards;

    private final Deque<FunctionCard> shownCards = new ArrayDeque<>();

    public GuideCardManager(Context context, String packageName) {
        functionCards = FunctionWindowDataProvider.createFunctionCards(context, packageName);
        Logger4.info(TAG, "guide cards: " + functionCards.size());
    }

    public List<FunctionCard> getFunctionCards() {
        return functionCards;
    }

    /**
     * Shows the first card that is not shown yet. Does nothing once every card is shown.
     */
    public void pushNextCard() {
        if (isAllCardsShown()) {
            return;
        }
        shownCards.push(functionCards.get(shownCards.size()));
    }

    public void popShownCard() {
        if (!shownCards.isEmpty()) {
            shownCards.pop();
        }
    }

    /**
     * The card shown last, or null when none is shown.
     */
    @Nullable
    public FunctionCard peekShownCard() {
        return shownCards.peek();
    }

    public boolean isShownCardsEmpty() {
        return shownCards.isEmpty();
    }

    public int getShownCardCount() {
        return shownCards.size();
    }

    /**
     * True when every card has been shown, which includes the case of no cards at all.
     */
    public boolean isAllCardsShown() {
        return shownCards.size() >= functionCards.size();
    }
}
