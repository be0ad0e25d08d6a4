/*
 * Shortens library names to compact codes through a fixed lookup table built once in a static
 * initializer. mapPackageName does an exact, case-sensitive lookup and passes unknown names
 * through unchanged.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

public class PackageNameMapper {
    // Known shared library names mapped to short codes
    private static final Map<String, String> packageCodes = new HashMap<String, String>();

    static {
        // Codes are assigned in order: single characters 1 to 9, then A to Z, then a to z, then
        // two-character codes starting with 0. No entry uses 0 alone.
        packageCodes.put("android.ext.services", "1");
        packageCodes.put("android.ext.shared", "2");
        packageCodes.put("android.hidl.base-V1.0-java", "3");
        packageCodes.put("android.hidl.manager-V1.0-java", "4");
        packageCodes.put("android.test.base", "5");
        packageCodes.put("android.test.mock", "6");
        packageCodes.put("android.test.runner", "7");
        packageCodes.put("androidx.camera.extensions.impl", "8");
        packageCodes.put("com.android.future.usb.accessory", "9");
        packageCodes.put("com.android.location.provider", "A");
        packageCodes.put("com.android.media.remotedisplay", "B");
        packageCodes.put("com.android.mediadrm.signer", "C");
        packageCodes.put("com.android.nfc_extras", "D");
        packageCodes.put("com.google.android.gms", "E");
        packageCodes.put("com.google.android.maps", "F");
        packageCodes.put("com.google.android.trichromelibrary", "G");
        packageCodes.put("com.gsma.services.nfc", "H");
        packageCodes.put("com.huawei.androidx", "I");
        packageCodes.put("com.huawei.audioalgo", "J");
        packageCodes.put("com.huawei.camerakit.impl", "K");
        packageCodes.put("com.huawei.hwpostcamera", "L");
        packageCodes.put("com.huawei.launcher.separated", "M");
        packageCodes.put("com.huawei.nb", "N");
        packageCodes.put("com.huawei.opcollect.separated", "O");
        packageCodes.put("com.huawei.smartlocation", "P");
        // Names with a cust- prefix, a product- prefix and no prefix, such as HiView-rdebug and
        // HiViewTunnel-core, are separate keys, each with its own code.
        packageCodes.put("cust-HiView-rdebug", "Q");
        packageCodes.put("cust-HiViewTunnel-core", "R");
        packageCodes.put("cust-HiViewTunnel-ue", "S");
        packageCodes.put("hccm", "T");
        packageCodes.put("HiView-rdebug", "U");
        packageCodes.put("HiViewTunnel-core", "V");
        packageCodes.put("HiViewTunnel-core-doubleofficer", "W");
        packageCodes.put("HiViewTunnel-ue", "X");
        packageCodes.put("HiViewTunnel-ue-doubleofficer", "Y");
        packageCodes.put("hwcustframework", "Z");
        // Lowercase codes follow Z. Codes that differ only by case, such as "a" and "A", belong to
        // different names, so callers comparing codes must keep case.
        packageCodes.put("hwframework", "a");
        packageCodes.put("javax.obex", "b");
        packageCodes.put("nearbysdk", "c");
        packageCodes.put("org.apache.http.legacy", "d");
        packageCodes.put("org.simalliance.openmobileapi", "e");
        packageCodes.put("product-HiView-rdebug", "f");
        packageCodes.put("product-HiViewTunnel-core", "g");
        packageCodes.put("product-HiViewTunnel-core-doubleofficer", "h");
        packageCodes.put("product-HiViewTunnel-ue", "i");
        packageCodes.put("product-HiViewTunnel-ue-doubleofficer", "j");
        packageCodes.put("com.android.contacts.separated", "k");
        packageCodes.put("com.felicanetworks.felica", "l");
        packageCodes.put("com.felicanetworks.felicaextra", "m");
        packageCodes.put("com.google.android.media.effects", "n");
        packageCodes.put("com.huawei.android.totemweather", "o");
        packageCodes.put("com.huawei.iconnect.wearable", "p");
        packageCodes.put("com.huawei.nfc", "q");
        packageCodes.put("com.huawei.theme.stat", "r");
        packageCodes.put("frp-client", "s");
        packageCodes.put("hwpay_hccm_lib", "t");
        packageCodes.put("hwkeystore", "u");
        packageCodes.put("lib.hwfeatures.HwWidget", "v");
        packageCodes.put("soterkeystore", "w");
        packageCodes.put("hwPartDeviceVirtualization", "x");
        // com.google.android is also the start of other keys such as com.google.android.gms.
        // Matching is exact, so each keeps its own code ("y" versus "E"), and a longer unknown
        // name like com.google.android.xyz is not shortened.
        packageCodes.put("com.google.android", "y");
        packageCodes.put("com.android.mms.separated", "z");
        // After z the single characters are used up, so codes become two characters, 01 through 09
        // and then 0A through 0T.
        packageCodes.put("com.huawei.systemmanager.separated", "01");
        packageCodes.put("com.qti.dpmapi", "02");
        packageCodes.put("com.qti.dpmframework", "03");
        packageCodes.put("com.qti.location.sdk", "04");
        packageCodes.put("com.qti.snapdragon.sdk.display", "05");
        packageCodes.put("com.qti.vzw.ims.internal", "06");
        packageCodes.put("com.qualcomm.embmslibrary", "07");
        packageCodes.put("com.qualcomm.qcrilhook", "08");
        packageCodes.put("com.qualcomm.qti.audiosphere", "09");
        // These two names differ only in the version part and get distinct codes, 0A and 0B.
        packageCodes.put("com.qualcomm.qti.imscmservice@1.0-java", "0A");
        packageCodes.put("com.qualcomm.qti.imscmservice@1.1-java", "0B");
        packageCodes.put("com.qualcomm.qti.lpa.uimlpalibrary", "0C");
        packageCodes.put("com.qualcomm.qti.ltedirectdiscoverylibrary", "0D");
        packageCodes.put("com.qualcomm.qti.QtiTelephonyServicelibrary", "0E");
        packageCodes.put("com.qualcomm.qti.radioconfiginterfacelibrary", "0F");
        packageCodes.put("com.qualcomm.qti.radioconfiglibrary", "0G");
        packageCodes.put("com.qualcomm.qti.remoteSimlock.uimremotesimlocklibrary", "0H");
        packageCodes.put("com.qualcomm.uimremoteclientlibrary", "0I");
        packageCodes.put("com.qualcomm.uimremoteserverlibrary", "0J");
        packageCodes.put("com.quicinc.cne", "0K");
        packageCodes.put("com.quicinc.cneapiclient", "0L");
        packageCodes.put("com.quicinc.wbc", "0M");
        packageCodes.put("com.quicinc.wbcservice", "0N");
        packageCodes.put("com.suntek.mway.rcs.client.aidl", "0O");
        packageCodes.put("com.suntek.mway.rcs.client.api", "0P");
        packageCodes.put("izat.xt.srv", "0Q");
        packageCodes.put("org.codeaurora.btmultisimlibrary", "0R");
        packageCodes.put("vendor.aptiv.audiocontrolmanager", "0S");
        packageCodes.put("com.volvocars.audioextensionmanager", "0T");
    }

    // Returns the short code for a known name, or the name itself otherwise
    public static String mapPackageName(String packageName) {
        // A name found in the table returns its code. For null input, HashMap.containsKey is false
        // and null is returned. Example: "org.apache.http.legacy" gives "d", while
        // "org.apache.http" comes back as "org.apache.http".
        return packageCodes.containsKey(packageName) ? packageCodes.get(packageName) : packageName;
    }
}
