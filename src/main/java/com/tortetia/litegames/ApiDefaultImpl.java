/*
 * Registers, through @ApiDefine, an implementation of MarkerInterface4 that holds one boolean flag
 * starting false.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = MarkerInterface4.class)
public class ApiDefaultImpl implements MarkerInterface4 {
    private boolean enabled = false;
}
