/*
 * Pairs a text with an optional AppPage link, null by default.
 */
package dev.staticvar.nearleaf.appui

data class Words(
    val text: String,
    val link: AppPage? = null,
)
