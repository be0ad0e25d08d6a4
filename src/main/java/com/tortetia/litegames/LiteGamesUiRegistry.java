package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.uikit.ComponentRegistry;
import com.huawei.appmarket.service.sortition.SortitionRotateAcitivity;
import com.huawei.appmarket.service.trial.TrialModeMainActivity;
import com.huawei.litegames.LiteGamesActivity;
import com.huawei.litegames.LiteGamesMainActivity;
import com.huawei.litegames.service.guidepage.activity.PetalPreferPageActivity;
import com.huawei.litegames.service.startevents.welcome.fragment.WelcomeFragment;
import com.huawei.litegames.service.videostream.VideoStreamFragment;

public class LiteGamesUiRegistry {
	public static void registerComponents() {
		// The lambda is handed to LazyLoadRegistry rather than run here, so the registrations
		// happen only when that registry invokes it.
		com.huawei.appgallery.lazyload.LazyLoadRegistry.register(ComponentRegistry.class, () -> {
			// Keys must match exactly the strings callers look up, spelling included. Three keys
			// map to LiteGamesMainActivity.
			ComponentRegistry.registerActivity("main.activity", LiteGamesActivity.class);
			ComponentRegistry.registerActivity("market.activity", LiteGamesMainActivity.class);
			ComponentRegistry.registerActivity("trail.activity", TrialModeMainActivity.class);
			ComponentRegistry.registerActivity("gameboxmain.activity", LiteGamesMainActivity.class);
			ComponentRegistry.registerActivity("litegamemain.activity", LiteGamesMainActivity.class);
			ComponentRegistry.registerActivity("sortitionrotate.activity", SortitionRotateAcitivity.class);
			ComponentRegistry.registerActivity("prefer.page.activity", PetalPreferPageActivity.class);
			ComponentRegistry.registerFragment("video.stream.fragment", VideoStreamFragment.class);
			ComponentRegistry.registerFragment("appwelcome.fragment",WelcomeFragment.class);
		});
	}
}
