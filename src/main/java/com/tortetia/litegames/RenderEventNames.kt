/*
 * Holds the fixed list of event names that AppStartRateReporter treats as render results.
 * Reporting any of these blocks later reports until the next "sdkReceive".
 */
package com.tortetia.litegames

object RenderEventNames {
    private val events: List<String> = listOf(
        "pageNotFound",
        "renderSuccess",
        "cancelOpen",
        "backToGround",
        "gradeRestriction",
        "loadFailure",
        "renderCommonError"
    )

    fun getEvents(): List<String>  {
        return events
    }
}
