package com.huawei.gamebox;

import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

class StreamCipherUtil {
    // encrypts the given range of data in place with a 20-round stream engine
    static void processInPlace(byte[] key, byte[] iv, byte[] data, int offset, int length) {
        // A new engine per call, so no state carries over between calls.
        org.bouncycastle.crypto.engines.Salsa20Engine engine = new org.bouncycastle.crypto.engines.ChaChaEngine(20);
        engine.init(
            true,
            new ParametersWithIV(new KeyParameter(key), iv)
        );
        // Input and output share the same array and offset.
        engine.processBytes(data, offset, length, data, offset);
    }

}
