package dev.staticvar.nearleaf.appui

import org.jetbrains.compose.resources.StringResource

/**
 * Picks the single-item wording for exactly one, the other wording for any other count.
 */
fun countText(count: Int, one: StringResource, other: StringResource): StringResource =
    if (count == 1) one else other
