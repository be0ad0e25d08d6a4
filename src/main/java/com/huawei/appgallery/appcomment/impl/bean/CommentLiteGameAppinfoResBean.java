/*
 * Declares an empty package-private class with no members.
 */
package com.huawei.appgallery.appcomment.impl.bean;

class CommentLiteGameAppinfoResBean {
}
