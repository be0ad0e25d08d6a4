/*
 * Checks AgreementUtil's country and agreement answers in three setups: with no IAgreement, with
 * one built by initWith, and with the product locale read from system properties. initWith wraps
 * fixed answers: the agreed service country and agreed flag from its arguments, country code FR,
 * null user ids, and an agreement that is always required.
 */
package com.huawei.fastapp.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreementUtilTest {
    /**
     * The IAgreement ignores its Application arguments, and checkUserStatus never calls back.
     */
    private static AgreementUtil initWith(final String agreedCountry, final boolean agreed) {
        AgreementUtil util = new AgreementUtil();
        util.init(RuntimeEnvironment.getApplication(), new IAgreement() {
            @Override
            public boolean isAgreed() {
                return agreed;
            }

            @Override
            public String getUserId(Application application) {
                return null;
            }

            @Override
            public boolean isAgreementRequired(Application application) {
                return true;
            }

            @Override
            public void checkUserStatus(Application application, UserCheckCallBack callBack) {
            }

            @Override
            public String getAccountUserId(Application application) {
                return null;
            }

            @Override
            public String getAgreedServiceCountry(Application application) {
                return agreedCountry;
            }

            @Override
            public String getCountryCode(Application application) {
                return "FR";
            }
        });
        return util;
    }

    @Test
    public void withoutInitEverythingIsChinaAndNothingIsAgreed() {
        // A util that was never initialised answers with these defaults, so code that reads it
        // before init sees CN and not agreed.
        AgreementUtil util = new AgreementUtil();
        assertEquals("zh-CN", util.getProductCountry());
        assertEquals("CN", util.getServiceCountry());
        assertEquals("CN", util.getCountryCode());
        assertTrue(util.isServiceCountryChina());
        assertFalse(util.isAgreed());
    }

    @Test
    public void agreedCountryComesFromTheProxy() {
        AgreementUtil util = initWith("DE", true);
        // The service country and the agreed flag come straight from the IAgreement.
        // getCountryCode uses its FR rather than the agreed DE.
        assertEquals("DE", util.getServiceCountry());
        assertFalse(util.isServiceCountryChina());
        assertEquals("FR", util.getCountryCode());
        assertTrue(util.isAgreed());
    }

    @Test
    public void emptyAgreedCountryBecomesChinaOnlyOnChineseProducts() {
        // These overrides stay in place for the rest of the test, so the second half clears the
        // language before it sets the full locale.
        ShadowSystemProperties.override("ro.product.locale.language", "zh");
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        // With language zh and region CN, an empty agreed country falls back to CN.
        assertEquals("CN", initWith("", false).getServiceCountry());

        ShadowSystemProperties.override("ro.product.locale.language", "");
        // With the language empty, the product country is read from ro.product.locale, here en-GB.
        // The empty agreed country is then kept as it is and does not count as China.
        ShadowSystemProperties.override("ro.product.locale", "en-GB");
        AgreementUtil util = initWith("", false);
        assertEquals("en-GB", util.getProductCountry());
        assertEquals("", util.getServiceCountry());
        assertFalse(util.isServiceCountryChina());
    }
}
