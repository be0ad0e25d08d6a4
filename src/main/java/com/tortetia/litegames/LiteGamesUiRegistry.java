/*
 * Registers this app's activities and fragments with ProtocolRegistry under string names,
 * deferring the work through LazyLoadManager under the ProtocolRegistry.RegistryHolder key.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appmarket.service.sortition.SortitionRotateAcitivity;
import com.huawei.appmarket.service.trial.TrialModeMainActivity;
import com.huawei.litegames.LiteGamesActivity;
import com.huawei.litegames.LiteGamesMainActivity;
import com.huawei.litegames.service.guidepage.activity.PetalGuidePageActivity;
import com.huawei.litegames.service.guidepage.activity.PetalPreferPageActivity;
import com.huawei.litegames.service.startevents.welcome.fragment.WelcomeFragment;
import com.huawei.litegames.service.videostream.VideoStreamFragment;

public class LiteGamesUiRegistry {
	public static void registerComponents() {
		// The lambda is handed to LazyLoadManager rather than run here, so the registrations
		// happen only when the registry data is first fetched.
		com.huawei.appgallery.lazyload.LazyLoadManager.addLoadCallback(ProtocolRegistry.RegistryHolder.class, () -> {
			// "main.activity" maps to LiteGamesActivity, which is a different class from the
			// LiteGamesMainActivity shared by three of the names below.
			ProtocolRegistry.registerActivity("main.activity", LiteGamesActivity.class);
			// "market.activity", "gameboxmain.activity" and "litegamemain.activity" all resolve to
			// the same LiteGamesMainActivity class.
			ProtocolRegistry.registerActivity("market.activity", LiteGamesMainActivity.class);
			ProtocolRegistry.registerActivity("trail.activity", TrialModeMainActivity.class);
			ProtocolRegistry.registerActivity("gameboxmain.activity", LiteGamesMainActivity.class);
			ProtocolRegistry.registerActivity("litegamemain.activity", LiteGamesMainActivity.class);
			ProtocolRegistry.registerActivity("sortitionrotate.activity", SortitionRotateAcitivity.class);
			ProtocolRegistry.registerActivity("guide.page.activity", PetalGuidePageActivity.class);
			ProtocolRegistry.registerActivity("prefer.page.activity", PetalPreferPageActivity.class);
			// Only these last two entries register fragments; every earlier entry registers an
			// activity.
			ProtocolRegistry.registerFragment("video.stream.fragment", VideoStreamFragment.class);
			ProtocolRegistry.registerFragment("appwelcome.fragment",WelcomeFragment.class);
		});
	}
}
