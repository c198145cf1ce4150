package dev.staticvar.nearleaf.appui

import androidx.compose.material3.adaptive.currentWindowAdaptiveInfoV2
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Any window failing either breakpoint, including a wide but short one, falls back to Phone.
 */
val PANEL_WIDTH = 400.dp

enum class WindowLayout {
    Phone,
    Panel,
}

@Composable
internal fun windowLayout(): WindowLayout {
    val windowSizeClass = currentWindowAdaptiveInfoV2().windowSizeClass
    // Side panel only when the window is both wide (>= 840dp) and tall enough (>= 480dp)
    return if (
        windowSizeClass.isWidthAtLeastBreakpoint(840) &&
        windowSizeClass.isHeightAtLeastBreakpoint(480)
    ) {
        WindowLayout.Panel
    } else {
        WindowLayout.Phone
    }
}
