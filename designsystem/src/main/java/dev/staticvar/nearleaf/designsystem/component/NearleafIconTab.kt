package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * An icon tab for pages reached from the navigation rail.
 *
 * @property icon Vector shown for the tab.
 * @property label Tab label.
 * @property shortcut Keyboard shortcut for the tab, or `null`.
 * @property word Optional short text label, or `null`.
 */
data class NearleafIconTab(
    val icon: ImageVector,
    val label: String,
    val shortcut: String?,
    val word: String? = null,
)
