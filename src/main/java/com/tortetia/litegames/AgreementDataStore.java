/*
 * Declares a store for agreement state on top of AgreementData: updating it from a response,
 * checking and signing versions, agreeing and rejecting locally per section, clearing, reloading
 * and resetting, and reading the signed version, latest version and signed time. The nested
 * AgreementDefaults class offers static entry points that take a bitmask and a marker. A set bit
 * swaps in a default version, and the call is then forwarded to the matching interface method on
 * the given store.
 */
package com.tortetia.litegames;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AgreementDataStore extends AgreementData {

    void updateAgreementData(@Nullable com.huawei.appgallery.agreement.data.internalapi.bean.d response);

    boolean isAgreed(@NotNull String version);

    void agreeLocalAgreement(@NotNull String section, @NotNull com.huawei.appgallery.agreement.data.api.bean.b version);

    /**
     * Rejects local agreements.
     */
    void rejectLocalAgreement(@NotNull String section, @NotNull com.huawei.appgallery.agreement.data.api.bean.b version);

    void clearData();

    boolean isSignedForGuest(@NotNull com.huawei.appgallery.agreement.data.api.bean.b version);

    @NotNull
    com.huawei.appgallery.agreement.data.internalapi.bean.b getAgreementInternal();

    @NotNull
    com.huawei.appgallery.agreement.data.api.bean.b getSignedVersion();

    void reload();

    void resetAgreement();

    @Nullable
    Long getSignedTime();

    @NotNull
    com.huawei.appgallery.agreement.data.api.bean.b getLatestVersion();

    /**
     * Fills in default arguments selected by the mask before delegating to the interface methods.
     */
    final class AgreementDefaults {

        /**
         * Bit 2 of mask stands for the version argument: with mask 2 or 3 the caller's version is
         * ignored and b.a.b() is used, while with mask 0 or 1 it passes through unchanged. A
         * non-null marker always throws before the store is touched.
         */
        public static void agreeLocalAgreementWithDefaults(AgreementDataStore store, String str, com.huawei.appgallery.agreement.data.api.bean.b version, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: agreeLocalAgreement");
            }
            if ((mask & 2) != 0) {
                version = com.huawei.appgallery.agreement.data.api.bean.b.a.b();
            }
            store.agreeLocalAgreement(str, version);
        }

        /**
         * Here bit 1 covers the only version argument, so mask 1 substitutes b.a.a() while mask 0
         * forwards the given version unchanged.
         */
        public static boolean isSignedForGuestWithDefaults(AgreementDataStore store, com.huawei.appgallery.agreement.data.api.bean.b version, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: isSignedForGuest");
            }
            if ((mask & 1) != 0) {
                version = com.huawei.appgallery.agreement.data.api.bean.b.a.a();
            }
            return store.isSignedForGuest(version);
        }

        /**
         * Mirrors agreeLocalAgreementWithDefaults, using the same bit and the same default, but
         * forwards to rejectLocalAgreement.
         */
        public static void rejectLocalAgreementWithDefaults(AgreementDataStore store, String str, com.huawei.appgallery.agreement.data.api.bean.b version, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: rejectLocalAgreement");
            }
            if ((mask & 2) != 0) {
                version = com.huawei.appgallery.agreement.data.api.bean.b.a.b();
            }
            store.rejectLocalAgreement(str, version);
        }
    }

}
