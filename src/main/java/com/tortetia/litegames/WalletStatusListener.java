package com.tortetia.litegames;

import android.os.Bundle;

/**
 * Receives the wallet's answer to a status query or a union-pay request: resultCode 0 is success,
 * and the bundle may carry the wallet's text under "resultStr".
 */
public interface WalletStatusListener {

    void onResult(int resultCode, Bundle bundle);
}
