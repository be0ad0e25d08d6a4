// Stand-in for the AppGallery Connect core SDK's custom provider hook (obfuscated name a), of which
// a list is handed to the connect options. The program registers none and calls none of its
// members.
package com.huawei.agconnect.core;

public interface a_2 {
}
