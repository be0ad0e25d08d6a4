// Stand-in for the HMS location lite SDK's ReportBuilder: the analytics report an HTTP client
// carries. Nothing is reported in this build.
package com.huawei.location.lite.common.report;

public class ReportBuilder {
}
