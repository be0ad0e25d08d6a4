/*
 * Defines forum domain types as constants, each returning a fixed string code from "0" to "4".
 */
package com.huawei.appgallery.forum.base;

public interface DomainType {
    String getValue();

    DomainType ZERO = new DomainType() {
        @Override
        public String getValue() {
            return "0";
        }
    };
    /**
     * Code "1". ForumContext falls back to this constant when no domain has been set.
     */
    DomainType GAME = new DomainType() {
        @Override
        public String getValue() {
            return "1";
        }
    };
    DomainType TWO = new DomainType() {
        @Override
        public String getValue() {
            return "2";
        }
    };
    DomainType THREE = new DomainType() {
        @Override
        public String getValue() {
            return "3";
        }
    };
    DomainType FOUR = new DomainType() {
        @Override
        public String getValue() {
            return "4";
        }
    };
}
