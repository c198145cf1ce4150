package dev.staticvar.nearleaf.appui

/** The relay's base URL, without a trailing slash; the client appends its paths. */
data class RelayUrl(val value: String)
