/*
 * Maps shared library names reported by the package manager to short codes for DeviceUserLibUtils,
 * which joins them with commas. The table is filled once in the static initializer and only read
 * afterwards; getLibraryCode returns the name unchanged when it has no entry, so the joined string
 * can mix codes and full names.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import java.util.HashMap;
import java.util.Map;

public class SharedLibCodes {

    /**
     * Lookup is by whole name and case-sensitive, so versioned or prefixed variants of a library
     * each need their own key.
     */
    private static final Map<String, String> LIBRARY_CODES = new HashMap<>();
    static {
        // Codes use the same sequence as GlExtensionCodes: 1 to 9, A to Z, a to z, then
        // two-character codes from 01. The tables are separate, so one code can stand for a
        // library here and an extension there.
        LIBRARY_CODES.put("android.ext.services", "1");
        LIBRARY_CODES.put("android.ext.shared", "2");
        LIBRARY_CODES.put("android.hidl.base-V1.0-java", "3");
        LIBRARY_CODES.put("android.hidl.manager-V1.0-java", "4");
        LIBRARY_CODES.put("android.test.base", "5");
        LIBRARY_CODES.put("android.test.mock", "6");
        LIBRARY_CODES.put("android.test.runner", "7");
        LIBRARY_CODES.put("androidx.camera.extensions.impl", "8");
        LIBRARY_CODES.put("com.android.future.usb.accessory", "9");
        // Uppercase single-character codes run from here to Z at hwcustframework.
        LIBRARY_CODES.put("com.android.location.provider", "A");
        LIBRARY_CODES.put("com.android.media.remotedisplay", "B");
        LIBRARY_CODES.put("com.android.mediadrm.signer", "C");
        LIBRARY_CODES.put("com.android.nfc_extras", "D");
        LIBRARY_CODES.put("com.google.android.gms", "E");
        LIBRARY_CODES.put("com.google.android.maps", "F");
        LIBRARY_CODES.put("com.google.android.trichromelibrary", "G");
        LIBRARY_CODES.put("com.gsma.services.nfc", "H");
        LIBRARY_CODES.put("com.huawei.androidx", "I");
        LIBRARY_CODES.put("com.huawei.audioalgo", "J");
        LIBRARY_CODES.put("com.huawei.camerakit.impl", "K");
        LIBRARY_CODES.put("com.huawei.hwpostcamera", "L");
        LIBRARY_CODES.put("com.huawei.launcher.separated", "M");
        LIBRARY_CODES.put("com.huawei.nb", "N");
        LIBRARY_CODES.put("com.huawei.opcollect.separated", "O");
        LIBRARY_CODES.put("com.huawei.smartlocation", "P");
        // The cust-, product- and unprefixed forms of one base name are distinct keys with
        // distinct codes.
        LIBRARY_CODES.put("cust-HiView-rdebug", "Q");
        LIBRARY_CODES.put("cust-HiViewTunnel-core", "R");
        LIBRARY_CODES.put("cust-HiViewTunnel-ue", "S");
        LIBRARY_CODES.put("hccm", "T");
        LIBRARY_CODES.put("HiView-rdebug", "U");
        LIBRARY_CODES.put("HiViewTunnel-core", "V");
        LIBRARY_CODES.put("HiViewTunnel-core-doubleofficer", "W");
        LIBRARY_CODES.put("HiViewTunnel-ue", "X");
        LIBRARY_CODES.put("HiViewTunnel-ue-doubleofficer", "Y");
        LIBRARY_CODES.put("hwcustframework", "Z");
        // Lowercase single-character codes run from here to z.
        LIBRARY_CODES.put("hwframework", "a");
        LIBRARY_CODES.put("javax.obex", "b");
        LIBRARY_CODES.put("nearbysdk", "c");
        LIBRARY_CODES.put("org.apache.http.legacy", "d");
        LIBRARY_CODES.put("org.simalliance.openmobileapi", "e");
        LIBRARY_CODES.put("product-HiView-rdebug", "f");
        LIBRARY_CODES.put("product-HiViewTunnel-core", "g");
        LIBRARY_CODES.put("product-HiViewTunnel-core-doubleofficer", "h");
        LIBRARY_CODES.put("product-HiViewTunnel-ue", "i");
        LIBRARY_CODES.put("product-HiViewTunnel-ue-doubleofficer", "j");
        LIBRARY_CODES.put("com.android.contacts.separated", "k");
        LIBRARY_CODES.put("com.felicanetworks.felica", "l");
        LIBRARY_CODES.put("com.felicanetworks.felicaextra", "m");
        LIBRARY_CODES.put("com.google.android.media.effects", "n");
        LIBRARY_CODES.put("com.huawei.android.totemweather", "o");
        LIBRARY_CODES.put("com.huawei.iconnect.wearable", "p");
        LIBRARY_CODES.put("com.huawei.nfc", "q");
        LIBRARY_CODES.put("com.huawei.theme.stat", "r");
        LIBRARY_CODES.put("frp-client", "s");
        LIBRARY_CODES.put("hwpay_hccm_lib", "t");
        LIBRARY_CODES.put("hwkeystore", "u");
        LIBRARY_CODES.put("lib.hwfeatures.HwWidget", "v");
        LIBRARY_CODES.put("soterkeystore", "w");
        LIBRARY_CODES.put("hwPartDeviceVirtualization", "x");
        // This key is a prefix of other keys above, but exact lookup means it matches only this
        // exact string.
        LIBRARY_CODES.put("com.google.android", "y");
        LIBRARY_CODES.put("com.android.mms.separated", "z");
        // Two-character codes begin here; 01 to 09 are followed by 0A onward, ending at 0R on the
        // last entry.
        LIBRARY_CODES.put("com.huawei.systemmanager.separated", "01");
        LIBRARY_CODES.put("com.qti.dpmapi", "02");
        LIBRARY_CODES.put("com.qti.dpmframework", "03");
        LIBRARY_CODES.put("com.qti.location.sdk", "04");
        LIBRARY_CODES.put("com.qti.snapdragon.sdk.display", "05");
        LIBRARY_CODES.put("com.qti.vzw.ims.internal", "06");
        LIBRARY_CODES.put("com.qualcomm.embmslibrary", "07");
        LIBRARY_CODES.put("com.qualcomm.qcrilhook", "08");
        LIBRARY_CODES.put("com.qualcomm.qti.audiosphere", "09");
        // The @1.0 and @1.1 names differ only in version and get separate codes.
        LIBRARY_CODES.put("com.qualcomm.qti.imscmservice@1.0-java", "0A");
        LIBRARY_CODES.put("com.qualcomm.qti.imscmservice@1.1-java", "0B");
        LIBRARY_CODES.put("com.qualcomm.qti.lpa.uimlpalibrary", "0C");
        LIBRARY_CODES.put("com.qualcomm.qti.ltedirectdiscoverylibrary", "0D");
        LIBRARY_CODES.put("com.qualcomm.qti.QtiTelephonyServicelibrary", "0E");
        LIBRARY_CODES.put("com.qualcomm.qti.radioconfiginterfacelibrary", "0F");
        LIBRARY_CODES.put("com.qualcomm.qti.radioconfiglibrary", "0G");
        LIBRARY_CODES.put("com.qualcomm.qti.remoteSimlock.uimremotesimlocklibrary", "0H");
        LIBRARY_CODES.put("com.qualcomm.uimremoteclientlibrary", "0I");
        LIBRARY_CODES.put("com.qualcomm.uimremoteserverlibrary", "0J");
        LIBRARY_CODES.put("com.quicinc.cne", "0K");
        LIBRARY_CODES.put("com.quicinc.cneapiclient", "0L");
        LIBRARY_CODES.put("com.quicinc.wbc", "0M");
        LIBRARY_CODES.put("com.quicinc.wbcservice", "0N");
        LIBRARY_CODES.put("com.suntek.mway.rcs.client.aidl", "0O");
        LIBRARY_CODES.put("com.suntek.mway.rcs.client.api", "0P");
        LIBRARY_CODES.put("izat.xt.srv", "0Q");
        // A code added after this entry must differ from every code above, and changing an
        // existing code changes the string getSharedLibraries builds for the same device.
        LIBRARY_CODES.put("org.codeaurora.btmultisimlibrary", "0R");
    }

    /**
     * containsKey guards get, so com.android.location.provider gives "A" while an unlisted name is
     * returned as itself; a null key comes back as null.
     */
    public static String getLibraryCode(String key) {
        return LIBRARY_CODES.containsKey(key) ? LIBRARY_CODES.get(key) : key;
    }
}
