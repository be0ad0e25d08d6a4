/*
 * Defines two integer type codes, zero and one, as shared interface constants.
 */
package com.huawei.fastapp.app.checkrpkupdate;

public interface ServerUrl {
    int TYPE_RPKUPDATE = 0;
    int TYPE_OPENRPKBI = 1;
}
