package com.huawei.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.AudioPlayerManager;
import com.huawei.appgallery.detail.detailcard.card.appdetailaboutcardv3.AppDetailAboutNodeV3;
import com.huawei.appgallery.detail.detailcard.card.appdetailaboutcardv3.DetailAboutBeanV3;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.fastapp.api.utils.permissionguide.PermissionsGuideHelper;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.gamecenter.atomcard.card.imagecard.ImageCard;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolModel;
import com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard.InlineTitleThreeLineCard;
import com.tortetia.litegames.ResultCallbackHolder;
import com.tortetia.litegames.SignManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parts that the program's start registers by the names that pages and the audio player ask for. */
@RunWith(RobolectricTestRunner.class)
public class NamedPartsWiringTest {
    /** A detail page's "appdetailaboutcardv3" layout is drawn by its node, with its bean. */
    @Test
    public void detailAboutCardIsBuiltForItsName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(CardFactory.createNode(app, CardFactory.getCardTypeByName("appdetailaboutcardv3"))
                instanceof AppDetailAboutNodeV3);
        assertSame(DetailAboutBeanV3.class, CardFactory.getCardBeanClass("appdetailaboutcardv3"));
    }

    /** Playing an audio starts the audio kit's play service, which the app declares. */
    @Test
    public void audioPlaybackStartsADeclaredService() {
        Application app = RuntimeEnvironment.getApplication();
        AudioPlayerManager.getInstance().playAudio(new AudioBean.Builder2().setAudioId("a1").build());
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(app.getPackageManager().resolveService(started, 0));
    }

    /** The user's agreement, handed to the start's callback, registers the main pages' flexible cards. */
    @Test
    public void agreementRegistersTheFlexibleCards() {
        RuntimeEnvironment.getApplication();
        ResultCallbackHolder.notifyResult(true);
        assertTrue((Object) FLResolverRegistry.createCard("inlinetitlethreelinecard") instanceof InlineTitleThreeLineCard);
    }

    /** A store answer's "imagecard" is drawn by the AtomCard module's image card from the start. */
    @Test
    public void imageCardIsRegisteredAtTheStart() {
        RuntimeEnvironment.getApplication();
        assertTrue((Object) FLResolverRegistry.createCard("imagecard") instanceof ImageCard);
    }

    /** The start's agreement checks reach the agreement module through the sign service. */
    @Test
    public void signChecksReachTheAgreementModule() {
        RuntimeEnvironment.getApplication();
        assertEquals(ProtocolModel.getManager().isAgreeLoclProtocol(), SignManager.getInstance().isLoggedIn());
    }

    /** A quick app's permission guide opens in the quick app's own launcher process. */
    @Test
    public void permissionGuideOpensInItsLauncherProcess() {
        Application app = RuntimeEnvironment.getApplication();
        Intent guide = PermissionsGuideHelper.createGuideIntent(app,
                PermissionsGuideHelper.getGuideActivityClass(ProcessUtils.launcher4Key), "", "", 0);
        assertEquals(ProcessUtils.launcher4Key,
                app.getPackageManager().resolveActivity(guide, 0).activityInfo.processName);
    }
}
