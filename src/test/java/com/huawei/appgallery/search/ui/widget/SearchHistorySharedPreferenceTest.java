/*
 * Checks the search history kept in shared preferences for an activity of a given service type.
 * After clearing, eleven keywords plus one repeat leave ten entries, newest first, with the repeat
 * moved to the front. A type that keeps no history stores nothing. The application wrapper is
 * initialized before the singleton is obtained.
 */
package com.huawei.appgallery.search.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appmarket.framework.activity.ServiceTyped;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistorySharedPreferenceTest {
    /**
     * Supplies the service type that the preference reads from the activity; it is constructed
     * directly and never attached to a window.
     */
    private static class TypedActivity extends Activity implements ServiceTyped {
        private final int serviceType;

        TypedActivity(int serviceType) {
            this.serviceType = serviceType;
        }

        @Override
        public int getServiceType() {
            return serviceType;
        }
    }

    @Test
    public void historyKeepsTenNewestFirstWithoutRepeatsOnlyForHistoryTypes() {
        ApplicationWrapper.init(RuntimeEnvironment.getApplication());
        SearchHistorySharedPreference pref = SearchHistorySharedPreference.getInstance();
        Activity market = new TypedActivity(0);
        // The singleton persists between tests, so clearing first makes the counts exact.
        pref.clearSearchHistory(market);
        for (int i = 0; i < 11; i++) {
            pref.addSearchHistory(market, "w" + i);
        }
        // Worked: adding w0 to w10 drops the oldest, w0, at ten entries. Re-adding w5 removes its
        // older entry and puts it first, giving w5, w10, w9, w8, w7, w6, w4, w3, w2, w1.
        pref.addSearchHistory(market, "w5");

        List<KeywordInfo> history = pref.getSearchHistory(market);
        assertEquals(10, history.size());
        assertEquals("w5", history.get(0).getKeyword_());
        assertEquals("w10", history.get(1).getKeyword_());
        assertEquals("w1", history.get(9).getKeyword_());

        Activity other = new TypedActivity(7);
        // Type 7 is expected to keep no history, so this add leaves the list empty.
        pref.addSearchHistory(other, "x");
        assertTrue(pref.getSearchHistory(other).isEmpty());
    }
}
