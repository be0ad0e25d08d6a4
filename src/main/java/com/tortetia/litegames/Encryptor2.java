/*
 * Encrypts bytes in a two-step ByteCodec call. from(input) stores the plaintext in the shared
 * CipherParams. to() then builds a Cipher for the algorithm that CipherParams names, encrypts,
 * writes the ciphertext back into the same CipherParams and returns it. Key, parameters and key
 * store type are fixed at construction. The CipherParams object is changed in place, so anyone
 * else holding it also sees the result.
 */
package com.tortetia.litegames;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
     * 加密类，用于加密{@link CipherParams}中的数据
     */
    public class Encryptor2 implements ByteCodec {

        /**
         * 加密密钥
         */
        private final Key key;

        /**
         * 用于加密的算法参数
         */
        private final AlgorithmParameterSpec paramSpec;

        /**
         * 待加密的数据
         */
        private final CipherParams data;

        /**
         * 密钥仓库类型
         */
        private final KeyStoreType mode;

        public Encryptor2(KeyStoreType mode, Key key, CipherParams data, AlgorithmParameterSpec paramSpec) {
            this.mode = mode;
            this.key = key;
            this.paramSpec = paramSpec;
            this.data = data;
        }

        /**
         * 加密
         * 将加密后的数据赋值到{@link CipherParams}
         */
        private void encrypt() throws CryptoException {
            try {
                String algString = data.getAlgorithm().getTransformation();
                Cipher cipher;
                // Android keystore keys use the default provider lookup; any other store type
                // names its provider explicitly, which throws NoSuchProviderException if that
                // provider is not installed.
                if (mode == KeyStoreType.ANDROID_KEYSTORE) {
                    cipher = Cipher.getInstance(algString);
                } else {
                    cipher = Cipher.getInstance(algString, mode.getProviderName());
                }
                // A new Cipher is created and initialized on every to() call, so repeated calls
                // encrypt the current plaintext again with the same key and parameters.
                cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
                data.setCipherText(cipher.doFinal(data.getPlainText()));
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException | NoSuchProviderException e) {
                // All JCA failures surface as one CryptoException carrying the original message.
                throw new CryptoException("Fail to encrypt: " + e.getMessage());
            }
        }

        /**
         * 输入待加密数据
         *
         * @param input 待加密的字节数组
         * @return 加密类
         * @throws CryptoException 数据类错误
         */
        @Override
        public Encryptor2 from(byte[] input) throws CryptoException {
            data.setPlainText(ByteArrayUtils2.copyBytes(input));
            return this;
        }

        /**
         * 加密输入的数据
         *
         * @return 加密结果
         * @throws CryptoException 加密失败
         */
        @Override
        public byte[] to() throws CryptoException {
            encrypt();
            return data.getCipherText();
        }
    }
