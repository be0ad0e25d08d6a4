/*
 * Exposes AES and RSA encryption and decryption, plus random byte generation, as JS-callable
 * methods of a quick-app module, and reports results through JSCallback as Result success or fail
 * objects. aes reads a JSONObject in one of two forms: Base64 strings under text, key and iv, or
 * byte arrays under input, secretKey and initialVector. The private helpers turn those into a key,
 * an IV and an initialised Cipher. rsa parses a JSON string and loads a Base64 X.509 public key to
 * encrypt or a PKCS#8 private key to decrypt, keeping its callback in mCallback during the call.
 * Each failure sent through a callback uses HttpURLConnection.HTTP_ACCEPTED with a message naming
 * the problem.
 */
package com.huawei.fastapp.api.module.cipher;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.hbs2.framework.fastdownload.Hex;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher module.
 */
public class CipherModule extends QAModule {
    /**
     * Inclusive bounds on the byte count that getRandomValues accepts.
     */
    private static final int RANDOM_MAX = 32;
    private static final int RANDOM_MIN = 1;

    private static final String RSA = "RSA";
    private static final String AES = "AES";
    private static final String TAG = "CiperModule";
    private static final String TEXT = "text";
    /**
     * Overwritten at the start of every rsa call and read by all of that call's result and error
     * branches; aes passes its callback as a parameter instead.
     */
    private JSCallback mCallback;

    /**
     * SecretKeySpec does not check the key length, so decoded bytes whose length AES rejects (it
     * needs 16, 24 or 32) fail later in cipher.init with InvalidKeyException. For example, 24
     * Base64 characters ending in "==" decode to 16 bytes, which gives AES-128.
     */
    private SecretKeySpec loadAESKey(String key) throws UnsupportedEncodingException {
        byte[] keyBytes;
        keyBytes = Base64.decode(key, Base64.DEFAULT);
        //转化为JAVA密钥
        return new SecretKeySpec(keyBytes, AES);
    }

    private SecretKeySpec loadAESKey(byte[] key) {
        //转化为JAVA密钥
        return new SecretKeySpec(key, AES);
    }

    private Cipher getAESCipher(String transformation) throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance(transformation);
    }

    /**
     * Returns null for a null or empty iv. Otherwise ivOffset and ivLen pick a window of the
     * decoded bytes: the defaults 0 and 16 take bytes 0..15. If the decoded array is shorter than
     * offset plus length, IvParameterSpec throws IllegalArgumentException, which aes reports as
     * "AES Exception".
     */
    private IvParameterSpec createIV(String iv, int ivOffset, int ivLen) throws UnsupportedEncodingException {
        IvParameterSpec ivp = null;
        if (!TextUtils.isEmpty(iv)) {
            ivp = new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT), ivOffset, ivLen);
        }
        return ivp;
    }

    /**
     * Byte-array form of createIV, with the same null-or-empty rule and the same offset and length
     * window.
     */
    private IvParameterSpec createIV(byte[] iv, int ivOffset, int ivLen) {
        IvParameterSpec ivp = null;
        if ((iv != null) && (iv.length != 0)) {
            ivp = new IvParameterSpec(iv, ivOffset, ivLen);
        }
        return ivp;
    }

    /**
     * Any transformation containing the substring "ECB" is initialised without an IV. All other
     * transformations get ivParameter, which is null when the caller supplied no IV.
     */
    private void cipherInit(String transformation, Cipher cipher, SecretKeySpec aeskey, IvParameterSpec ivParameter) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (transformation.contains("ECB")) {
            cipher.init(Cipher.ENCRYPT_MODE, aeskey);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, aeskey, ivParameter);
        }
    }

    /**
     * Applies the same ECB rule as cipherInit, in decrypt mode, so encrypt and decrypt choose the
     * IV the same way.
     */
    private void decryptCipherInit(String transformation, Cipher cipher, SecretKeySpec aeskey, IvParameterSpec ivParameter) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (transformation.contains("ECB")) {
            cipher.init(Cipher.DECRYPT_MODE, aeskey);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, aeskey, ivParameter);
        }
    }

    /**
     * Rules for the binary form: the action must be present, and input and secretKey must both be
     * non-null and non-empty.
     */
    private boolean isInputIllegal(String action, byte[] input, byte[] secretKey) {
        boolean isSecretKeyEmpty = (secretKey == null) || (secretKey.length == 0);
        return (action == null)
                || (input == null)
                || (input.length == 0)
                || isSecretKeyEmpty;
    }

    /**
     * Rules for the string form: only nulls are rejected. Empty strings pass here and fail later,
     * during Base64 decoding or cipher.init.
     */
    private boolean isInputIllegal(String action, String text, String key) {
        return (action == null)
                || (text == null)
                || (key == null);
    }

    private void failCallback(JSCallback callback, String message, int errorCode) {
        if (callback != null) {
            callback.invoke(Result.builder().fail(message, errorCode));
        }
    }


    private void successCallback(JSCallback callback, Object result) {
        if (callback != null) {
            callback.invoke(Result.builder().success(result));
        }
    }

    /**
     * getIvOffset and getIvLen keep the caller's default unless the key is present with a non-null
     * value.
     */
    private int getIvOffset(int ivOffset, JSONObject object) {
        if (object.containsKey("ivOffset") && object.get("ivOffset") != null) {
            ivOffset = object.getIntValue("ivOffset");
        }
        return ivOffset;
    }

    private int getIvLen(int ivLen, JSONObject object) {
        if (object.containsKey("ivLen") && object.get("ivLen") != null) {
            ivLen = object.getIntValue("ivLen");
        }
        return ivLen;
    }

    /**
     * Reads the "iv" field, not "key". aes passes the Base64 key string as the default, so when no
     * iv is given the key text is also the IV source.
     */
    private String getKey(String ivParameterString, JSONObject object) {
        if (object.containsKey("iv") && object.getString("iv") != null) {
            ivParameterString = object.getString("iv");
        }
        return ivParameterString;
    }

    private String getTransformation(String transformation, JSONObject object) {
        if (object.containsKey("transformation") && object.getString("transformation") != null) {
            transformation = object.getString("transformation");
        }
        return transformation;
    }

    /**
     * AES in either form. The string form returns {text} as Base64 ciphertext or UTF-8 plaintext;
     * the binary form returns {output} as bytes.
     */
    @JSMethod
    public void aes(JSONObject jsObj, final JSCallback callback) {
        if (jsObj == null) {
            failCallback(callback, "input parameter is illegal", HttpURLConnection.HTTP_ACCEPTED);
            return;
        }
        try {
            // Stays true while the string form is in use. It becomes false when "text" is absent,
            // which selects the byte-array fields.
            boolean isSupportBase64Text = true;
            // only the keys are logged, the values may hold key material
            FastLogUtils.d(TAG, "jsObj keys =" + jsObj.keySet());
            String action = jsObj.getString("action");
            String textToencodeOrDecode = jsObj.getString(TEXT);
            String secretKeyString = jsObj.getString("key");
            // Defaults to CBC with PKCS5 padding unless the caller names another transformation.
            String transformation = getTransformation("AES/CBC/PKCS5Padding", jsObj);
            String ivParameterString = getKey(secretKeyString, jsObj);
            int ivOffset = 0;
            // 16 is the AES block size, which is also the IV length that CBC expects.
            int ivLen = 16;
            ivOffset = getIvOffset(ivOffset, jsObj);
            ivLen = getIvLen(ivLen, jsObj);
            byte[] input = null;
            byte[] secretKey = null;
            byte[] ivParameterBuffer = null;
            // A value that is not a byte[] is treated as missing. For example, a string under
            // "input" leaves input null, and the request is then rejected.
            if (textToencodeOrDecode == null) {
                isSupportBase64Text = false;
                Object inputObject = jsObj.get("input");
                if (inputObject instanceof byte[]) {
                    input = (byte[]) inputObject;
                } else {
                    input = null;
                }
                Object secretKeyObject = jsObj.get("secretKey");
                if (secretKeyObject instanceof byte[]) {
                    secretKey = (byte[]) secretKeyObject;
                } else {
                    secretKey = null;
                }
                if (jsObj.containsKey("initialVector")) {
                    Object ivParameter = jsObj.get("initialVector");
                    if (ivParameter instanceof byte[]) {
                        ivParameterBuffer = (byte[]) ivParameter;
                    } else {
                        ivParameterBuffer = null;
                    }
                }
                // An absent or empty initialVector falls back to the secretKey bytes, read through
                // the same window. A 32-byte key with the default offset and length uses its first
                // 16 bytes as the IV.
                if ((ivParameterBuffer == null) || (ivParameterBuffer.length == 0)) {
                    ivParameterBuffer = secretKey;
                }
            }
            // A request is rejected only when both checks fail. If text is present, input stays
            // null, so the second check always fails and the first check decides. If text is
            // absent, the first check always fails and the second decides.
            if (isInputIllegal(action, textToencodeOrDecode, secretKeyString) && isInputIllegal(action, input, secretKey)) {
                callback.invoke(Result.builder()
                        .fail("input parameter is illegal", HttpURLConnection.HTTP_ACCEPTED));
                return;
            }

            // Cryptographic failures are mapped to messages here. Runtime errors such as a bad
            // Base64 string or a short IV buffer reach the final Exception clause as "AES
            // Exception", so the outer catch only sees failures that happen before this block.
            try {
                Cipher cipher = getAESCipher(transformation);

                // The action is compared case-sensitively. Any value other than "encrypt" or
                // "decrypt" falls to the illegal-action branch.
                if (action.equals("encrypt")) {
                    SecretKeySpec aeskey;
                    IvParameterSpec ivParameter;
                    if (isSupportBase64Text) {
                        aeskey = loadAESKey(secretKeyString);
                    } else {
                        aeskey = loadAESKey(secretKey);
                    }

                    if (isSupportBase64Text) {
                        ivParameter = createIV(ivParameterString, ivOffset, ivLen);
                    } else {
                        ivParameter = createIV(ivParameterBuffer, ivOffset, ivLen);
                    }
                    cipherInit(transformation, cipher, aeskey, ivParameter);

                    if (isSupportBase64Text) {
                        // UTF-8 bytes are encrypted, then Base64-encoded with DEFAULT flags, which
                        // add line breaks. "hello" (5 bytes) pads to one 16-byte block and becomes
                        // 24 Base64 characters plus a newline.
                        byte[] encodedData = cipher.doFinal(textToencodeOrDecode.getBytes("utf-8"));
                        String encodedText = Base64.encodeToString(encodedData, Base64.DEFAULT);
                        JSONObject resultObj = new JSONObject();
                        resultObj.put(TEXT, encodedText);
                        if (callback != null) {
                            callback.invoke(Result.builder().success(resultObj));
                        }
                    } else {
                        // The binary form returns raw ciphertext under "output" with no Base64
                        // step.
                        byte[] output = cipher.doFinal(input);
                        Map<String, Object> result = new QAHashMap<String, Object>();
                        result.put("output", output);
                        successCallback(callback, result);
                    }
                } else if (action.equals("decrypt")) {
                    SecretKeySpec aeskey;
                    IvParameterSpec ivParameter;
                    if (isSupportBase64Text) {
                        aeskey = loadAESKey(secretKeyString);
                    } else {
                        aeskey = loadAESKey(secretKey);
                    }

                    if (isSupportBase64Text) {
                        ivParameter = createIV(ivParameterString, ivOffset, ivLen);
                    } else {
                        ivParameter = createIV(ivParameterBuffer, ivOffset, ivLen);
                    }
                    decryptCipherInit(transformation, cipher, aeskey, ivParameter);
                    if (isSupportBase64Text) {
                        // Reverses the encrypt path: Base64-decode, decrypt, then read the bytes
                        // as UTF-8. With a padded mode, a wrong key or IV usually surfaces as
                        // BadPaddingException.
                        byte[] encodedData = Base64.decode(textToencodeOrDecode, Base64.DEFAULT);
                        byte[] decodedData = cipher.doFinal(encodedData);
                        JSONObject resultObj = new JSONObject();
                        resultObj.put(TEXT, new String(decodedData, "utf-8"));
                        if (callback == null) {
                            return;
                        }
                        callback.invoke(Result.builder().success(resultObj));
                    } else {
                        byte[] output = cipher.doFinal(input);
                        Map<String, Object> result = new QAHashMap<String, Object>();
                        result.put("output", output);
                        successCallback(callback, result);
                    }
                } else {
                    callback.invoke(Result.builder()
                            .fail("input parameter action is illegal", HttpURLConnection.HTTP_ACCEPTED));
                }
                // Every branch above has already reported, so the catch clauses below run only
                // when an exception occurred.
                return;
            } catch (NoSuchAlgorithmException e) {
                callback.invoke(Result.builder()
                        .fail("NoSuchAlgorithmException ", HttpURLConnection.HTTP_ACCEPTED));
            } catch (NoSuchPaddingException e) {
                callback.invoke(Result.builder()
                        .fail("NoSuchPaddingException ", HttpURLConnection.HTTP_ACCEPTED));
            } catch (IllegalBlockSizeException e) {
                callback.invoke(Result.builder()
                        .fail("IllegalBlockSizeException ", HttpURLConnection.HTTP_ACCEPTED));
            } catch (BadPaddingException e) {
                callback.invoke(Result.builder()
                        .fail("BadPaddingException ", HttpURLConnection.HTTP_ACCEPTED));
            } catch (UnsupportedEncodingException e) {
                callback.invoke(Result.builder()
                        .fail("UnsupportedEncodingException ", HttpURLConnection.HTTP_ACCEPTED));
            } catch (Exception e) {
                callback.invoke(Result.builder().fail("AES Exception ", HttpURLConnection.HTTP_ACCEPTED));
            }

        } catch (RuntimeException e) {
            // Covers runtime failures while reading parameters, such as a field whose value cannot
            // be converted.
            callback.invoke(Result.builder()
                    .fail("input parameter is illegal", HttpURLConnection.HTTP_ACCEPTED));
        }
    }

    /**
     * Unlike aes, this takes a JSON string and parses it itself. "transformation" is optional.
     */
    @JSMethod
    public void rsa(String json, JSCallback callback) {
        mCallback = callback;
        String action = null;
        String text = null;
        String key = null;
        String transformation = null;
        try {
            // Malformed JSON, or any runtime error while reading the fields, is reported as
            // illegal input before any cryptography starts.
            JSONObject jsObj = JSON.parseObject(json);
            action = jsObj.getString("action");
            text = jsObj.getString(TEXT);
            key = jsObj.getString("key");
            transformation = jsObj.getString("transformation");
            if ((action == null) || (text == null) || (key == null)) {
                mCallback.invoke(Result.builder()
                        .fail("input parameter is illegal", HttpURLConnection.HTTP_ACCEPTED));
                return;
            }
        } catch (RuntimeException e) {
            mCallback.invoke(Result.builder()
                    .fail("input parameter is illegal", HttpURLConnection.HTTP_ACCEPTED));
            return;
        }

        try {
            // A null transformation selects the OAEP default in getCipher.
            Cipher cipher = getCipher(transformation);

            if (action.equals("encrypt")) {
                // Encryption uses the public key and decryption the private key. With OAEP SHA-256
                // and a 2048-bit key, the plaintext may be at most 256 - 2*32 - 2 = 190 bytes;
                // longer UTF-8 text fails with IllegalBlockSizeException.
                PublicKey publicKey = loadPublicKey(key);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] encodedData = cipher.doFinal(text.getBytes("utf-8"));
                String encodedText = Base64.encodeToString(encodedData, Base64.DEFAULT);

                JSONObject resultObj = new JSONObject();
                resultObj.put(TEXT, encodedText);
                if (mCallback == null) {
                    return;
                }
                mCallback.invoke(Result.builder().success(resultObj));
            } else if (action.equals("decrypt")) {
                RSAPrivateKey privateKey = loadPrivateKey(key);
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                // The ciphertext text must be Base64, the same form the encrypt branch produces.
                byte[] encodedData = Base64.decode(text, Base64.DEFAULT);
                byte[] decodedData = cipher.doFinal(encodedData);

                JSONObject resultObj = new JSONObject();
                resultObj.put(TEXT, new String(decodedData, "utf-8"));
                if (mCallback == null) {
                    return;
                }
                mCallback.invoke(Result.builder().success(resultObj));
            } else {
                mCallback.invoke(Result.builder()
                        .fail("input parameter action is illegal", HttpURLConnection.HTTP_ACCEPTED));
            }
        } catch (NoSuchAlgorithmException e) {
            mCallback.invoke(Result.builder()
                    .fail("NoSuchAlgorithmException ", HttpURLConnection.HTTP_ACCEPTED));
        } catch (NoSuchPaddingException e) {
            mCallback.invoke(Result.builder()
                    .fail("NoSuchPaddingException ", HttpURLConnection.HTTP_ACCEPTED));
        } catch (IllegalBlockSizeException e) {
            mCallback.invoke(Result.builder()
                    .fail("IllegalBlockSizeException ", HttpURLConnection.HTTP_ACCEPTED));
        } catch (BadPaddingException e) {
            mCallback.invoke(Result.builder()
                    .fail("BadPaddingException ", HttpURLConnection.HTTP_ACCEPTED));
        } catch (UnsupportedEncodingException e) {
            mCallback.invoke(Result.builder()
                    .fail("UnsupportedEncodingException ", HttpURLConnection.HTTP_ACCEPTED));
        } catch (InvalidKeySpecException e) {
            mCallback.invoke(Result.builder()
                    .fail("InvalidKeySpecException ", HttpURLConnection.HTTP_ACCEPTED));
        } catch (Exception e) {
            mCallback.invoke(Result.builder()
                    .fail("RSA Exception ", HttpURLConnection.HTTP_ACCEPTED));
        }
    }

    /**
     * Used by rsa. A null transformation gives OAEP with SHA-256 and MGF1; any other value is
     * passed to Cipher.getInstance unchanged.
     */
    Cipher getCipher(String transformation) throws NoSuchPaddingException, NoSuchAlgorithmException {
        if (transformation == null) {
            return Cipher.getInstance("RSA/None/OAEPWithSHA256AndMGF1Padding");
        } else {
            return Cipher.getInstance(transformation);
        }
    }

    /**
     * Load private key.
     *
     * @param key key
     * @return RSAPrivateKey key
     * @throws InvalidKeyException      if key invalid
     * @throws InvalidKeySpecException  if key spec invalid
     * @throws NoSuchAlgorithmException if algorithm is not exist
     */
    public static RSAPrivateKey loadPrivateKey(String key) throws InvalidKeyException, InvalidKeySpecException,
            NoSuchAlgorithmException, IllegalArgumentException {
        try {
            // The key text must be the Base64 of a PKCS#8 DER structure. An
            // IllegalArgumentException from Base64.decode is rethrown as a new exception with no
            // message and no cause.
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            // Bytes that are not a PKCS#8 RSA key make generatePrivate throw
            // InvalidKeySpecException, which rsa reports under that name.
            PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
            return SystemUtils.cast(privateKey, RSAPrivateKey.class, true);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Load public key.
     *
     * @param key key
     * @return RSAPublicKey key
     * @throws InvalidKeyException      if key invalid
     * @throws InvalidKeySpecException  if key spec invalid
     * @throws NoSuchAlgorithmException if algorithm is not exist
     */
    public static PublicKey loadPublicKey(String key) throws InvalidKeyException, InvalidKeySpecException,
            NoSuchAlgorithmException, IllegalArgumentException {
        try {
            // The key text must be the Base64 of an X.509 SubjectPublicKeyInfo. The handling of
            // bad Base64 matches loadPrivateKey.
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            return SystemUtils.cast(publicKey, RSAPublicKey.class, true);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Get random byte array. The maximum size of the byte array is 32
     *
     * @param length    length of byte array.
     * @param onSuccess callback, not used
     * @return hex encoded byte array.
     */
    @JSMethod(uiThread = false)
    public String getRandomValues(int length, JSCallback onSuccess) {

        // A length of 0 or 33, for example, returns the empty string. Nothing is sent through
        // onSuccess.
        if (length < RANDOM_MIN || length > RANDOM_MAX) {
            FastLogUtils.e(TAG, "param size must be in [1,32]");
            return "";
        }

        SecureRandom random = null;
        try {
            // API level 26 and above uses SecureRandom.getInstanceStrong; older levels ask for
            // "SHA1PRNG".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                random = SecureRandom.getInstanceStrong();
            } else {
                random = SecureRandom.getInstance("SHA1PRNG");
            }
        } catch (NoSuchAlgorithmException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FastLogUtils.e(TAG, "SecureRandom getInstanceStrong exception.");
            } else {
                FastLogUtils.e(TAG, "SecureRandom getInstance(SHA1PRNG) exception.");
            }
        }

        // When neither algorithm is available, random stays null and the method returns the empty
        // string.
        if (random != null) {
            byte[] arr = new byte[length];
            random.nextBytes(arr);

            // The random bytes are returned hex-encoded as the method's return value, not through
            // the callback.
            return Hex.encodeHexString(arr, false);
        }
        return "";
    }
}
