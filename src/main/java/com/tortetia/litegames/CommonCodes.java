/*
 * Defines shared integer result codes: OK as 0, ERROR as -1, and a nested set of module error
 * codes.
 */
package com.tortetia.litegames;

public interface CommonCodes {
    int OK = 0;

    int ERROR = -1;

    interface ModuleCodes
    {
        /**
         * ERROR_CODE_00 and ERROR_CODE_01 share one value, so a code read back cannot tell them
         * apart; from 01 on, each constant is one above the last.
         */
        int ERROR_CODE_00 = 207135000;

        int ERROR_CODE_01 = 207135000;

        int ERROR_CODE_02 = 207135001;

        int ERROR_CODE_03 = 207135002;

        int ERROR_CODE_04 = 207135003;

        int ERROR_CODE_05 = 207135004;

        int ERROR_CODE_06 = 207135005;

        int ERROR_CODE_07 = 207135006;

        int ERROR_CODE_08 = 207135007;

        int ERROR_CODE_09 = 207135008;

        int ERROR_CODE_10 = 207135009;
    }


}
