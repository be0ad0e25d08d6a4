/*
 * Builds ReactLayoutStrategy instances with a numbers-per-line setting and checks how they group a
 * list of cards into rows. It also checks the mapping between row positions and card indexes, and
 * that clear forgets the rows.
 */
package com.huawei.flexiblelayout.layoutstrategy;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.card.props.NumbersPerLineParser;
import com.huawei.flexiblelayout.data.CardData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactLayoutStrategyTest {
    /**
     * NumbersPerLineParser reads the text as the per-line count, and the strategy uses the
     * ServiceRegistry of the test application.
     */
    private static ReactLayoutStrategy strategy(String align) {
        return new ReactLayoutStrategy(ServiceRegistry.getInstance(RuntimeEnvironment.getApplication()),
            NumbersPerLineParser.parse(align).build());
    }

    @Test
    public void sameTypeCardsShareARowUpToTheNumberPerLine() {
        ReactLayoutStrategy strategy = strategy("3");
        strategy.update(Arrays.asList(new CardData("a"), new CardData("a"), new CardData("a"),
            new CardData("a"), new CardData("b")));
        // With three per line, cards a a a a b form the rows [a a a], [a] and [b]. The fourth a
        // opens a row because the first is full, and b opens one because its type differs, so
        // there are 3 rows.
        assertEquals(3, strategy.getSize(100));
        // Row 1 starts at card index 3 and row 2 at index 4. Card index 2 sits in row 0. Index 9,
        // past the last card, maps to the last row, 2.
        assertEquals(3, strategy.positionToIndex(1));
        assertEquals(4, strategy.positionToIndex(2));
        assertEquals(0, strategy.indexToPosition(2));
        assertEquals(2, strategy.indexToPosition(9));
    }

    @Test
    public void aTypeChangeStartsARowAndClearForgetsTheRows() {
        ReactLayoutStrategy strategy = strategy("2");
        strategy.update(Arrays.asList(new CardData("a"), new CardData("b"), new CardData("b"), new CardData("b")));
        // a | b b | b
        assertEquals(3, strategy.getSize(0));
        // Row 2 holds only the third b, which is card index 3.
        assertEquals(3, strategy.positionToIndex(2));
        strategy.clear();
        assertEquals(0, strategy.getSize(0));
        // After clear there are no rows, and any index, here 5, maps to position 0.
        assertEquals(0, strategy.indexToPosition(5));
    }
}
