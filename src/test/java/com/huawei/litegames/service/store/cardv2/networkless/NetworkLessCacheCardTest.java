/*
 * Decodes a one-game network-less card from JSON, passes its list to NetworkLessDataManager, and
 * checks that the text on NetworkLessCacheCard's button follows that game's status. The manager
 * comes from getInstance, and the test runs it through init, resetCardData and loadLocalCardData
 * in that order before the card is refreshed.
 */
package com.huawei.litegames.service.store.cardv2.networkless;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.json.codec.impl.JsonReaderDecode;
import com.tortetia.litegames.NetworkLessDataManager;
import com.tortetia.litegames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The network-less zone keeps the server's games and its cache button follows their download states. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLessCacheCardTest {
    @Test
    public void keptGamesAreOfferedForCachingAndPausedWhileDownloading() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationWrapper.init(app);
        NetworkLessGameCardData cardData = new NetworkLessGameCardData("networklessgamecard");
        // The list holds a single game with package com.example.game, size 1024 and one image URL,
        // and JsonReaderDecode fills cardData from it.
        new JsonReaderDecode(cardData).fromJson(Jsons.getJsonObj("{\"list\":[{\"gameInfo\":{\"appId\":\"C1\","
                + "\"packageName\":\"com.example.game\",\"size\":1024,\"adaptInfo\":{\"nonAdaptType\":0},"
                + "\"preDownloadInfo\":{\"executionResult\":0}},\"imageUrls\":[\"https://example.com/a.png\"]}]}"));

        // The game card hands the server's games over, then reloads the kept ones on its refresh.
        NetworkLessDataManager manager = NetworkLessDataManager.getInstance();
        manager.init(cardData.getCardList());
        manager.resetCardData();
        manager.loadLocalCardData();

        NetworkLessCacheCard cacheCard = new NetworkLessCacheCard(app);
        // createView must run before the button can be looked up in the view it returns.
        View view = cacheCard.createView(new FrameLayout(app));
        TextView button = view.findViewById(R.id.network_less_cache_button);
        cacheCard.refresh();
        // The button text is read only after the main looper has run its queued work, so an update
        // posted there by refresh is already applied.
        ShadowLooper.idleMainLooper();
        // Before any status change the button shows the start text.
        assertEquals(app.getString(R.string.network_less_cache_start), button.getText().toString());

        // Giving the game status 0 and refreshing again turns the button to the pause text.
        manager.updateStatus("com.example.game", 0);
        cacheCard.refresh();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.network_less_cache_pause), button.getText().toString());
    }
}
