/*
 * A fixed set of content domains, each an anonymous constant whose getValue returns a numeric
 * string code, from "0" for ALL up to "4" for MIXED.
 */
package com.huawei.appgallery.forum.base;

public interface DOMAIN {
    DOMAIN ALL = new DOMAIN() {
        public String getValue() {
            return "0";
        }
    };
    DOMAIN GAME = new DOMAIN() {
        public String getValue() {
            return "1";
        }
    };
    DOMAIN KID = new DOMAIN() {
        public String getValue() {
            return "2";
        }
    };
    DOMAIN EDU = new DOMAIN() {
        public String getValue() {
            return "3";
        }
    };
    DOMAIN MIXED = new DOMAIN() {
        public String getValue() {
            return "4";
        }
    };

    /**
     * The code is returned as a string rather than an int.
     */
    String getValue();
}
