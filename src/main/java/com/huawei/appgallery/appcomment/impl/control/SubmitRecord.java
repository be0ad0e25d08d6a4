package com.huawei.appgallery.appcomment.impl.control;

/**
 * The last accepted submission of one user and submit type, kept by DuplicateSubmitChecker: when
 * it was accepted and the submitted text.
 */
class SubmitRecord {
    long submitTime;

    String data;
}
