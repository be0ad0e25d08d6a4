/*
 * Defines five fixed CommentOption constants, ZERO through FOUR, each an anonymous implementation
 * whose getValue returns the matching digit as a string, from "0" to "4", so callers pass an
 * option object rather than a raw string.
 */
package com.huawei.appgallery.appcomment.impl.bean;

public interface CommentOption {
    String getValue();

    CommentOption ZERO = new CommentOption() {

        @Override
        public String getValue() {
            return "0";
        }
    };
    CommentOption ONE = new CommentOption() {
        @Override
        public String getValue() {
            return "1";
        }
    };
    CommentOption TWO = new CommentOption() {
        @Override
        public String getValue() {
            return "2";
        }
    };
    CommentOption THREE = new CommentOption() {
        @Override
        public String getValue() {
            return "3";
        }
    };
    CommentOption FOUR = new CommentOption() {
        @Override
        public String getValue() {
            return "4";
        }
    };
}
