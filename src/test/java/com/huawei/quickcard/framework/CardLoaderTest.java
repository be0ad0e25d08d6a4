/*
 * Tests the quick card pipeline from the stored record to views. CardLoader reads a QuickCardDao
 * entry by the id and ver in a fastView URI, CardJsonParser turns JSON into a bean tree, and
 * QuickCardInflater builds views bound to a QuickCardContext. The context's data must be set
 * before inflating for bound values to appear, and its state, expression and theme calls then act
 * on the inflated views. A separate test covers how DrawableUtils sizes, places and repeats a
 * background image.
 */
package com.huawei.quickcard.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.fastsdk.quickcard.QuickCardRepositoryFactory;
import com.huawei.fastsdk.quickcard.db.QuickCardDao;
import com.huawei.quickcard.QuickCardView;
import com.huawei.quickcard.ThemeMode;
import com.huawei.quickcard.framework.background.DrawableUtils;
import com.huawei.quickcard.framework.bean.QuickCardBean;
import com.huawei.quickcard.framework.inflater.QuickCardInflater;
import com.huawei.quickcard.utils.MediaThemeUtils;
import com.huawei.quickcard.utils.ViewUtils;
import com.tortetia.litegames.BackgroundStyle;
import com.tortetia.litegames.LengthUnit;
import com.tortetia.litegames.LengthValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A stored quick card is read, parsed and inflated; its views follow their state and the card's data and theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardLoaderTest {
    /**
     * A div holding a fixed text and a text bound to name.
     */
    private static final String CARD = "{\"template\":{\"type\":\"div\",\"children\":["
        + "{\"type\":\"text\",\"attr\":{\"value\":\"hello\"}},{\"type\":\"text\",\"attr\":{\"value\":\"${name}\"}}]}}";

    /**
     * A text whose colour changes while the active state is on.
     */
    private static final String TEXT_CARD = "{\"template\":{\"type\":\"text\",\"attr\":{\"value\":\"${name}\"},"
        + "\"style\":{\"color\":\"#ff0000\",\"active\":{\"color\":\"#00ff00\"}}}}";

    @Test
    public void loadReadsTheStoredCardThatMatchesTheUri() {
        Context context = RuntimeEnvironment.getApplication();
        com.huawei.fastsdk.quickcard.QuickCardBean stored = new com.huawei.fastsdk.quickcard.QuickCardBean();
        stored.setCardId("card1");
        stored.setVer(2);
        stored.setContent(CARD);
        QuickCardDao.getInstance(context).putCard(stored);
        CardLoader loader = new CardLoader(context);
        // A load succeeds only when both the id and the ver match the stored record, and hasLoaded
        // then reports it.
        assertTrue(loader.load("fastView://card1?ver=2"));
        assertTrue(loader.hasLoaded("fastView://card1?ver=2"));
        assertFalse(loader.load("fastView://card1?ver=3"));
        assertFalse(loader.load("fastView://nocard"));
        // preloadCard returns 0 for the stored card and 7 for an id with nothing stored.
        assertEquals(0, QuickCardRepositoryFactory.make(context).preloadCard("fastView://card1?ver=2"));
        assertEquals(7, QuickCardRepositoryFactory.make(context).preloadCard("fastView://other"));
    }

    @Test
    public void inflatedCardFollowsStateDataAndTheme() {
        Context context = RuntimeEnvironment.getApplication();
        CardJsonParser parser = new CardJsonParser();
        parser.setCtx(context);
        QuickCardBean tree = new QuickCardBean();
        assertTrue(parser.parse(CARD, tree));
        assertEquals(2, tree.getCard().getChildren().size());
        // JSON with no template key fails to parse.
        assertFalse(parser.parse("{\"x\":1}", new QuickCardBean()));

        QuickCardBean bean = new QuickCardBean();
        assertTrue(parser.parse(TEXT_CARD, bean));
        QuickCardView cardView = new QuickCardView(context);
        QuickCardContext cardContext = new QuickCardContext(cardView);
        // The name is set before inflating, so the bound text already shows world.
        cardContext.setData("name", "world");
        new QuickCardInflater(cardContext).inflate(bean);
        TextView text = (TextView) cardView.getChildAt(0);
        assertEquals("world", text.getText().toString());
        assertEquals(cardContext, ViewUtils.getCardContext(text));
        // The colour #ff0000 comes back with an opaque alpha byte added, as 0xffff0000.
        assertEquals(0xffff0000, text.getCurrentTextColor());
        // Turning active on applies the nested colour and turning it off restores the base one,
        // and each call returns true.
        assertTrue(cardContext.onViewStateChanged(text, "active", true, 0));
        assertEquals(0xff00ff00, text.getCurrentTextColor());
        assertTrue(cardContext.onViewStateChanged(text, "active", false, 0));
        assertEquals(0xffff0000, text.getCurrentTextColor());
        // executeExpr evaluates a plain expression against the context, here 1 + 2 to 3.
        assertEquals(3, cardContext.executeExpr("1 + 2"));

        // A list with light and dark and the flag true gives DARK, while an array with dark and
        // the text false gives AUTO.
        MediaThemeUtils.setMediaTheme(cardContext, Arrays.asList("light", "dark"), true);
        assertEquals(ThemeMode.DARK, cardContext.getThemeMode());
        MediaThemeUtils.setMediaTheme(cardContext, new String[] {"dark"}, "false");
        assertEquals(ThemeMode.AUTO, cardContext.getThemeMode());
    }

    @Test
    public void backgroundImageIsSizedPlacedAndRepeated() {
        FrameLayout view = new FrameLayout(RuntimeEnvironment.getApplication());
        // Laying out at 200 by 100 gives the view its size without a measure pass.
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        BackgroundStyle style = new BackgroundStyle();
        // With no size mode set, the 50 by 50 bitmap keeps its own width, 50.
        assertEquals(50f, DrawableUtils.calculateSize(view, bitmap, style).getWidth(), 0.01);
        style.setSizeMode(BackgroundStyle.SIZE_CONTAIN);
        // Contain scales the bitmap to fit the 100 height, so its width becomes 100.
        assertEquals(100f, DrawableUtils.calculateSize(view, bitmap, style).getWidth(), 0.01);
        style.setSizeMode(BackgroundStyle.SIZE_COVER);
        // Cover scales the bitmap to fill the 200 width, so its width becomes 200.
        assertEquals(200f, DrawableUtils.calculateSize(view, bitmap, style).getWidth(), 0.01);
        // At 50 percent across, a 100-wide image sits at (200 - 100) * 0.5 = 50.
        style.setPositionX(new LengthValue(0.5f, LengthUnit.PERCENT));
        assertEquals(50, DrawableUtils.calculatePosition(view,
            new com.huawei.quickcard.framework.background.FloatSize(100, 100), style).x);
        // REPEAT_X turns on horizontal repeat only.
        style.setRepeat(BackgroundStyle.REPEAT_X);
        assertTrue(DrawableUtils.calculateRepeat(style).getRepeatX());
        assertFalse(DrawableUtils.calculateRepeat(style).getRepeatY());
    }
}
