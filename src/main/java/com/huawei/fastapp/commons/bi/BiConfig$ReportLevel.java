/*
 * Declares an empty annotation with no members or retention.
 */
package com.huawei.fastapp.commons.bi;

public @interface BiConfig$ReportLevel {}
