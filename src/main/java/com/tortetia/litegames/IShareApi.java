package com.tortetia.litegames;

/**
 * The API that ShareApi is registered for (the BiReport module's IBiReportConfig). It declares
 * nothing: no caller asks it for anything.
 */
public interface IShareApi {
}
