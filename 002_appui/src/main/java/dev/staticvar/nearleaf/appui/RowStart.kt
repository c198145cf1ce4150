package dev.staticvar.nearleaf.appui

import androidx.compose.ui.Modifier

/**
 * The toolbar's start: settings and appearance, and search when [search] is set.
 */
class RowStart(
    val onSettings: () -> Unit,
    val onAppearance: () -> Unit,
    val settingsOpen: Boolean,
    val saleDot: Boolean,
    val settingsModifier: Modifier,
    val search: RowSearch? = null,
) {
    /** The same start without search. */
    fun withoutSearch() = RowStart(onSettings, onAppearance, settingsOpen, saleDot, settingsModifier)
}
