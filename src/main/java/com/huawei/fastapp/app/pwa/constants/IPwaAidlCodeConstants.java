/*
 * Defines integer result codes as shared constants, and each constant's value equals the number in
 * its name.
 */
package com.huawei.fastapp.app.pwa.constants;

public interface IPwaAidlCodeConstants {
    int CODE_2001 = 2001;
    int CODE_2002 = 2002;
    int CODE_2003 = 2003;
    int CODE_2007 = 2007;
    int CODE_2008 = 2008;
    int CODE_3001 = 3001;
    int CODE_3002 = 3002;
    int CODE_3003 = 3003;
    int CODE_4001 = 4001;
    int CODE_4002 = 4002;
    int CODE_4003 = 4003;
}
