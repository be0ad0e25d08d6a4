package com.huawei.quickapp.framework.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.quickapp.framework.utils.QALogUtils;
import com.tortetia.litegames.ExecutorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values that the framework keeps on disk (prefetch URLs) with a work key. The work key
 * is a random AES-256 key kept in a private key file under the directory given to
 * initHbsCryptoEngine; each value is stored as Base64 of IV and AES/GCM cipher text.
 */
public class HbsCryptoEngine {
    private static final String TAG = "HbsCryptoEngine";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final int KEY_LENGTH = 32;

    private static final int IV_LENGTH = 12;

    private static final int TAG_BITS = 128;

    private static final HbsCryptoEngine INSTANCE = new HbsCryptoEngine();

    private final SecureRandom random = new SecureRandom();

    private File keyFile;

    private byte[] workKey;

    private HbsCryptoEngine() {
    }

    public static HbsCryptoEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Points the engine at its key file, "alias.key" under rootPath, and loads the work key when
     * the file exists.
     *
     * @param context context
     * @param alias name of the work key
     * @param rootPath private directory of the key file
     */
    public synchronized void initHbsCryptoEngine(Context context, String alias, String rootPath) {
        if (context == null || TextUtils.isEmpty(alias) || TextUtils.isEmpty(rootPath)) {
            QALogUtils.e(TAG, "initHbsCryptoEngine: invalid params");
            return;
        }
        keyFile = new File(rootPath, alias + ".key");
        workKey = readKey(keyFile);
    }

    public synchronized boolean isExistKeyFile() {
        return keyFile != null && keyFile.isFile() && keyFile.length() == KEY_LENGTH;
    }

    /**
     * Generates a new work key and writes it to the key file on a background thread.
     */
    public void saveWorkKeyAsync() {
        ExecutorManager.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                saveWorkKey();
            }
        });
    }

    private synchronized void saveWorkKey() {
        if (keyFile == null) {
            QALogUtils.e(TAG, "saveWorkKey: engine not initialized");
            return;
        }
        byte[] key = new byte[KEY_LENGTH];
        random.nextBytes(key);
        File parent = keyFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            QALogUtils.e(TAG, "saveWorkKey: cannot create key dir");
            return;
        }
        try (FileOutputStream out = new FileOutputStream(keyFile)) {
            out.write(key);
            workKey = key;
        } catch (IOException e) {
            QALogUtils.e(TAG, "saveWorkKey: write failed");
        }
    }

    private static byte[] readKey(File file) {
        if (!file.isFile() || file.length() != KEY_LENGTH) {
            return null;
        }
        byte[] key = new byte[KEY_LENGTH];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < KEY_LENGTH) {
                int n = in.read(key, read, KEY_LENGTH - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return key;
        } catch (IOException e) {
            QALogUtils.e(TAG, "readKey: read failed");
            return null;
        }
    }

    /**
     * Returns the encrypted value, or "" when the value is empty, no work key exists yet or
     * encryption fails.
     */
    public synchronized String encryptValue(String value) {
        if (TextUtils.isEmpty(value) || workKey == null) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(workKey, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            QALogUtils.e(TAG, "encryptValue failed");
            return "";
        }
    }

    /**
     * Returns the plain value, or "" when the value is empty, no work key exists or the value was
     * not encrypted with this work key.
     */
    public synchronized String decryptValue(String value) {
        if (TextUtils.isEmpty(value) || workKey == null) {
            return "";
        }
        try {
            byte[] data = Base64.decode(value, Base64.NO_WRAP);
            if (data.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(workKey, "AES"),
                    new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            QALogUtils.e(TAG, "decryptValue failed");
            return "";
        }
    }
}
