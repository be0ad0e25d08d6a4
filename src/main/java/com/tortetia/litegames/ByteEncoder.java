/*
 * Turns a byte array into a String through one of four shared, stateless encoders: UTF-8 decoding,
 * hexadecimal, standard Base64 and URL-safe Base64, with both Base64 forms written as a single
 * line.
 */
package com.tortetia.litegames;

import android.util.Base64;

import com.huawei.wisesecurity.kfs.exception.CodecException;

import java.nio.charset.StandardCharsets;

public interface ByteEncoder {

    ByteEncoder ENCODER_UTF8 = new ByteEncoder() {
        @Override
        public String encode(byte[] input) throws CodecException {
            return new String(input, StandardCharsets.UTF_8);
        }
    };

    ByteEncoder ENCODER_HEX = new ByteEncoder() {
        @Override
        public String encode(byte[] input) throws CodecException {
            // Only this encoder guards against null, returning null instead of passing it to the
            // codec.
            if (input == null) {
                return null;
            }
            return HexCodec.toHex(input);
        }
    };

    ByteEncoder ENCODER_BASE64 = new ByteEncoder() {
        @Override
        public String encode(byte[] input) throws CodecException {
            return Base64.encodeToString(input, Base64.NO_WRAP);
        }
    };

    ByteEncoder ENCODER_BASE64_URL = new ByteEncoder() {
        @Override
        public String encode(byte[] input) throws CodecException {
            // URL_SAFE writes '-' and '_' in place of '+' and '/', and NO_WRAP leaves out line
            // terminators.
            return Base64.encodeToString(input, Base64.NO_WRAP | Base64.URL_SAFE);
        }
    };

    /**
     * Encode binary data to String.
     *
     * @param input Binary data to be encoded.
     * @return Encoded String.
     */
    String encode(byte[] input) throws CodecException;
}
