/*
 * Stores a column div card holding an image and two texts through QuickCardDao, then loads and
 * inflates it. It then binds two data sets and checks the layout of the 720 by 400 card each time.
 * store writes the raw JSON, CardLoader parses it into the bean cache, QuickCardInflater builds
 * views from the cached bean, and bind sets data, measures and lays out. The same QuickCardContext
 * is reused for both data sets, so the second binding has to replace the first.
 */
package com.huawei.quickcard.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.fastsdk.quickcard.db.QuickCardDao;
import com.huawei.quickcard.QuickCardView;
import com.huawei.quickcard.framework.cache.Caches;
import com.huawei.quickcard.framework.inflater.QuickCardInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stored card of a div holding an image and two texts is laid out as its style says (the image's height and margin too), and its data (the title's weight too) binds after inflating. */
@RunWith(RobolectricTestRunner.class)
public class CardLayoutJobTest {
    private static final String CARD = "{\"template\":{\"type\":\"div\",\"style\":{\"flexDirection\":\"column\","
        + "\"alignItems\":\"center\",\"justifyContent\":\"center\"},\"children\":[{\"type\":\"image\","
        + "\"attr\":{\"src\":\"${icon}\"},\"style\":{\"height\":\"96dp\",\"marginBottom\":\"8dp\"}},{\"type\":\"text\",\"attr\":{\"value\":\"${name}\"},"
        + "\"style\":{\"fontWeight\":\"${weight}\"}},"
        + "{\"type\":\"text\",\"attr\":{\"value\":\"${score}\"}}]}}";

    /**
     * Saves the card text under the given id at version 1, which matches the ver=1 that the
     * fastView URIs below ask for.
     */
    private static void store(Context context, String id, String content) {
        com.huawei.fastsdk.quickcard.QuickCardBean card = new com.huawei.fastsdk.quickcard.QuickCardBean();
        card.setCardId(id);
        card.setVer(1);
        card.setContent(content);
        QuickCardDao.getInstance(context).putCard(card);
    }

    /**
     * Sets name, weight and score, measures and lays out the card view at exactly 720 by 400, and
     * returns its first child, the inflated div.
     */
    private static ViewGroup bind(QuickCardContext cardContext, String name, int score, String weight) {
        cardContext.setData("name", name);
        cardContext.setData("weight", weight);
        cardContext.setData("score", score);
        QuickCardView view = cardContext.getCardView();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 400);
        return (ViewGroup) view.getChildAt(0);
    }

    @Test
    public void divCardLaysOutAndBindsEachDataSet() {
        Context context = RuntimeEnvironment.getApplication();
        store(context, "game", CARD);
        // A truncated template is stored so the test can check that the loader refuses it.
        store(context, "broken", "{\"template\":");
        CardLoader loader = new CardLoader(context);
        assertFalse(loader.load("fastView://broken?ver=1"));
        assertTrue(loader.load("fastView://game?ver=1"));
        QuickCardContext cardContext = new QuickCardContext(new QuickCardView(context));
        // Inflation reads the bean that the successful load left in Caches under the same URI, so
        // the load must come first.
        new QuickCardInflater(cardContext).inflate(Caches.get().beans().get("fastView://game?ver=1"));

        int lastWidth = 0;
        String weight = "bold";
        // The second name is longer than the first, so its title must lay out wider, and the
        // scores are the name lengths, 10 and 18.
        for (String name : new String[] {"Super Jump", "Tower Stack Deluxe"}) {
            ViewGroup div = bind(cardContext, name, name.length(), weight);
            TextView title = (TextView) div.getChildAt(1);
            TextView score = (TextView) div.getChildAt(2);
            assertEquals(name, title.getText().toString());
            assertEquals(String.valueOf(name.length()), score.getText().toString());
            // The title's weight follows its data: bold for the first set, then plain again for the second.
            assertEquals("bold".equals(weight) ? Typeface.BOLD : Typeface.NORMAL, title.getTypeface().getStyle());
            // Changing weight after the check makes the next pass bind normal.
            weight = "normal";
            assertTrue(title.getWidth() > lastWidth);
            lastWidth = title.getWidth();
            // Centred across, stacked down the column (8 below the 96-high image), the block centred in the card's height.
            View image = div.getChildAt(0);
            // 360 is half of the 720 width: no icon value is ever set, so the centred image is
            // expected to take no width.
            assertEquals(360, image.getLeft());
            assertEquals(96, image.getHeight());
            // Integer arguments here go through the double overload, which gives a one-pixel
            // tolerance for odd remainders of the centring.
            assertEquals((720 - title.getWidth()) / 2, title.getLeft(), 1);
            assertEquals(image.getBottom() + 8, title.getTop());
            assertEquals(title.getBottom(), score.getTop());
            // 104 is the image's 96 plus its 8 margin, and the height left over from 400 after the
            // three children is split evenly above and below. For example, a 20-high title and a
            // 20-high score would put the image top at (400 - 104 - 40) / 2 = 128.
            assertEquals((400 - 104 - title.getHeight() - score.getHeight()) / 2, image.getTop(), 1);
        }
    }
}
