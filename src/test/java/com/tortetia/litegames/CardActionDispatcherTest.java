/*
 * Registers the click handlers, then feeds CardActionDispatcher cards whose detail id is a key
 * followed by '|'-separated arguments. Each test checks the next intent the shadow application
 * records. A deeplink card opens an installed package through its link and otherwise opens the app
 * detail page. A card's own deep link and package take precedence over its detail id. An html card
 * opens https in the web view and other URLs in the browser. dispatchCard returns false for
 * unknown keys and for cards a click filter stops.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.filter.BaseEventCardBean;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIconDao;
import com.huawei.appmarket.framework.AppDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Card clicks: the handlers that RedDotFilterRegistry registers, reached through CardActionDispatcher. */
@RunWith(RobolectricTestRunner.class)
public class CardActionDispatcherTest {
    /**
     * Set fresh before each test and used by the click helper and the intent checks.
     */
    private Application app;

    @Before
    public void registerHandlers() {
        app = RuntimeEnvironment.getApplication();
        RedDotFilterRegistry.registerRedDotFilters(new ObjectFactory());
        // The installed-app list that the handlers consult; nothing fills it at start
        // (IInitTaskManage is unregistered).
        InterfaceBusManager.callMethod(AppDataService.class).reloadInstalledPackages();
    }

    /**
     * Builds a plain BaseCardBean with only the detail id, deep link and package set, and returns
     * whether dispatchCard handled it; a null deep link and package leave the choice to the detail
     * id.
     */
    private boolean click(String detailId, String deepLink, String packageName) {
        BaseCardBean bean = new BaseCardBean();
        bean.setDetailId_(detailId);
        bean.setDeepLink_(deepLink);
        bean.setPackage_(packageName);
        return CardActionDispatcher.getInstance().dispatchCard(app, bean);
    }

    @Test
    public void deepLinkCardOpensTheInstalledAppThroughItsLink() {
        // The test's own package is in the reloaded installed list, so the link is opened with
        // ACTION_VIEW and the intent is limited to that package.
        assertTrue(click("deeplink|" + app.getPackageName() + "|litegames://open?id=7", null, null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("litegames://open?id=7"), intent.getData());
        assertEquals(app.getPackageName(), intent.getPackage());
    }

    @Test
    public void deepLinkCardOfAnAbsentAppOpensItsDetailPage() {
        // com.example.absent is not installed, so the handler falls back to an explicit intent for
        // AppDetailActivity.
        assertTrue(click("deeplink|com.example.absent|absent://open", null, null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(AppDetailActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void promotionDeepLinkWinsOverTheDetailId() {
        // The detail id names an html page, yet the deep link and package on the bean are what
        // open.
        assertTrue(click("html|https://example.com/x", "litegames://promo", app.getPackageName()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("litegames://promo"), intent.getData());
        assertEquals(app.getPackageName(), intent.getPackage());
    }

    @Test
    public void htmlCardOpensAnHttpsUrlInTheWebViewAndOtherUrlsInTheBrowser() {
        // getNextStartedActivity takes each recorded intent off the queue, so the second read
        // below sees the browser intent rather than the web view one.
        assertTrue(click("html|https://example.com/page", null, null));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertTrue(web.getComponent().getClassName().endsWith(".WebViewActivity"));
        assertTrue(click("html|http://example.com/page", null, null));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://example.com/page"), browser.getData());
    }

    @Test
    public void updateFilterLetsAPreconditionedCardThroughOnlyWhileAppsHaveUpdates() {
        // A click-filtered card whose link carries a precondition naming "updatereddotfilter" and
        // whose outcome depends on the update count kept in BadgeAppIconDao.
        BaseEventCardBean bean = new BaseEventCardBean();
        bean.setFilterType(BaseEventCardBean.FILTER_CLICK);
        bean.setDetailId_("deeplink|com.example.absent|absent://open?precondition={\"clickfilter\":\"updatereddotfilter\"}&aglocation=1");
        // With the count cleared, the card is stopped: dispatchCard returns false and no activity
        // is started.
        BadgeAppIconDao.getInstance().clearAll();
        assertFalse(CardActionDispatcher.getInstance().dispatchCard(app, bean));
        assertNull(shadowOf(app).getNextStartedActivity());
        // With two updates recorded, the same card is let through.
        BadgeAppIconDao.getInstance().saveUpdateNum(2);
        assertTrue(CardActionDispatcher.getInstance().dispatchCard(app, bean));
    }

    @Test
    public void idIsTrimmedToItsKeyAndAnUnknownKeyIsNotHandled() {
        // "gss|proxy_<n>|" is cut off before the key is read; the key ends at the next '|'.
        assertTrue(click("gss|proxy_1|deeplink|com.example.absent|absent://open", null, null));
        // After the prefix is cut off, the key "nosuchkey" has no handler, so dispatchCard returns
        // false.
        assertFalse(click("gss|proxy_1|nosuchkey|x", null, null));
        assertFalse(click("nosuchkey", null, null));
    }
}
