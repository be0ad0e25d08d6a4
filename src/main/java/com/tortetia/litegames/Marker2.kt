/*
 * Empty interface that declares no members.
 */
package com.tortetia.litegames

interface Marker2
