/*
 * Checks the shared AgreementUtil instance. Until init supplies an account provider, it answers
 * country queries with China defaults. After init it reads the agreed service country and the
 * country code from that provider. A later init replaces the provider.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreementUtilTest {
    /**
     * The instance is shared across tests, so it is reset with a null application and provider to
     * bring back the China defaults for whatever runs next.
     */
    @After
    public void tearDown() {
        AgreementUtil.instance.init(null, null);
    }

    /**
     * A stub provider that returns the two given values from getAgreedServiceCountry and
     * getCountryCode; every other method returns null or false, or does nothing.
     */
    private static HuaweiAccountProvider account(String serviceCountry, String countryCode) {
        return new HuaweiAccountProvider() {
            @Override
            public String getServiceZone(Application app) {
                return null;
            }

            @Override
            public void addListener(Application app, ProtocolCallback listener) {
            }

            @Override
            public boolean isLoggedIn() {
                return false;
            }

            @Override
            public String getAccountUserId(Application app) {
                return null;
            }

            @Override
            public String getAgreedServiceCountry(Application app) {
                return serviceCountry;
            }

            @Override
            public String getCountryCode(Application app) {
                return countryCode;
            }

            @Override
            public boolean isTrialMode(Context context) {
                return false;
            }
        };
    }

    @Test
    public void countryComesFromTheAccountOnceInitialisedElseChina() {
        AgreementUtil util = AgreementUtil.instance;
        // Before any init, or after the reset in tearDown, the answers are the China defaults with
        // country code "CN".
        assertTrue(util.isChinaCountry());
        assertTrue(util.isChineseLocale());
        assertEquals("CN", util.getCountryCode());

        util.init(RuntimeEnvironment.getApplication(), account("de", "DE"));
        // getCountry returns the agreed service country as given, in lowercase, while
        // getCountryCode returns the provider's country code "DE".
        assertEquals("de", util.getCountry());
        assertEquals("DE", util.getCountryCode());
        assertFalse(util.isChinaCountry());

        util.init(RuntimeEnvironment.getApplication(), account("cn", "CN"));
        // The lowercase agreed country "cn" is enough for isChinaCountry to be true again.
        assertTrue(util.isChinaCountry());
    }
}
