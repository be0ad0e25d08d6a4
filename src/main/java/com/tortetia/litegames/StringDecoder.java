/*
 * Strategy for turning a string into bytes, with four shared instances: hex, Base64 with the
 * default alphabet, Base64 with the URL-safe alphabet, and plain UTF-8 encoding. In the first
 * three, decode failures are rethrown as CodecException carrying the underlying message. UTF8
 * decodes nothing and declares no failure of its own.
 */
package com.tortetia.litegames;

import android.util.Base64;

import com.huawei.wisesecurity.kfs.exception.CodecException;

import java.nio.charset.StandardCharsets;

public interface StringDecoder {
    StringDecoder CUSTOM = new StringDecoder() {
        @Override
        public byte[] decode(String s) throws CodecException {
            try {
                return HexCodec.fromHex(s);
            } catch (IllegalArgumentException e) {
                throw new CodecException("Hex decode fail : " + e.getMessage());
            }
        }
    };
    StringDecoder BASE64_DEFAULT = new StringDecoder() {
        @Override
        public byte[] decode(String s) throws CodecException {
            try {
                return Base64.decode(s, Base64.DEFAULT);
            } catch (Exception e) {
                throw new CodecException("Base64 decode fail : " + e.getMessage());
            }
        }
    };

    StringDecoder BASE64_URL_SAFE = new StringDecoder() {
        @Override
        public byte[] decode(String s) throws CodecException {
            try {
                // URL_SAFE expects '-' and '_' in place of '+' and '/'.
                return Base64.decode(s, Base64.URL_SAFE);
            } catch (Exception e) {
                throw new CodecException("Base64 decode fail : " + e.getMessage());
            }
        }
    };
    StringDecoder UTF8 = new StringDecoder() {
        @Override
        public byte[] decode(String string) throws CodecException {
            // Returns the string's UTF-8 bytes; a null string throws NullPointerException.
            return string.getBytes(StandardCharsets.UTF_8);
        }
    };

    byte[] decode(String s) throws CodecException;
}
