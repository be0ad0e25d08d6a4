package com.tortetia.litegames;

public final class ByteArrayUtils2 {
    public static byte[] copyBytes(byte[] bArr) {
        return bArr == null ? new byte[0] : bArr.clone();
    }
}
