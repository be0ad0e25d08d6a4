package com.huawei.appgallery.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.appgallery.share.api.IShare;
import com.huawei.hmf.repository.ComponentRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A quick game's share asks the share module for its third-party key, as QuickAppEngineAgent.shareApp does. */
@RunWith(RobolectricTestRunner.class)
public class ThirdAppKeyLoaderTest {
    @Test
    public void beforeTheAgreementNoKeyIsHandedOnAsLoaded() {
        List<Object> result = new ArrayList<>();
        ComponentRepository.getRepository().lookup("Share").create(IShare.class)
                .queryThirdKey(RuntimeEnvironment.getApplication(), "org.sample.tapgame", (code, key) -> {
                    result.add(code);
                    result.add(key);
                });
        // Failed (2), with no key: the engine keeps a key only for code 0.
        assertEquals(2, result.get(0));
        assertNull(result.get(1));
    }
}
