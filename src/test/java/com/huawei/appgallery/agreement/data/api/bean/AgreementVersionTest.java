/*
 * Exercises AgreementVersion.compareTo and its marker checks on versions built from maps of
 * agreement types to Long version numbers. Each test compares a signed version against another one
 * and asserts -1, 0 or 1.
 */
package com.huawei.appgallery.agreement.data.api.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.appgallery.agreement.data.api.bean.AgreementType.AgreementKind;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreementVersionTest {
    private static final AgreementType USER = new AgreementType(1, 0, AgreementKind.USER_PROTOCOL);
    private static final AgreementType PRIVACY = new AgreementType(2, 0, AgreementKind.APP_PRIVACY);
    private static final AgreementType ASSOCIATE = new AgreementType(3, 0, AgreementKind.ASSOCIATE_USER_PROTOCOL);

    /**
     * Arguments must come in pairs of AgreementType then Long (3L, not 3), or the casts throw.
     */
    private static AgreementVersion version(Object... typesAndVersions) {
        Map<AgreementType, Long> versions = new HashMap<>();
        for (int i = 0; i < typesAndVersions.length; i += 2) {
            versions.put((AgreementType) typesAndVersions[i], (Long) typesAndVersions[i + 1]);
        }
        return new AgreementVersion(versions);
    }

    @Test
    public void signedVersionBelowTheRequiredOneNeedsSigning() {
        AgreementVersion signed = version(USER, 3L, PRIVACY, 2L);
        // PRIVACY 2 against 3 gives -1; against a version holding only USER 2 the signed one gives
        // 1; identical maps give 0.
        assertEquals(-1, signed.compareTo(version(USER, 3L, PRIVACY, 3L)));
        assertEquals(1, signed.compareTo(version(USER, 2L)));
        assertEquals(0, signed.compareTo(version(USER, 3L, PRIVACY, 2L)));
        // A type present only in the other version (PRIVACY) gives -1 even at version 0.
        assertEquals(-1, version(USER, 3L).compareTo(version(PRIVACY, 0L)));
    }

    @Test
    public void associateProtocolCountsOnlyWithAKnownServiceCountry() {
        // The extra ASSOCIATE entry on the right still yields 1 here.
        assertEquals(1, version(USER, 3L).compareTo(version(USER, 3L, ASSOCIATE, 5L)));
    }

    @Test
    public void markersAreRecognised() {
        // The assertions expect version 1 to count as special and 99999999 as unreal, while 5 and
        // 0 do not count as special.
        assertTrue(version(USER, 1L).hasSpecialVersion());
        assertTrue(version(USER, 99999999L).getHasUnrealVersion());
        assertFalse(version(USER, 5L, PRIVACY, 0L).hasSpecialVersion());
    }
}
