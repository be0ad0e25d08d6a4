/*
 * Value holder pairing an integer id with its text.
 */
package com.tortetia.litegames

data class AgreementUserOption(
    val id: Int,
    val text: String
)
