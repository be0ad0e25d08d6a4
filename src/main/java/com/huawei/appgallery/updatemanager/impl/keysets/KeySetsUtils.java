/*
 * Reads the key sets an APK declares without installing it. getKeySets adds the file as an asset
 * path, opens its compiled AndroidManifest.xml and passes the parser to parseKeySets. parseKeySets
 * fills one KeySetsResult in place and keeps track of the enclosing key-set while it walks.
 * parsePublicKey turns each Base64 value into a key by trying the algorithms in order. Every
 * failure is logged and swallowed. If an exception stops the parse partway, the result still holds
 * what was read before it.
 */
package com.huawei.appgallery.updatemanager.impl.keysets;

import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.util.ArraySet;
import android.util.Base64;

import com.huawei.appgallery.updatemanager.UpdateManagerLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads the key sets that an APK declares in its manifest: every named key-set with its public
 * keys, and the names listed as upgrade key sets.
 */
public class KeySetsUtils {

    private static final String TAG = "KeySetsUtils";

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * The order matters: the first KeyFactory that accepts the spec wins. An RSA key therefore
     * never reaches EC or DSA.
     */
    private static final String[] KEY_ALGORITHMS = {"RSA", "EC", "DSA"};

    /**
     * Key sets of one APK. Both collections are empty when the manifest declares none or cannot
     * be read.
     */
    public static class KeySetsResult {
        public Map<String, ArraySet<PublicKey>> mKeySetMapping = new HashMap<>();

        public Set<String> mUpgradeKeySets = new ArraySet<>();
    }

    public static KeySetsResult getKeySets(File file) {
        KeySetsResult result = new KeySetsResult();
        AssetManager assets = null;
        XmlResourceParser parser = null;
        try {
            assets = new AssetManager();
            // addAssetPath returns 0 when the path cannot be added, for example when the file is
            // missing or is not an APK; the empty result is returned.
            if (assets.addAssetPath(file.getPath()) == 0) {
                UpdateManagerLog.LOG.w(TAG, "can not open apk: " + file.getName());
                return result;
            }
            parser = assets.openXmlResourceParser("AndroidManifest.xml");
            parseKeySets(parser, result);
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            UpdateManagerLog.LOG.w(TAG, "parse key sets failed: " + e.getClass().getSimpleName());
        } finally {
            if (parser != null) {
                parser.close();
            }
            if (assets != null) {
                assets.close();
            }
        }
        return result;
    }

    /**
     * Walks the manifest: a public-key belongs to the key-set around it, an upgrade-key-set names
     * one of them.
     */
    private static void parseKeySets(XmlResourceParser parser, KeySetsResult result)
        throws IOException, XmlPullParserException {
        // This is null outside a named key-set, and any public-key met while it is null is
        // dropped.
        String currentKeySet = null;
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            // The reset on the closing tag comes before the START_TAG filter. Without it, a
            // public-key that follows a closed key-set would be added to that set.
            if (type == XmlPullParser.END_TAG && "key-set".equals(parser.getName())) {
                currentKeySet = null;
                continue;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("key-set".equals(tag)) {
                currentKeySet = parser.getAttributeValue(ANDROID_NAMESPACE, "name");
                // A key-set name that appears twice shares one set, and the second block adds its
                // keys to the first block's set. A key-set without a name leaves currentKeySet
                // null, so its keys are skipped.
                if (currentKeySet != null && !result.mKeySetMapping.containsKey(currentKeySet)) {
                    result.mKeySetMapping.put(currentKeySet, new ArraySet<>());
                }
            } else if ("public-key".equals(tag) && currentKeySet != null) {
                PublicKey key = parsePublicKey(parser.getAttributeValue(ANDROID_NAMESPACE, "value"));
                if (key != null) {
                    // get cannot return null here, because the put above ran when this key-set
                    // opened.
                    result.mKeySetMapping.get(currentKeySet).add(key);
                }
            } else if ("upgrade-key-set".equals(tag)) {
                // Upgrade names are taken wherever the tag appears and are not checked against the
                // declared key-sets; the Set keeps a repeated name once.
                String name = parser.getAttributeValue(ANDROID_NAMESPACE, "name");
                if (name != null) {
                    result.mUpgradeKeySets.add(name);
                }
            }
        }
    }

    /**
     * The value is a Base64 X.509 encoded key; each known algorithm is tried in turn.
     */
    private static PublicKey parsePublicKey(String encodedKey) {
        if (encodedKey == null) {
            return null;
        }
        X509EncodedKeySpec keySpec;
        try {
            // Base64.decode throws IllegalArgumentException on bad input; that value is skipped
            // and the parse goes on.
            keySpec = new X509EncodedKeySpec(Base64.decode(encodedKey, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            UpdateManagerLog.LOG.w(TAG, "public key is not base64");
            return null;
        }
        for (String algorithm : KEY_ALGORITHMS) {
            try {
                // For example, an EC key makes the RSA factory throw InvalidKeySpecException, and
                // the next pass returns it as EC. A missing provider is skipped the same way.
                return KeyFactory.getInstance(algorithm).generatePublic(keySpec);
            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                // try the next algorithm
            }
        }
        UpdateManagerLog.LOG.w(TAG, "public key of unknown algorithm");
        return null;
    }
}
